/*
 * Blends two images through one BlenderOverlay with an adjustable split and blur. addOverlays only
 * records the two image paths. loadOverlays then sizes and loads the overlay on the GL thread and
 * tells the listener when it is done. drawFrame pushes the current split and blur values on every
 * frame.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.BlenderOverlay;

public class BlenderEditorGLSV extends EditorBaseGLSV {
	private float blurV;

	public BlenderEditorGLSV(final Context context, final GLSVListener listener) {
		super(context, listener);

		// The split starts at 0.5 and the blur at 0.05.
		this.splitV = 0.5f;
		this.blurV = 0.05f;
		this.textTextureId = 9;
	}

	@Override
	public void addOverlays(final File[] files) {
		// Only exactly two files are accepted, and any other count leaves the paths unchanged.
		if ((files != null) && (files.length == 2)) {
			((BlenderOverlay) curOverlay).setImagePaths(files[0]
					.getAbsolutePath(), files[1].getAbsolutePath());
		}
	}

	@Override
	protected void drawFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// Split and blur are pushed every frame, so changes through the setters show on the next
		// render.
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);

		((BlenderOverlay) curOverlay).setSplitV(splitV);
		((BlenderOverlay) curOverlay).setBlurV(blurV);

		curOverlay.draw();
	}

	public float getBlurV() {
		return blurV;
	}

	@Override
	protected void loadOverlays() {
		super.loadOverlays();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				// The size is refreshed before load, because the overlay was built with the
				// surface size as it was when the surface was created.
				curOverlay.updateWH((int) surWidth, (int) surHeight);

				curOverlay.load();

				// The listener hears about it only after the load has finished on the GL thread.
				listener.onImagesLoaded();
			}
		});
	}

	@Override
	public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
		// Built before the super call, so curOverlay is already set during that call.
		curOverlay = new BlenderOverlay((int) surWidth, (int) surHeight);

		super.onSurfaceCreated(unused, config);
	}

	public void setBlurV(final float blurV) {
		this.blurV = blurV;
	}
}
