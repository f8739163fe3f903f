/*
 * Runs the selfie camera preview, using its own selfie layout and a CameraSelfieBaseHelper. The
 * camera is opened in onResume and released in onPause. Clicks, back presses, lifecycle events and
 * shake gestures are passed to the helper that createHelper creates during onCreate. On the first
 * resume that has a camera, the zoom bar is set up and unsupported buttons are hidden. An
 * accelerometer listener filters changes in acceleration magnitude and asks the helper for random
 * operations when the filtered value passes 5. onPause writes log entries at its start and end.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraSelfieBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.CameraBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CameraUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;

public class CameraSelfieBaseActivity extends CameraBaseActivityHolder {
    /**
     * Tag used for the log entries written in onPause.
     */
    private static final String TAG = "MainActivity";

    /**
     * Obtained in onCreate; the shake listener is registered in onCreate and again in onResume,
     * and removed in onPause.
     */
    private SensorManager mSensorManager;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity

    /**
     * Set by createHelper during onCreate; subclasses override createHelper to assign a different
     * helper type.
     */
    protected CameraSelfieBaseHelper helper;

    /**
     * Held only between onResume and onPause; null while paused or when opening the camera failed.
     */
    protected Camera mCamera;
    /**
     * Latest raw angle from the orientation listener: 0-359 degrees, or -1 (ORIENTATION_UNKNOWN)
     * when the device lies flat.
     */
    private int orientation;
    /**
     * Becomes true only after setup with a non-null camera, so later resumes skip initCameraBtns.
     */
    private boolean isCameraBtnsInit;
    private OrientationEventListener orientationEventListener;
    /**
     * Null until initCameraBtns runs with a camera; getZoomSb returns that null before then.
     */
    private SeekBar zoomSb;

    public CameraSelfieBaseActivity() {
        super();
    }

    @Override
    public void setCamera(Camera mCamera) {
        this.mCamera = mCamera;
    }

    @Override
    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public SeekBar getZoomSb() {
        return zoomSb;
    }

    /**
     * Sets up the zoom bar and hides flash/switch buttons the camera doesn't support.
     */
    private void initCameraBtns() {
        // Without a camera, the flag stays false so the next resume retries, and only the icon
        // update below runs.
        if (mCamera != null) {
            zoomSb = (SeekBar) findViewById(R.id.camera_zoom_vsb);
            zoomSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Each progress value is written as the camera zoom index through a fresh
                    // parameters read. Errors are swallowed, leaving the zoom as it was.
                    try {
                        if (mCamera != null) {
                            Camera.Parameters parameters = mCamera
                                    .getParameters();
                            parameters.setZoom(progress);
                            mCamera.setParameters(parameters);
                        }
                    } catch (Exception ex) {
                    }
                }
            });
            Camera.Parameters params = mCamera.getParameters();
            if (params.getSupportedFlashModes() == null) {
                findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
            }


            // Hidden when fewer than two cameras exist, since there is nothing to switch to.
            if (!(Camera.getNumberOfCameras() >= 2)) {
                findViewById(R.id.camera_switch_btn).setVisibility(View.GONE);
            }
            // The range 0..getMaxZoom() lets a progress value be used directly as the zoom index.
            zoomSb.setMax(params.getMaxZoom());
            isCameraBtnsInit = true;
        }
        // Called whether or not a camera exists, so the icons follow the stored flash and timer
        // settings.
        updateCameraBtns();
    }

    public void onBtnClick(View v) {
        helper.onBtnClick(v.getId());
    }

    @Override
    public void onBackPressed() {

        // A true result from dismissViewModal means a modal was closed, and the back press goes no
        // further.
        if (!helper.dismissViewModal()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selfie layout must be in place before createHelper and the findViewById calls below.
        setContentView(R.layout.activity_camera_selfie_preview);
        AppUtils.init(this);
        // Must precede the accelerometer registration, because the shake callback dereferences
        // helper.
        createHelper();

        orientationEventListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int newOrientation) {
                orientation = newOrientation;
            }
        };
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(mSensorListener, mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        // Seeding both readings with gravity (about 9.81) keeps the first resting sample from
        // producing a large false delta.
        mAccel = 0.00f;
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
        findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);

        initAdv();
    }


    protected void createHelper() {
        helper = new CameraSelfieBaseHelper(this);
    }

    protected void initAdv() {
        Utils.initAds(this, null);
    }

    @Override
    public void onPause() {
        Utils.printLog(TAG, "onPause Start");
        orientationEventListener.disable();
        mSensorManager.unregisterListener(mSensorListener);
        // The helper is paused while mCamera still holds the open camera; the release follows.
        helper.onActivityPause();
        if (mCamera != null) {
            CameraUtils.releaseCamera(mCamera);
            // After release the field is set to null, so the zoom listener and updateCameraBtns
            // skip the camera.
            mCamera = null;
        }
        super.onPause();
        Utils.printLog(TAG, "onPause End");
    }

    @Override
    public void onResume() {
        super.onResume();
        mCamera = CameraUtils.getCameraInstance(CfManager.getInstantce()
                .getCameraId());
        // finish() does not stop this method. With a null camera, button setup is skipped and the
        // helper still receives null.
        if (mCamera == null) {
            finish();
        }
        if (!isCameraBtnsInit) {
            initCameraBtns();
        }
        helper.onActivityResume(mCamera);
        orientationEventListener.enable();
        mSensorManager.registerListener(mSensorListener, mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * The flash button is visible only when flash modes are reported. Auto has a distinct icon,
     * while off, on, torch and null share one; unknown strings leave the icon unchanged. The timer
     * shows the off icon for values of 0 or less, dedicated icons for 3 and 6, and leaves its icon
     * unchanged otherwise.
     */
    public void updateCameraBtns() {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            if (params.getSupportedFlashModes() == null) {
                findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
            }

        }
        ImageButton flashBtn = (ImageButton) findViewById(R.id.flash_mode_btn);
        String flashMode = CfManager.getInstantce().getCameraFlashMode();
        if (flashMode != null) {
            if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                flashBtn.setImageResource(R.drawable.btn_flash_auto);
            } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                flashBtn.setImageResource(R.drawable.flash_torch_d);
            } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
                flashBtn.setImageResource(R.drawable.flash_torch_d);
            } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                flashBtn.setImageResource(R.drawable.flash_torch_d);
            }
        } else {
            flashBtn.setImageResource(R.drawable.flash_torch_d);
        }
        int selfTimer = CfManager.getInstantce().getCameraSelfTimer();
        ImageButton timerBtn = (ImageButton) findViewById(R.id.self_timer_btn);
        if (selfTimer <= 0) {
            timerBtn.setImageResource(R.drawable.btn_timer_off);
        } else {
            switch (selfTimer) {
                case 3:
                    timerBtn.setImageResource(R.drawable.btn_timer_on3);
                    break;
                case 6:
                    timerBtn.setImageResource(R.drawable.btn_timer_on6);
                    break;
            }
        }
    }

    /**
     * Shake detector based on the change in the total acceleration magnitude between samples.
     */
    private final SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent se) {
            // The preference defaults to true when it has never been set.
            if (CfManager.getInstantce().getPrefValue("PREF_SHAKE_RANDOM", true)) {
                final float x = se.values[0];
                final float y = se.values[1];
                final float z = se.values[2];
                mAccelLast = mAccelCurrent;
                mAccelCurrent = (float) Math.sqrt(x * x + y * y + z
                        * z);
                float delta = mAccelCurrent - mAccelLast;
                // Each step keeps 90% of the previous value and adds the new delta. Example: from
                // 0 at rest, a jump from 9.81 to 16 gives 6.19 > 5 and triggers; falling back to
                // 9.81 gives 5.571 - 6.19 = -0.619.
                mAccel = mAccel * 0.9f + delta; // perform low-cut filter
                // Triggers on every sample while the value stays above 5, not once per shake.
                if (mAccel > 5) {
                    helper.randomOperations();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Raw angle last reported by the orientation listener; it is not updated while paused.
     */
    public int getOrientation() {
        return orientation;
    }
}
