/*
 * Shows the live camera feed through the shared camera fragment template, picking the coordinate
 * snippet for the front or back camera each time the shader source is requested. It does nothing
 * on load or unload. It adds one float uniform, iGlobalTime, taken from setGlobalTime and uploaded
 * on the next updateParams.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

/**
 * An overlay special designed for camera.
 *
 * @see OpenGLOverlay
 */
public class CameraOverlay extends OpenGLOverlay {

    private float globalTime;

    @Override
    protected String getFragmentShader() {
        // Camera id 1 is treated as the front camera; the id is read at the time of this call, not
        // stored in the overlay.
        String sampleTemplate = OpenGLESConstants.SHADER_CAMERA_FRAG_TEMPLATE;
        // 1 is the front camera
        if (CfManager.getInstantce().getCameraId() == 1) {

            sampleTemplate = sampleTemplate
                    .replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);

        } else {

            sampleTemplate = sampleTemplate
                    .replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);

        }
        return sampleTemplate;
    }

    public CameraOverlay() {
        super("", 2, 0, 0);

        enableTranslate = false;
        enableRotate = false;
        enableScale = false;

    }

    public void setGlobalTime(float time) {
        this.globalTime = time;
    }

    @Override
    public void load() {
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "iGlobalTime"), globalTime);
    }


    @Override
    public void unload() {
    }

}
