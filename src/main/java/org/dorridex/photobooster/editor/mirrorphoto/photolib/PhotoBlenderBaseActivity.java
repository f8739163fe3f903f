/*
 * Subclasses the core blender screen: createHelper supplies a PhotoBlenderBaseHelper, and initAdv
 * sets up ads through Utils.initAds.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.PhotoBlenderBaseHelper;

public class PhotoBlenderBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoBlenderBaseActivity {

    @Override
    protected void createHelper() {
        // The helper is stored in the inherited helper field and is built around this activity.
        helper = new PhotoBlenderBaseHelper(this);
    }

    protected void initAdv() {
        Utils.initAds(this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
