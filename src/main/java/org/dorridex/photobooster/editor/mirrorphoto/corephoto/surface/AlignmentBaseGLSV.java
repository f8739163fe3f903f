/*
 * Draws a photo overlay beneath a fixed model image loaded from textures/shapes/model.png.
 * addOverlays adds one overlay per file and then the model, and drawFrame renders only when
 * exactly two overlays exist, which means one file. Dragging always moves the photo, and frames
 * drawn while a capture is pending leave the model out. captureImage reads the whole surface into
 * a bitmap, hands it to the listener and clears the capture flag.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

public class AlignmentBaseGLSV extends EditorBaseGLSV {
	private final static String TAG = "AlignmentGLSV";

	private String MODEL_FILE_NAME = "textures/shapes/model.png";

	public AlignmentBaseGLSV(Context context, GLSVListener listener) {
		super(context, listener);
	}

	@Override
	public void addOverlays(final File[] files) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (files != null) {
					for (final File file : files) {
						OpenGLOverlay overlay = new OpenGLOverlay(
								file.getAbsolutePath(), 0, (int) surWidth,
								(int) surHeight, overlays.size(),
								1);
						overlays.add(overlay);
					}

					// The model is added last, so it sits at index 1 and is drawn over the photo.
					OpenGLOverlay overlay = new OpenGLOverlay(MODEL_FILE_NAME,
							1, (int) surWidth, (int) surHeight, overlays.size(),
							1);

					overlays.add(overlay);
				}
			}
		});
	}

	@Override
	public void captureImage() {
		if (requestToCapture) {
			Bitmap outputBitmap = createBitmapFromGLSurface(0, 0, (int) surWidth,
					(int) surHeight);

			listener.onImageReady(outputBitmap);
			requestToCapture = false;
		}
	}

	@Override
	public void drawFrame() {
		// Draws nothing when more than one file was given or loading has not finished.
		if (overlays.size() == 2) {
			// Clears to white with zero alpha before drawing.
			GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			
			GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
			
			overlays.get(0).draw();

			if (!requestToCapture) {
				overlays.get(1).draw();
			}
		}
	}

	@Override
	public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
		// Always returns the photo at index 0, whatever the touch point.
		return overlays.get(0);
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		super.onSurfaceCreated(unused, config);

		// Depth testing is off, so draw order alone puts the model on top. Alpha blending lets the
		// photo show through the model's transparent areas.
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		listener.onSurfaceCreated();
	}

	@Override
	public void selectObject(Overlay overlay, final MultiTouchController.PointInfo touchPoint) {

	}
}
