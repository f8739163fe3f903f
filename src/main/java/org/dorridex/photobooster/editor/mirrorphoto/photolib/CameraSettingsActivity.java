/*
 * A camera settings screen whose only addition to the core activity is ad setup through
 * Utils.initAds.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.effect.utils.Utils;

public class CameraSettingsActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraSettingsActivity {
    @Override
    protected void initAdv() {
        Utils.initAds(this, null);
    }
}
