/*
 * Adapts the shared photo editor helper so its gallery step opens this module's GalleryActivity.
 * The file passed is the inherited output file, not an argument as in the camera helpers.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;

public class PhotoEditorBaseHelper
        extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper {

    public PhotoEditorBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);

    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // Passes the inherited outputFile, the file the editor saves into, under "INTENT_FILE".
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }


}
