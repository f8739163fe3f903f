/*
 * Camera screen that uses a CameraCollageSHelper and hides the self-timer, flash and resolution
 * buttons after the base setup.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.os.Bundle;
import android.view.View;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraCollageSHelper;

public class CameraCollageSActivity extends CameraBaseActivity {

    @Override
    protected void createHelper() {
        helper = new CameraCollageSHelper(this);
    }

    /**
     * An empty override, so the base class's initCameraBtns no longer sets flash visibility or the
     * flash and timer icons.
     */
    @Override
    public void updateCameraBtns() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the layout, so these buttons exist and stay hidden.
        findViewById(R.id.self_timer_btn).setVisibility(View.GONE);
        findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
        findViewById(R.id.camera_resolution_btn).setVisibility(View.GONE);
    }


}
