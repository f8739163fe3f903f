/*
 * Subclasses the core filters screen: createHelper supplies a PhotoFiltersBaseHelper, and initAdv
 * sets up ads through Utils.initAds for this activity.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.PhotoFiltersBaseHelper;

public class PhotoFiltersBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoFiltersBaseActivity{
    @Override
    protected void createHelper() {
        // Kept in the inherited helper field, built around this activity.
        helper = new PhotoFiltersBaseHelper(this);
    }

    protected void initAdv() {
        Utils.initAds(PhotoFiltersBaseActivity.this, null);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
