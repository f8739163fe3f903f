/*
 * Camera screen based on CameraBaseActivity that installs a CameraShapeHelper; its onCreate adds
 * nothing beyond the base setup.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.os.Bundle;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraShapeHelper;

public class CameraShapeActivity extends CameraBaseActivity {

	@Override
	protected void createHelper() {
		helper = new CameraShapeHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
