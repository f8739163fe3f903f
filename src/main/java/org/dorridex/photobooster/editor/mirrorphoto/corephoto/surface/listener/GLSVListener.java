/*
 * Callback contract for a GL surface view: surface creation and size changes, view readiness,
 * image loading, overlay select, move and removal events, and delivery of a finished bitmap.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener;

import android.graphics.Bitmap;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

public interface GLSVListener {

	void onViewReady();
	
	void onOverlaySelect(Overlay object);
	
	void onOverlayMove(Overlay object);

	void onOverlayRemoved(Overlay object);
	
	void onImagesLoaded();

	void onSurfaceCreated();

	void onSurfaceChanged(int width, int height);
	
	void onImageReady(Bitmap bitmap);
}
