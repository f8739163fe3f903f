package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.FBOBgOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartFOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

/**
 * Free collage: photos lie scattered and turned over a background colour or pattern with a frame
 * of its own; all of it goes into the framebuffer, and the effect and frame of setOperation are
 * applied to the whole on the screen.
 */
public class CollageEditorFGLSV extends FBOEditorBaseGLSV {
	/**
	 * The background colour (isPatternF 0) or the pattern on unit 0 (isPatternF 1), with the
	 * operations of setBgOperation on top.
	 */
	private static final String SHADER_BG_FRAG_TEMPLATE = "precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " uniform vec3 color;\n"
			+ " uniform float isPatternF;\n"
			+ OpenGLESConstants.HEADERS
			+ OpenGLESConstants.SHADER_HEAD_PLACER
			+ "void main() { \n"
			+ "\tfloat coordX= textureCoordinate.s;\n"
			+ "\tfloat coordY= textureCoordinate.t;\n"
			+ " if(isPatternF>0.5){texel = texture2D(inputImageTexture, fract(textureCoordinate*4.0)).rgb;}else{texel = color;}\n"
			+ " alpha = 1.0;\n"
			+ OpenGLESConstants.SHADER_BODY_PLACER
			+ " gl_FragColor= vec4(texel, alpha); \n"
			+ "}\n";

	/**
	 * Border round the selected photo, twice that of texts and stickers.
	 */
	private static final int BORDER_THICKNESS = 8;

	private OpenGLOverlay bgOverlay;
	private FBOBgOverlay photoBorderOverlay;
	/**
	 * Read by bgOverlay at each draw; the colour parts run from 0 to 1.
	 */
	private float bgRed, bgGreen, bgBlue, bgIsPattern;

	public CollageEditorFGLSV(Context context, GLSVListener listener) {
		super(context, listener);
	}

	/** One freely placed photo per file; the photos take the units from startTextureId. */
	@Override
	public void addOverlays(final File[] files) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (files == null) {
					return;
				}
				for (File file : files) {
					if (file != null) {
						// Unit by list position: with startTextureId 11 and two photos present,
						// the next gets 13.
						overlays.add(new PartFOverlay(file.getAbsolutePath(), (int) surWidth, (int) surHeight,
								startTextureId + overlays.size()));
					}
				}
			}
		});
	}

	/**
	 * A photo chooses its size once, when first loaded; loading it again (after the GL context
	 * was lost) keeps that size.
	 */
	@Override
	protected void loadOverlay(Overlay overlay) {
		// A width above 0 means it was loaded before; its ratios are read first because
		// super.loadOverlay sets them anew.
		boolean placed = overlay.getImageWidth() > 0;
		float widthRatio = overlay.getWidthRatio();
		float heightRatio = overlay.getHeightRatio();
		super.loadOverlay(overlay);
		if (placed) {
			overlay.setWidthRatio(widthRatio);
			overlay.setHeightRatio(heightRatio);
		}
	}

	/** The operations (a frame) drawn over the background, under the photos. */
	public void setBgOperation(final IOperation[] ops) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				bgOverlay.setOperations(ops);
				requestRender();
			}
		});
	}

	@Override
	public void updateBackground(int color) {
		// Only a top byte of 1 makes a pattern; the colour parts are set either way, so 0x00FF8000
		// gives 1.0, about 0.502 and 0.
		bgIsPattern = ((color >> 24) & 0xff) == 1 ? 1 : 0;
		bgRed = ((color >> 16) & 0xff) / 255.0f;
		bgGreen = ((color >> 8) & 0xff) / 255.0f;
		bgBlue = (color & 0xff) / 255.0f;
		// Super sets the surface background, which for a pattern is what binds it to unit 0.
		super.updateBackground(color);
	}

	/**
	 * The surface background only binds the pattern to unit 0 here; the background overlay
	 * covers it. The selected photo gets a border, left out of captures.
	 */
	@Override
	protected void drawIntoFramebuffer() {
		// Must come before bgOverlay, which samples the pattern bound here.
		surfaceBgOverlay.draw();
		bgOverlay.draw();
		for (Overlay overlay : overlays) {
			overlay.draw();
		}
		Overlay selected = selectedOverlay;
		// Only a photo still in the list gets the border, and never in a capture.
		if (selected instanceof PartFOverlay && !requestToCapture && overlays.contains(selected)) {
			photoBorderOverlay.fitTo(selected, surWidth, surHeight);
			photoBorderOverlay.setBorderThickness(BORDER_THICKNESS);
			photoBorderOverlay.draw();
		}
	}

	/**
	 * Texture units: pattern 0, frame 1, effects 2..6, framebuffer 7, text 8, sticker 9 and the
	 * photos from 11; with 8 units or fewer (no effect, no sticker): framebuffer 2, text 3 and the
	 * photos from 4.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		int[] maxUnits = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxUnits, 0);
		// More than 8 units allows the effect and sticker units.
		if (maxUnits[0] > 8) {
			fboTextureId = 7;
			textTextureId = 8;
			stickerTextureId = 9;
			startTextureId = 11;
		} else {
			fboTextureId = 2;
			textTextureId = 3;
			startTextureId = 4;
		}
		bgOverlay = new OpenGLOverlay("", -1, 0, 0, 0, 0) {
			@Override
			protected String getFragmentShader() {
				return SHADER_BG_FRAG_TEMPLATE;
			}

			/** The framebuffer is shown upside down, so the quad is turned over to match. */
			@Override
			protected void updateMVMatrix() {
				Matrix.setIdentityM(mTRSMatrix, 0);
				Matrix.scaleM(mTRSMatrix, 0, 1, -1, 1);
			}

			@Override
			protected void updateParams() {
				super.updateParams();
				GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "color"), bgRed, bgGreen, bgBlue);
				GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "isPatternF"), bgIsPattern);
			}
		};
		photoBorderOverlay = new FBOBgOverlay();
		super.onSurfaceCreated(gl, config);
	}

	/** The screen overlay shows the framebuffer texture; the operations go on it. */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Made anew at each size; set before super so that the loadOverlays it queues gives this
		// overlay the last operations.
		curOverlay = new OpenGLOverlay("", -1, width, height, fboTextureId, 1);
		super.onSurfaceChanged(gl, width, height);
	}
}
