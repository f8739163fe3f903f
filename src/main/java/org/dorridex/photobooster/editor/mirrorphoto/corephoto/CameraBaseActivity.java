/*
 * Runs a camera preview screen that opens the camera in onResume and releases it in onPause.
 * Button clicks, back presses, lifecycle events and shake gestures are all handed to a helper
 * object. onCreate builds that helper through createHelper, then sets up an orientation listener
 * that records the latest device angle and an accelerometer listener. onResume opens the camera
 * for the configured id and sets up the zoom bar and button visibility once, then passes the
 * camera to the helper. Subclasses change behaviour mainly by overriding createHelper to assign a
 * different helper.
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
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.CameraBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CameraUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;

public class CameraBaseActivity extends CameraBaseActivityHolder {

    /**
     * Obtained in onCreate; the shake listener is registered in both onCreate and onResume and
     * unregistered in onPause.
     */
    private SensorManager mSensorManager;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity

    /**
     * Assigned only by createHelper, which onCreate calls before any listener that uses it is
     * registered.
     */
    protected CameraBaseHelper helper;
    /**
     * Opened in onResume and released then set to null in onPause, so it is null while the
     * activity is paused.
     */
    protected Camera mCamera;
    /**
     * Raw angle from the orientation listener, in degrees 0-359, or
     * OrientationEventListener.ORIENTATION_UNKNOWN (-1) when the device is flat.
     */
    private int orientation;
    /**
     * Becomes true only when initCameraBtns runs with a non-null camera, so the zoom and button
     * setup happens once per activity instance.
     */
    private boolean isCameraBtnsInit;
    private OrientationEventListener orientationEventListener;
    /**
     * Stays null until initCameraBtns finds a camera, so getZoomSb can return null before that.
     */
    private SeekBar zoomSb;
    public CameraBaseActivity() {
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

    /** Sets up the zoom bar and hides flash/switch buttons the camera doesn't support. */
    private void initCameraBtns() {
        // With no camera, setup is skipped and isCameraBtnsInit stays false, so the next onResume
        // tries again.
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
                    // Each progress change reads the current parameters, sets the zoom index to
                    // progress and writes them back. Any exception is swallowed, so a failed write
                    // simply leaves the zoom as it was.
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

            // With only one camera (getNumberOfCameras() == 1), the switch button is hidden.
            if (!(Camera.getNumberOfCameras() >= 2)) {
                findViewById(R.id.camera_switch_btn).setVisibility(View.GONE);
            }
            // The bar's range becomes 0..getMaxZoom(), so a progress value maps directly to a
            // camera zoom index.
            zoomSb.setMax(params.getMaxZoom());
            isCameraBtnsInit = true;
        }
        // Runs even without a camera, so the flash and timer icons still reflect the stored
        // settings.
        updateCameraBtns();
    }

    public void onBtnClick(View v) {
        helper.onBtnClick(v.getId());
    }

    @Override
    public void onBackPressed() {

        // The helper gets the first chance: if dismissViewModal returns true, the back press is
        // consumed and the activity stays open.
        if (!helper.dismissViewModal()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before createHelper and any findViewById call.
        setContentView(R.layout.activity_camera_preview);

        AppUtils.init(this);
        // Must come before the accelerometer registration, because the shake callback calls
        // helper.randomOperations.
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

        // Both readings start at standard gravity (about 9.81), so the first sample from a device
        // at rest gives a delta near 0 rather than a spike of 9.81.
        mAccel = 0.00f;
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
        findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);

        initAdv();
    }


    protected void createHelper() {
        helper = new CameraBaseHelper(this);
    }

    protected void initAdv() {
        Utils.initAds(this, null);
    }

    @Override
    public void onPause() {
        // The helper is notified while mCamera still refers to the open camera; release and
        // nulling come after.
        orientationEventListener.disable();
        mSensorManager.unregisterListener(mSensorListener);
        helper.onActivityPause();
        if (mCamera != null) {
            CameraUtils.releaseCamera(mCamera);
            // Nulling lets the zoom listener and updateCameraBtns skip the released camera.
            mCamera = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCamera = CameraUtils.getCameraInstance(CfManager.getInstantce()
                .getCameraId());
        // finish() does not return early. If no camera was obtained, initCameraBtns skips its
        // setup and the helper receives a null camera.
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
     * The flash button is shown only if the camera reports flash modes. Auto gets its own icon,
     * while off, on, torch and a null mode all share one icon; any other mode string leaves the
     * icon as it is. The timer shows the off icon for values of 0 or less and dedicated icons for
     * 3 and 6; other positive values leave its icon unchanged.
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
        if (selfTimer <= 0){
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
     * Shake detector that calls the helper's random operations on a sharp rise in acceleration
     * magnitude.
     */
    private final SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent se) {
            // The preference defaults to true, so shaking is active unless it is explicitly turned
            // off.
            if (CfManager.getInstantce().getPrefValue("PREF_SHAKE_RANDOM", true)) {
                final float x = se.values[0];
                final float y = se.values[1];
                final float z = se.values[2];
                mAccelLast = mAccelCurrent;
                mAccelCurrent = (float) Math.sqrt(x * x + y * y + z
                        * z);
                float delta = mAccelCurrent - mAccelLast;
                // Past changes decay by 0.9 per sample, so slow drift fades out. Example: at rest
                // mAccel is 0; a reading of magnitude 16 after 9.81 gives a delta of 6.19, so
                // mAccel is 6.19 > 5 and it fires. A return to 9.81 then gives 5.571 - 6.19 =
                // -0.619.
                mAccel = mAccel * 0.9f + delta; // perform low-cut filter
                // Fires once per sample for as long as the filtered value stays above 5, so a
                // single shake can trigger several calls.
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
     * Returns the last raw angle from the orientation listener, which is updated only while that
     * listener is enabled.
     */
    public int getOrientation() {
        return orientation;
    }
}
