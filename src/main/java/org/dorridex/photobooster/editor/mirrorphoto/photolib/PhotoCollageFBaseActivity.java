/*
 * Subclasses the core F collage screen, supplying a PhotoCollageFBaseHelper from createHelper and
 * leaving initAdv empty.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.collage.PhotoCollageFBaseHelper;

public class PhotoCollageFBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoCollageFBaseActivity {
    @Override
    protected void createHelper() {
        // Stored in the inherited helper field, built around this activity.
        helper = new PhotoCollageFBaseHelper(this);
    }

    protected void initAdv() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
