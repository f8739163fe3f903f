/*
 * Adapts the shared S-variant photo collage helper to this module. The gallery step opens
 * GalleryActivity with the inherited output file. It builds a PartSPhotoHelper wired to this
 * module's camera and collage editor activity classes. Unlike the plain collage helper, the cast
 * target here is the core PhotoCollageSBaseActivity.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.collage;

import android.content.Intent;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoCollageSBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartSPhotoHelper;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CollageEditorBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;

public class PhotoCollageSBaseHelper
        extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage.PhotoCollageSBaseHelper {

    public PhotoCollageSBaseHelper(EditorBaseActivityHolder activity) {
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
        partPhotoHelper = new PartSPhotoHelper((PhotoCollageSBaseActivity) activity, surfaceView,
                CameraBaseActivity.class,
                CollageEditorBaseActivity.class);
    }

}
