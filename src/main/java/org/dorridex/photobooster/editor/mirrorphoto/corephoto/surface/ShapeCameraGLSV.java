/*
 * Camera preview that draws each camera frame through a ShapeOverlay on texture unit 7. Before
 * every draw it passes the overlay fresh fill ratios, frame size and split value.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.ShapeOverlay;

/**
 * The Class ShapeCameraGLSV.
 */
public class ShapeCameraGLSV extends CameraGLSV {

	public static final int SHAPE_TEXT_ID = 7;

	/**
	 * Instantiates a new shape camera GLES 20 surface view.
	 * 
	 * @param context
	 *            the context
	 * @param listener
	 *            the GLES 20 surface listener
	 */
	public ShapeCameraGLSV(Context context, GLSVListener listener) {
		super(context, listener);
	}

	@Override
	protected void drawFrame() {
		float mtx[] = new float[16];

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Latches the newest camera frame into the surface texture before drawing.
		surface.updateTexImage();
		surface.getTransformMatrix(mtx);

		// Refreshes sX, sY, fW and fH, which are passed to the overlay just below.
		computeFillRatio();
		curOverlay.setSX(sX);
		curOverlay.setSY(sY);
		curOverlay.setFH(fH);
		curOverlay.setFW(fW);
		((ShapeOverlay) curOverlay).setSplitV(splitV);
		curOverlay.draw();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		curOverlay = new ShapeOverlay(SHAPE_TEXT_ID);
		super.onSurfaceCreated(gl, config);
	}
}
