/*
 * Runs the curve collage camera: it keeps curve layouts and background patterns, and draws through
 * a CollageCameraSGLSV, which gets the layout through setCollage, not through the operation array.
 * The layout is pushed when it is picked, each time the surface size changes, and when a random
 * layout is chosen. It uses the same CfManager keys as the grid collage camera for the layout
 * index, background code and border width, so each camera reads the other's saved values. Menus
 * open at once, without waiting for dismiss animations. processImageReady saves the image itself,
 * then opens the gallery or returns the file to the caller.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageCameraSGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;

public class CameraCollageSHelper extends CameraBaseHelper {
    /**
     * The curOpType value while the border-width slider is open.
     */
    private static final int TYPE_BG_BORDER_WIDTH = 201;
    /**
     * The curOpType value while the layout picker is open.
     */
    private static final int OP_TYPE_CURVE = 101;
    private List layouts, patterns;

    /**
     * Cast to ICurve for setCollage, so every entry in layouts must be an ICurve.
     */
    private IOperation curCurve;

    public CameraCollageSHelper(CameraBaseActivity activity) {
        super(activity);
        layouts = TemplateGenerator.loadAllCurves(5);
        // Same key and default as the grid collage camera; an index past the end of this list
        // falls back to 0.
        int iCurve = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        if (iCurve >= layouts.size()) iCurve = 0;
        curCurve = (IOperation) layouts.get(iCurve);
        patterns = HelperUtils.loadPatterns(0);
        // Three rows (width, colour, pattern): the grid collage camera's list also has a radius row.
        cameraMenuNames = activity.getResources().getStringArray(R.array.collageCameraSMenuList);
    }

    @Override
    protected void capturePicture() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
            }
        });
        mSurfaceView.requestToCapture();
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageCameraSGLSV(activity, this);
    }

    @Override
    public void onActivityResume(Camera camera) {
        super.onActivityResume(camera);
        ((CollageCameraSGLSV) mSurfaceView).resetIndex();
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.camera_r1_btn) {
            // Marks the current layout in the picker before it opens.
            curOpIndex = layouts.indexOf(curCurve);
            curOps = layouts;
            showOperationGrid(OP_TYPE_CURVE);
        } else if (id == R.id.camera_frame_btn) {
            // Menu type 8 routes the frame rows to onConfigClick.
            showConfigMenu(8);
        } else super.onBtnClick(id);
    }

    @Override
    protected void onColorChanged(int argb) {
        // Drops the alpha byte so the stored value reads as a colour, not a pattern code.
        int rgb = argb & 0xFFFFFF;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", rgb);
        ((CollageCameraSGLSV) mSurfaceView).updateBackground(rgb);
    }

    @Override
    protected void onConfigClick(int position) {
        // Frame rows: 0 border width, 1 colour, 2 pattern.
        if (curOpType == 8) {
            switch (position) {
                case 0:
                    // The slider shows width divided by 0.2, so the default 0.02 appears as 0.1.
                    float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
                    showOperationSb(TYPE_BG_BORDER_WIDTH, R.array.collageBorderWidth, new float[]{borderWidth / 0.2f});
                    break;
                case 1:
                    // Closes the menu before the colour dialog opens.
                    dismissViewModal();
                    showColorPickDialog(0xffffff);
                    break;
                case 2:
                    // Patterns are shown as a list under type 7, which onOperationClick turns into
                    // a background code.
                    curOps = patterns;
                    showOperationList(7);
                    break;
            }
        } else super.onConfigClick(position);
    }

    @Override
    protected void onOperationClick(int position) {
        if (curOpType == OP_TYPE_CURVE) {
            // Saves the layout position and applies it to the surface at once.
            curCurve = (IOperation) layouts.get(position);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", position);
            ((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
            super.dismissViewModal();
        } else if (curOpType == 7) {
            // pattern backgrounds are stored as indices offset past the RGB range
            int color = position + 0x1000000;
            // For example, pattern position 3 becomes 0x1000003.
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", color);
            ((CollageCameraSGLSV) mSurfaceView).updateBackground(color);
        }
        // The base handler runs for every operation type.
        super.onOperationClick(position);
    }

    @Override
    protected void onProgressChanged(float v) {
        if (curOpType == TYPE_BG_BORDER_WIDTH) {
            // A slider value of 0.5 gives a width of 0.1.
            float borderWidth = v * 0.2f;
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", borderWidth);
            ((CollageCameraSGLSV) mSurfaceView).updateBorderWidth();
        }
    }

    /**
     * Re-applies the current layout each time the surface size changes; this override does nothing
     * else.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        ((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
    }

    @Override
    public void onSurfaceCreated() {
        // Applies the saved background after base setup; the default code is used when nothing is
        // saved.
        super.onSurfaceCreated();
        int argb = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 5536256);
        ((CollageCameraSGLSV) mSurfaceView).updateBackground(argb);

        // At most 8 from getMaxNumOfText hides the effect button; updateOperations forces NoEffect
        // in the same case.
        if (mSurfaceView.getMaxNumOfText() <= 8) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.findViewById(R.id.camera_effect_btn).setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    protected void processImageReady(Bitmap bitmap) {
        try {
            if (bitmap == null) {
                hideBusyLayer();
                if (CfManager.getInstantce().getPrefValue("PREF_CAPTURE_N", false)) {
                    if (CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", false)) {
                        if (effects.size() > 0) {
                            // Truncating Math.random() * 17.0 gives an index from 0 to 16.
                            int index = (int) (Math.random() * 17.0);
                            curEffect = (IOperation) effects.get(index);
                        }
                        updateOperations();
                    }
                    capturePicture();
                }
            } else {
                // Rotates the image to match the activity orientation before writing it to
                // outputFile.
                bitmap = AppUtils.rotateImageIfRequired(bitmap, activity.getOrientation());
                AppUtils.getInstantce().copyImageToFile(bitmap, outputFile);
                // The busy layer is a view, so it is hidden on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        hideBusyLayer();
                    }
                });
                // When doneToFinish is false, capturing goes on; when it is true, the file is
                // returned to the caller and the activity finishes.
                if (!doneToFinish) {
                    if (CfManager.getInstantce().getPrefValue("PREF_SHOW_AFTER_CAPTURE", true)) {
                        // The gallery is opened on the saved file only when showing after capture
                        // is enabled; a fresh timestamped file is prepared for the next capture.
                        goGallery(outputFile);
                        // Both branches name the next file from a timestamp, so the next capture
                        // never overwrites this one.
                        outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
                    } else {
                        outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
                    }
                } else {
                    // Hands the saved file back to the activity that started this one.
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_FILE", outputFile);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                ((CollageCameraSGLSV) mSurfaceView).resetIndex();
            }
        } catch (Exception e) {
            // The next press starts a new collage.
            ((CollageCameraSGLSV) mSurfaceView).resetIndex();
            // Reports the failure, passing along whether the activity was meant to finish.
            saveFailed(doneToFinish);
        }
    }

    @Override
    public void randomOperations() {
        int val;
        // A coin flip between a pattern code and a random opaque RGB value with its alpha
        // stripped.
        if ((int) (Math.random() * 2) == 1) {
            val = (int) (Math.random() * patterns.size()) + 0x1000000;
        } else {
            Random rnd = new Random();
            val = 0xff000000 | Color.argb(0xFF, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            val = val & 0xFFFFFF;
        }
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", val);
        ((CollageCameraSGLSV) mSurfaceView).updateBackground(val);
        // Only the background and layout are randomised here; the new layout is applied at once.
        curCurve = getRandomOperation(new List[]{layouts});
        ((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
    }

    @Override
    public void updateOperations() {
        // With at most 8 from getMaxNumOfText, the effect is forced to NoEffect; only the effect
        // goes in the array, since the layout goes through setCollage.
        if (mSurfaceView.getMaxNumOfText() <= 8) {
            curEffect = new NoEffect();
        }
        mSurfaceView.setOperation(new IOperation[]{curEffect});
    }
}
