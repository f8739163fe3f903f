/*
 * Keeps the base camera screen as it is, except that createHelper installs a CameraCollageHelper
 * to handle its events.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraCollageHelper;

public class CameraCollageActivity extends CameraBaseActivity {

    @Override
    protected void createHelper() {
        helper = new CameraCollageHelper(this);
    }
}
