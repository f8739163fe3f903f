/*
 * Keeps the base camera screen as it is, except that createHelper installs a CameraBlenderHelper
 * as the helper.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraBlenderHelper;

public class CameraBlenderActivity extends CameraBaseActivity {

	@Override
	protected void createHelper() {
		helper = new CameraBlenderHelper(this);
	}
}
