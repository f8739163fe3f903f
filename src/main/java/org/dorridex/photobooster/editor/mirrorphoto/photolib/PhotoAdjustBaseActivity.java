/*
 * Subclasses the core adjust screen with an empty initAdv hook, and an onDestroy that only defers
 * to its parent.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

public class PhotoAdjustBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoAdjustBaseActivity{
    protected void initAdv() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
