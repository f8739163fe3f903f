/*
 * Connects the shared second collage camera helper to this module's screens. It overrides the
 * settings and gallery hooks like the other camera helpers. It also intercepts the gallery button,
 * which opens GalleryActivity with no file, while goGallery passes the captured file. All other
 * button ids keep the inherited behavior.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraSettingsActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;

public class CameraCollageSHelper extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraCollageSHelper {

    public CameraCollageSHelper(CameraBaseActivity activity) {
        super(activity);
    }


    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // Uses the same settings mode as the other collage camera.
        intent.putExtra("INTENT_CAMERA_SETTINGS", CameraSettingsActivity.MODE_COLLAGE);
        activity.startActivity(intent);
    }


    @Override
    protected void goGallery(File fileGallery) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", fileGallery);
        activity.startActivity(intent);
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.btn_gallery) {
            Intent intent = new Intent(activity, GalleryActivity.class);
            activity.startActivity(intent);
        } else {
            super.onBtnClick(id);
        }
    }
}
