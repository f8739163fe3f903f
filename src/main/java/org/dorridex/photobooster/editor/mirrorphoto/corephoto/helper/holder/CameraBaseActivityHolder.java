/*
 * Adds camera, action-bar view and zoom seek-bar accessors on top of the editor activity holder;
 * in this class the setter keeps no state and every getter returns null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder;

import android.hardware.Camera;
import android.view.View;
import android.widget.SeekBar;

public class CameraBaseActivityHolder extends EditorBaseActivityHolder {
	public void setCamera(Camera camera) {
	}

	public Camera getCamera() {
		return null;
	}

	public View getActionBarView() {
		return null;
	}

	public SeekBar getZoomSb() {
		return null;
	}
}
