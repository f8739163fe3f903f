/*
 * Connects the shared shape camera helper to this module's screens. Camera settings open in
 * default mode, the same as the blender camera. After a capture, GalleryActivity opens with the
 * captured file under "INTENT_FILE".
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import java.io.File;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraSettingsActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;

public class CameraShapeHelper extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraShapeHelper {

    public CameraShapeHelper(CameraBaseActivity activity) {
        super(activity);
    }

    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // The same settings mode as the blender camera.
        intent.putExtra("INTENT_CAMERA_SETTINGS", CameraSettingsActivity.MODE_DEFAULT);
        activity.startActivity(intent);
    }


    @Override
    protected void goGallery(File fileGallery) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", fileGallery);
        activity.startActivity(intent);
    }
}
