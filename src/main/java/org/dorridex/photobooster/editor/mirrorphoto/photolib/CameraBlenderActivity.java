/*
 * A blender camera screen that plugs CameraBlenderHelper into the core blender camera activity. It
 * sets up ads through Utils.initAds with a null second argument.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.CameraBlenderHelper;

public class CameraBlenderActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBlenderActivity {
	@Override
	protected void createHelper() {
		helper = new CameraBlenderHelper(this);
	}
	
	@Override
	protected void initAdv() {
		Utils.initAds(this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
