/*
 * Draws the camera preview through one BlenderOverlay. For each frame it takes the newest camera
 * image from the SurfaceTexture, recomputes the fill ratio, and passes the scale and split-based
 * offsets to the overlay before drawing.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.BlenderOverlay;

public class BlenderCameraGLSV extends CameraGLSV {
	public BlenderCameraGLSV(final Context context, final GLSVListener listener) {
		super(context, listener);
		// Starts the split at 0.2.
		this.splitV = 0.2f;
	}

	@Override
	protected void drawFrame() {
		final float[] surfaceMatrix = new float[16];

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// Takes the latest camera frame into the texture before drawing it.
		surface.updateTexImage();
		surface.getTransformMatrix(surfaceMatrix);

		this.computeFillRatio();

		// The offsets set just below are splitV × 30 divided by the surface size, so 0.2 × 30 /
		// 1080 ≈ 0.0056.
		curOverlay.setSX(sX);
		curOverlay.setSY(sY);
		curOverlay.setFH(fH);
		curOverlay.setFW(fW);

		((BlenderOverlay) curOverlay).setDeltaH(splitV * 30 / surWidth);
		((BlenderOverlay) curOverlay).setDeltaV(splitV * 30 / surHeight);

		curOverlay.draw();
	}

	@Override
	public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
		// curOverlay is set before the super call, so it already exists during that call.
		curOverlay = new BlenderOverlay();

		super.onSurfaceCreated(unused, config);
	}
}
