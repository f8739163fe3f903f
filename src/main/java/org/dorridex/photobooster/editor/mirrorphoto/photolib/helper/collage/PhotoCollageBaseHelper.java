/*
 * Adapts the shared photo collage helper to this module's screens. The gallery step opens
 * GalleryActivity with the inherited output file. The part-photo helper is built with this
 * module's camera and collage editor activity classes, so flows started from it stay inside this
 * module.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.collage;

import android.content.Intent;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartPhotoHelper;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CollageEditorBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoCollageBaseActivity;

public class PhotoCollageBaseHelper
        extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage.PhotoCollageBaseHelper {

    public PhotoCollageBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);

    }


    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // Passes the inherited outputFile, the file the editor saves into, under "INTENT_FILE".
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

    @Override
    protected void createPartPhotoHelper() {
        partPhotoHelper = new PartPhotoHelper((PhotoCollageBaseActivity) activity, surfaceView,
                CameraBaseActivity.class,
                CollageEditorBaseActivity.class);
    }

}
