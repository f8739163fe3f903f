/*
 * Selfie helper variant that draws through a BlenderCameraGLSV and adds a half-effect toggle and
 * an r1 button list on top of CameraSelfieBaseHelper.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraSelfieBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.BlenderCameraGLSV;

public class CameraSelfieHelper extends CameraSelfieBaseHelper {

    public CameraSelfieHelper(CameraSelfieBaseActivity cameraActivity) {
        super(cameraActivity);
    }

    @Override
    protected void createSurfaceView() {

        // Uses activity when it is set and falls back to selfieActivity otherwise.
        if (activity != null) {
            mSurfaceView = new BlenderCameraGLSV(activity, this);
        }else{
            mSurfaceView = new BlenderCameraGLSV(selfieActivity, this);
    }
    }

    /*******************************************************************************
     /*********************************** CALL BACKS *******************************
     *******************************************************************************/
    @Override
    protected void onHalfEffectChange(boolean isChecked) {

        // The toggle is kept in halfEffect and in the PREF_BLENDER_EFFECT_HALF preference, and
        // updateOperations then sends the operations to the surface again.
        halfEffect = isChecked;
        CfManager.getInstantce().setPrefValue("PREF_BLENDER_EFFECT_HALF", isChecked);
        updateOperations();
    }

    @Override
    public void onBtnClick(int id) {

        // The r1 button opens operation list type 101, though the base constructor hides this
        // button for capture requests without a content Uri. Every other id goes to the base
        // handler.
        if (id == R.id.camera_r1_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showOperationList(101);
                }
            });

        } else {
            super.onBtnClick(id);
        }
    }
}
