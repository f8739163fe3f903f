/*
 * A collage camera screen that installs CameraCollageHelper into the core activity. Its ad hook is
 * left empty, so no ads are set up here.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.CameraCollageHelper;

public class CameraCollageActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraCollageActivity {
	@Override
	protected void createHelper() {
		helper = new CameraCollageHelper(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initAdv() {

	}
}
