/*
 * Connects the shared collage camera helper to this module's screens. Camera settings open in
 * collage mode rather than the default mode the blender and shape cameras use. After a capture,
 * the gallery opens with the captured file. Both hooks only build an intent and start the
 * activity.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import java.io.File;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraSettingsActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;

public class CameraCollageHelper extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraCollageHelper {


    public CameraCollageHelper(CameraBaseActivity activity) {
        super(activity);
    }


    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // Shared with the other collage camera; the blender and shape cameras send MODE_DEFAULT.
        intent.putExtra("INTENT_CAMERA_SETTINGS", CameraSettingsActivity.MODE_COLLAGE);
        activity.startActivity(intent);
    }


    @Override
    protected void goGallery(File fileGallery) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", fileGallery);
        activity.startActivity(intent);
    }
}
