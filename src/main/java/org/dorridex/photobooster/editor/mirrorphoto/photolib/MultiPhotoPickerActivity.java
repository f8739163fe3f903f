/*
 * A photo picker that reuses the core picker except for an empty ad hook, so no ads are set up.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

public class MultiPhotoPickerActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.MultiPhotoPickerActivity {
	@Override
	protected void initAdv() {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
