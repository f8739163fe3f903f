/*
 * Connects the shared blender camera helper to this module's screens by overriding two navigation
 * hooks. The settings hook opens CameraSettingsActivity in default mode. The gallery hook opens
 * GalleryActivity with the captured file. Each hook starts a new activity from the held activity
 * and returns right away.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import java.io.File;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraSettingsActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;

public class CameraBlenderHelper extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraBlenderHelper {

    public CameraBlenderHelper(CameraBaseActivity activity) {
        super(activity);
    }


    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // The settings mode shared with the shape camera; the collage cameras send MODE_COLLAGE.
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
