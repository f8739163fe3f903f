/*
 * Specializes the shared camera helper for this module. After a capture, goGallery opens
 * GalleryActivity with the saved file, and the camera menu background is taken from this module's
 * collage camera color.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;

public class CameraBaseHelper extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraBaseHelper {

	public CameraBaseHelper(CameraBaseActivity activity) {
		super(activity);

	}

	@Override
	protected void goGallery(File fileGallery) {
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("INTENT_FILE", fileGallery);
		activity.startActivity(intent);
	}

	@Override
	protected int getMenuBgColor() {
		return R.color.collage_camera_color;
	}

}
