/*
 * Selfie camera screen that reuses CameraSelfieBaseActivity and installs a CameraSelfieHelper
 * through createHelper. onCreate reads the intent's data and then delegates to the base setup.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.os.Bundle;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraSelfieHelper;

public class CameraSelfieActivity extends CameraSelfieBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().getData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createHelper() {
        // Called from the base onCreate, so the helper exists before its listeners and lifecycle
        // calls use it.
        helper = new CameraSelfieHelper(this);
    }
}
