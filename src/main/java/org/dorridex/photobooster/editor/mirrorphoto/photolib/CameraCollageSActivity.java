/*
 * A camera screen that installs CameraCollageSHelper into the core CameraCollageSActivity and sets
 * up ads through Utils.initAds. Home2BaseActivity opens this screen from its camera button.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.CameraCollageSHelper;

public class CameraCollageSActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraCollageSActivity {
    @Override
    protected void createHelper() {
        helper = new CameraCollageSHelper(this);
    }

    @Override
    protected void initAdv() {
        Utils.initAds(this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
