/*
 * Adapts the shared blender editor helper so its gallery step opens this module's GalleryActivity.
 * Unlike the camera helpers, goGallery takes no argument and sends the inherited output file.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;

public class PhotoBlenderBaseHelper
        extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoBlenderBaseHelper {

    public PhotoBlenderBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);

    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // outputFile is inherited: the file the editor saves into.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

}
