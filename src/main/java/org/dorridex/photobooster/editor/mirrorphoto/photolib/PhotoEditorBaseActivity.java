/*
 * Subclasses the core editor screen: createHelper supplies a PhotoEditorBaseHelper, and initAdv
 * sets up ads through Utils.initAds.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.PhotoEditorBaseHelper;

public class PhotoEditorBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoEditorBaseActivity {

    @Override
    protected void createHelper() {
        // Kept in the inherited helper field, built around this activity.
        helper = new PhotoEditorBaseHelper(this);
    }

    protected void initAdv() {
        Utils.initAds(this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
