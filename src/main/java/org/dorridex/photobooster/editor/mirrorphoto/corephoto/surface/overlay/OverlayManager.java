package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.controller.MultiTouchController;

/**
 * Holds the texts or the stickers of an editor surface, in drawing order. Changes and drawing
 * happen on the GL thread; hit tests read the list from the UI thread.
 */
public class OverlayManager {
	/**
	 * Every access goes through a synchronized method, since the GL thread changes and draws the
	 * list while the UI thread runs hit tests on it.
	 */
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public synchronized void add(Overlay overlay) {
		overlays.add(overlay);
	}

	public synchronized void remove(Overlay overlay) {
		overlays.remove(overlay);
	}

	public synchronized boolean contains(Overlay overlay) {
		return overlays.contains(overlay);
	}

	/** The top-most overlay under the touch point, or null. */
	public synchronized Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
		// Walks from the end because later overlays are drawn over earlier ones, so the first hit
		// is the one the user sees on top.
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).contains(touchPoint.getX(), touchPoint.getY())) {
				return overlays.get(i);
			}
		}
		return null;
	}

	public synchronized void draw() {
		for (Overlay overlay : overlays) {
			overlay.draw();
		}
	}

	public synchronized void updateWH(int width, int height) {
		for (Overlay overlay : overlays) {
			overlay.updateWH(width, height);
		}
	}

	/** Rebuilds programs and textures after the GL context was lost. */
	public synchronized void initOpenGL() {
		for (Overlay overlay : overlays) {
			if (overlay instanceof OpenGLOverlay) {
				((OpenGLOverlay) overlay).initOpenGL();
			}
			// load runs for every overlay, whether or not it is an OpenGL one, and only after that
			// overlay's initOpenGL.
			overlay.load();
		}
	}
}
