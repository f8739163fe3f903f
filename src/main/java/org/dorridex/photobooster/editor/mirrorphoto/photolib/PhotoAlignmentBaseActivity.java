/*
 * Subclasses the core alignment screen so that initAdv sets up ads through Utils.initAds for this
 * activity, with null as the second argument; onDestroy only defers to its parent.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.effect.utils.Utils;

public class PhotoAlignmentBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoAlignmentBaseActivity {

    protected void initAdv() {
        Utils.initAds(PhotoAlignmentBaseActivity.this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
