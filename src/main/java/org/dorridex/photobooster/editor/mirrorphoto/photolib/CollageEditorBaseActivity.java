/*
 * A collage editor screen that installs CollageEditorBaseHelper into the core activity. It sets up
 * ads through Utils.initAds with a null second argument.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.collage.CollageEditorBaseHelper;

public class CollageEditorBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.CollageEditorBaseActivity {
    @Override
    protected void createHelper() {
        helper = new CollageEditorBaseHelper(this);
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
