/*
 * A shape camera screen that installs CameraShapeHelper into the core activity. It sets up ads
 * through Utils.initAds with a null second argument.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.CameraShapeHelper;

public class CameraShapeActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraShapeActivity {
    @Override
    protected void createHelper() {
        helper = new CameraShapeHelper(this);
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
