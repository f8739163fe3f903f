/*
 * Base GLSurfaceView that acts as its own renderer: it records the surface size and GL texture
 * limits, draws each frame through hooks that subclasses override, and reads the drawn pixels into
 * a Bitmap when a capture is requested. The first onDrawFrame only reports the view as ready.
 * Drawing starts on the next frame, once onSurfaceChanged has run.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class CmGLSV extends GLSurfaceView implements GLSurfaceView.Renderer {

	protected boolean isInit;
	protected boolean isSurfaceChanged;
	/**
	 * Set by requestToCapture and cleared by captureImage after one snapshot.
	 */
	protected boolean requestToCapture;
	protected String className;
	protected OpenGLOverlay curOverlay;
	protected GLSVListener listener;

	/** Surface size in pixels, set in onSurfaceChanged */
	protected float					surWidth, surHeight;
	protected float					splitV;
	protected int maxTextSize;
	protected int maxNumOfText;

	private static final String TAG = "CmGLSV";

	public CmGLSV(Context context, GLSVListener listener) {
		super(context);
		this.listener = listener;
		className = getClass().getName();
	}

	/**
	 * Runs after all drawing in onDrawFrame, so the snapshot includes frame, stickers and texts;
	 * the flag is cleared before the listener is called.
	 */
	protected void captureImage() {
		if (requestToCapture) {
			Bitmap snapshotBitmap = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
			requestToCapture = false;
			listener.onImageReady(snapshotBitmap);
		}
	}

	/**
	 * glReadPixels returns rows from the bottom up, while Bitmap rows start at the top. On a
	 * little-endian device each RGBA pixel reads as an int with red in the low byte, and the loop
	 * moves it into ARGB order. Two w*h int arrays are allocated; a 1080x1920 surface needs about
	 * 8.3 MB for each. A GLException yields null.
	 */
	protected Bitmap createBitmapFromGLSurface(int x, int y, int w, int h) throws OutOfMemoryError {
		int bitmapBuffer[] = new int[w * h];
		int bitmapSource[] = new int[w * h];
		IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
		intBuffer.position(0);

		try {
			GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);

			// flip the rows vertically and swap the red and blue channels
			for (int row = 0; row < h; row++) {
				int offset1 = row * w;
				int offset2 = (h - row - 1) * w;
				for (int col = 0; col < w; col++) {
					int texturePixel = bitmapBuffer[offset1 + col];
					int alphaGreen = texturePixel & 0xff00ff00;
					int blue = texturePixel >> 16 & 0xff;
					int red = texturePixel & 0xff;
					bitmapSource[offset2 + col] = alphaGreen | red << 16 | blue;
				}
			}
			
		} catch (GLException e) {
			return null;
		}

		return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
	}

	public int getMaxNumOfText() {
		return maxNumOfText;
	}

	public float getSplitV() {
		return splitV;
	}

	public boolean isSquare() {
		return true;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (!isInit) {
			listener.onViewReady();
			isInit = true;
		} 
		else if (isSurfaceChanged) {
			try {
				OpenGLUtils.checkGlError(className + " onDrawFrame Starts.");
                drawFrame();
				drawStickers();
				drawTexts();
				captureImage();
			} catch (Exception e) {
				Utils.printLogException(e);
			}
		}
	}
	
	protected void drawFrame() {}
	protected void drawStickers() {}
	protected void drawTexts() {}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		surWidth = width;
		surHeight = height;
		isSurfaceChanged = true;
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// get max number of texture image units
		int[] maxTexSize = new int[1];
		// The unit count is also stored in preferences; the same one-element array is then reused
		// for the maximum texture size.
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxTexSize, 0);
		maxNumOfText = maxTexSize[0];
		CfManager.getInstantce().setPrefValue("PREF_MAX_NUM_OF_TEXTURE", maxNumOfText);

		// get max texture size
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTexSize, 0);
		maxTextSize = maxTexSize[0];
	}
	
	public void requestToCapture() {
		// requestRender forces a draw in render-when-dirty mode, and captureImage reads that
		// frame.
		requestToCapture = true;
		requestRender();
	}
	
	public void setSplitV(float splitV) {
		this.splitV = splitV;
	}
}
