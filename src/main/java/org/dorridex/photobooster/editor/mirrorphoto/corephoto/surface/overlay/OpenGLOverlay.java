/*
 * Draws one overlay as a quad covering clip space from -1 to 1, shaded by a program whose fragment
 * source is a template plus snippets from a list of IOperation. setOperations deletes the previous
 * operation textures, puts each operation's header and content into the template's placeholders,
 * uploads its images onto consecutive units and links a new program. The constructor runs this
 * through initOpenGL, so a GL context must be current when an overlay is created. Each draw binds
 * the program, lets updateParams bind textures and set uniforms, uploads mTRSMatrix from
 * updateMVMatrix and draws six indices.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class OpenGLOverlay extends Overlay {
	private ShortBuffer drawListBuffer;
	/**
	 * Two floats of 4 bytes each give 8 bytes per vertex.
	 */
	private final int vertexStride = 2 * 4;

	/**
	 * Holds 0 after a failed link.
	 */
	protected int mProgram;
	private int mPositionHandle;
	private int mMVPMatrixHandle;
	private FloatBuffer vertexBuffer;
	
	// number of coordinates per vertex in this array
	private static final int COORDS_PER_VERTEX = 2;
	private static float squareVertices[] = { 
			-1.0f, 1.0f, 
			-1.0f, -1.0f, 
			1.0f, -1.0f, 
			1.0f, 1.0f, 
			};
	/**
	 * The corners run top-left, bottom-left, bottom-right, top-right, so indices 0,1,2 and 0,2,3
	 * form two triangles that cover the square.
	 */
	private final short drawOrder[] = { 0, 1, 2, 0, 2, 3 };
	protected IOperation[] operations;
	/**
	 * Holds at most 50 operation texture names; a 51st path across all operations throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] texturesIds;
	/**
	 * Counts the names stored by the last setOperations; unload deletes exactly that many.
	 */
	private int tIndex;
	/**
	 * A texture unit number, used both by load and as the inputImageTexture sampler value.
	 */
	protected int textureId;
	/** Name of the texture holding the overlay's own picture; 0 while none is loaded. */
	private int imageTexture;
	private static final String TAG = "OpenGLOverlay";

	public OpenGLOverlay(String imagePath, int imgSrc, int x, int y, int textureId, int canvasLayer) {
		super(imagePath, imgSrc, x, y, canvasLayer);
		this.textureId = textureId;
		texturesIds = new int[50];
		// At this point operations is still null, so the first program comes from the bare
		// template, and a subclass's getFragmentShader runs before that subclass's field
		// initializers.
		initOpenGL();
	}

	public OpenGLOverlay(String imagePath, int x, int y, int textureId) {
		this(imagePath, 0, x, y, textureId, 1);
	}
	
	@Override
	public void draw() {
		// Any exception is logged and not rethrown.
		try {
			GLES20.glUseProgram(mProgram);
			OpenGLUtils.checkGlError("OpenGLOverlay->draw() Start");
			// Uniforms apply to the program in use, so this must follow glUseProgram.
			updateParams();
			// Locations are looked up on every frame because setOperations can replace the
			// program.
			mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
			GLES20.glEnableVertexAttribArray(mPositionHandle);
			GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
	
			 // get handle to shape's transformation matrix 
			mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix"); 
			updateMVMatrix(); 
			GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mTRSMatrix, 0);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
			GLES20.glDisableVertexAttribArray(mPositionHandle);
			OpenGLUtils.checkGlError("OpenGLOverlay->draw() End");
			GLES20.glUseProgram(0);
		} catch (Exception e) {
			Utils.printLogException(e);
		}
		
	}

	protected String getFragmentShader() {
		return OpenGLESConstants.SHADER_EDIT_FRAG_TEMPLATE;
	}
	
	public void initOpenGL() {
		// 8 floats of 4 bytes each give 32 bytes; native order is needed because GL reads the raw
		// memory.
		ByteBuffer bb = ByteBuffer.allocateDirect(squareVertices.length * 4);
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(squareVertices);
		((Buffer) vertexBuffer).position(0);

		// 6 shorts of 2 bytes each give 12 bytes.
		ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		dlb.order(ByteOrder.nativeOrder());
		drawListBuffer = dlb.asShortBuffer();
		drawListBuffer.put(drawOrder);
		((Buffer) drawListBuffer).position(0);
		// A new context holds neither the program nor the picture texture of a lost one, so
		// neither is deleted later.
		mProgram = 0;
		imageTexture = 0;
		
		setOperations(operations);
	}

	@Override
	public void load() {
		Bitmap bitmap = null;
		// imgSrc 1 reads an asset and imgSrc 0 reads a file scaled to the display; other values or
		// an empty path load no picture.
		if (imagePath != null && !"".equals(imagePath)) {
			if (this.imgSrc == 1) {
				bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
			} else if (this.imgSrc == 0) {
				bitmap = AppUtils.readFileBitmap(imagePath, (int) displayWidth, (int) displayHeight);
			}
		}
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			// The image lands on the unit matching the inputImageTexture
			// uniform. The previous picture's texture is deleted first, so a reload leaks none.
			GLES20.glDeleteTextures(1, new int[] { imageTexture }, 0);
			// On the first load imageTexture is 0, which glDeleteTextures skips.
			imageTexture = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, bitmap);
			bitmap.recycle();
		} 
		computeRatio();
		initPos();
	}
	
	public void setOperations(IOperation[] operations) {
		this.operations = operations;
		String header = "";
		String content = "";
		// unload uses the old tIndex, so it must run before tIndex is reset.
		unload();
		tIndex = 0;
		if (operations != null) {
			for (IOperation op : operations) {
				if (op.getShaderHeader() != null) {
					header += op.getShaderHeader();
				}
				if (op.getShaderContent() != null) {
					content += op.getShaderContent();
				}
				if (op.getTexturePaths() != null) {
					// Units are consecutive from the start id: a start of 3 with two paths uses
					// units 3 and 4.
					int tid = op.getStartTextId();
					for (String tp : op.getTexturePaths()) {
						Bitmap bitmap;
						// The source is chosen from the thumb path, not from each texture path:
						// remote images load synchronously, others come from assets.
						if (op.getThumbPath().contains("http")) {
							bitmap = ImageLoader.getInstance().loadImageSync(tp);
						} else {
							bitmap = AppUtils.getInstantce().readAssetBitmap(tp);
						}
						int textureID = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + tid, bitmap);
						if (textureID == -1) {
							// Returning here skips the rebuild, so mProgram keeps the previous
							// program and tIndex counts only the textures loaded so far.
							return; // error loadTexture
						}
						texturesIds[tIndex ++] = textureID;
						bitmap.recycle();
						tid ++;
					}
				}
			}
		}
		// Headers and bodies are joined in array order; a template without the placeholders
		// silently drops them.
		String frag = getFragmentShader().replace(OpenGLESConstants.SHADER_HEAD_PLACER, header).replace(OpenGLESConstants.SHADER_BODY_PLACER, content);
		int vertexShader = OpenGLUtils.loadShader(GLES20.GL_VERTEX_SHADER, OpenGLESConstants.SHADER_EDIT_VERT);
        int fragmentShader = OpenGLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, frag);
		// The previous program is deleted; 0 is ignored.
		GLES20.glDeleteProgram(mProgram);
		mProgram = GLES20.glCreateProgram();
		// add the vertex shader to program
		GLES20.glAttachShader(mProgram, vertexShader);
		// add the fragment shader to program
		GLES20.glAttachShader(mProgram, fragmentShader);
		// creates OpenGL program executables
		GLES20.glLinkProgram(mProgram);
		// The shaders are only flagged here; they are freed with the program.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		// On a failed link the info log is written and the program is deleted.
		int[] linkSuccess = new int[1];
		GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linkSuccess, 0);
		if (linkSuccess[0] != GLES20.GL_TRUE) {
			Log.e(TAG, "Linking Error\n\tLog: " + GLES20.glGetProgramInfoLog(mProgram));
			GLES20.glDeleteProgram(mProgram);
			mProgram = 0;
		}
	}
	
	@Override
	public void unload() {
		// Deletes the tIndex names stored by the last setOperations; slots past them may hold
		// names already deleted.
		GLES20.glDeleteTextures(tIndex, texturesIds, 0);
	}

	protected void updateParams() {
		// idx walks the operations in the same order setOperations filled texturesIds, so each
		// name is bound to the unit it was loaded on.
		int idx = 0;
		if (operations != null) {
			for (IOperation op : operations) {
				if (op.getTexturePaths() != null) {
					int tid = op.getStartTextId();
					int i = 0;
					for (String tp : op.getTexturePaths()) {
						// The unit matches the one used when the texture was loaded.
						GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + tid + i);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturesIds[idx]);
						i ++;
						idx ++;
					}
				}
			}
		}
		int mSelectedTex = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
		// Points the main sampler at the unit where load put the overlay's picture.
		GLES20.glUniform1i(mSelectedTex, textureId);
		
		// Sampler N is fixed to unit N, so a texture loaded on unit 3 is read through
		// inputImageTexture3; a uniform the program lacks has location -1, which glUniform
		// ignores.
		int inputImageTexture1_ = GLES20.glGetUniformLocation(mProgram, "inputImageTexture1");
		GLES20.glUniform1i(inputImageTexture1_, 1);
		int inputImageTexture2_ = GLES20.glGetUniformLocation(mProgram, "inputImageTexture2");
		GLES20.glUniform1i(inputImageTexture2_, 2);
		int inputImageTexture3_ = GLES20.glGetUniformLocation(mProgram, "inputImageTexture3");
		GLES20.glUniform1i(inputImageTexture3_, 3);
		int inputImageTexture4_ = GLES20.glGetUniformLocation(mProgram, "inputImageTexture4");
		GLES20.glUniform1i(inputImageTexture4_, 4);
		int inputImageTexture5_ = GLES20.glGetUniformLocation(mProgram, "inputImageTexture5");
		GLES20.glUniform1i(inputImageTexture5_, 5);
		int inputImageTexture6_ = GLES20.glGetUniformLocation(mProgram, "inputImageTexture6");
		GLES20.glUniform1i(inputImageTexture6_, 6);
		int inputImageTexture7_ = GLES20.glGetUniformLocation(mProgram, "inputImageTexture7");
		GLES20.glUniform1i(inputImageTexture7_, 7);
		
		int sX_ = GLES20.glGetUniformLocation(mProgram, "sX");
		GLES20.glUniform1f(sX_, sX);
		int sY_ = GLES20.glGetUniformLocation(mProgram, "sY");
		GLES20.glUniform1f(sY_, sY);
		
		int fW_ = GLES20.glGetUniformLocation(mProgram, "fW");
		GLES20.glUniform1f(fW_, fW);
		int fH_ = GLES20.glGetUniformLocation(mProgram, "fH");
		GLES20.glUniform1f(fH_, fH);
	}
}
