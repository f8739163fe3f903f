/*
 * Camera screen that installs MirrorCameraHelper as its helper and shows the camera_r1_btn button,
 * whose click that helper turns into the mirror picker grid.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto;

import android.os.Bundle;
import android.view.View;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.helper.MirrorCameraHelper;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBaseActivity;

public class MirrorCameraActivity extends CameraBaseActivity {

	@Override
	protected void createHelper() {
		helper = new MirrorCameraHelper(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so the layout that holds the button already exists.
		findViewById(R.id.camera_r1_btn).setVisibility(View.VISIBLE);
	}
	
}
