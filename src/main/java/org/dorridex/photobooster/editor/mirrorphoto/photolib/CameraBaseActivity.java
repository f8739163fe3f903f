/*
 * A camera screen that plugs CameraBaseHelper into the core camera activity. It sets up ads
 * through Utils.initAds with a null second argument.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.CameraBaseHelper;

public class CameraBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity {
	@Override
	protected void createHelper() {
		helper = new CameraBaseHelper(this);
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
