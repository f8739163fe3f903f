/*
 * Runs the grid collage camera: it keeps a list of grid templates, a list of background patterns
 * and the current grid, and hands the current effect and grid to a CollageCameraGLSV through
 * updateOperations. Button clicks open the grid picker or a frame menu, whose rows lead to
 * border-width and border-radius sliders, a colour picker or a pattern grid. Choices go to
 * CfManager preferences, so the constructor and onSurfaceCreated can restore them. The background
 * is one int: a plain RGB value below 0x1000000, or a pattern index plus 0x1000000. Captured
 * bitmaps go to the base helper, while a null result may start another capture.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraSettingsActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.GalleryActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageCameraGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.OriginalOperation;

public class CameraCollageHelper extends CameraBaseHelper {
    /**
     * The curOpType value while the grid picker is open; 7 (pattern grid) and 8 (frame menu) are
     * used as bare literals below.
     */
    private static final int OP_TYPE_GRID = 101;
    /**
     * The curOpType values for the two frame sliders, which onProgressChanged uses to decide what
     * the slider value means.
     */
    private static final int TYPE_BG_BORDER_WIDTH = 201, TYPE_BG_BORDER_RADIUS = 202;

    /**
     * Grid templates as IOperation entries; their list index is what gets stored under
     * PREF_COLLAGE_CAMERA_GRID_ID.
     */
    private List grids;
    private List patterns;
    private IOperation curGrid;

    public CameraCollageHelper(CameraBaseActivity activity) {
        super(activity);
        enableHalfEffect = false;
        grids = loadCollageOperations(true);
        // Restores the saved grid index, which defaults to 27; an index past the end of the list
        // falls back to 0 so the get below stays in range.
        int gridId = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        if (gridId >= grids.size()) gridId = 0;
        curGrid = (IOperation) grids.get(gridId);
        patterns = HelperUtils.loadPatterns(0);
        cameraMenuNames = activity.getResources().getStringArray(R.array.collageCameraMenuList);
    }

    /**
     * Concatenates TemplateGenerator grids for counts 1 to 5 in order; the saved preference index
     * depends on that order staying the same.
     */
    private List loadCollageOperations(boolean skipBasicGrid) {
        List grids = new ArrayList();
        for (int i = 1; i <= 5; i++) {
            grids.addAll(TemplateGenerator.loadGrids(i));
        }
        return grids;
    }

    @Override
    protected void capturePicture() {
        // The progress label is a view, so it is changed on the UI thread; capturePicture is also
        // called from processImageReady.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
            }
        });
        // The finished image comes back through processImageReady.
        mSurfaceView.requestToCapture();
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageCameraGLSV(activity, this);
    }

    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // Tells the settings screen to show its collage mode.
        intent.putExtra("INTENT_CAMERA_SETTINGS", CameraSettingsActivity.MODE_COLLAGE);
        activity.startActivity(intent);
    }

    @Override
    protected void goGallery(File outputFile) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // File is Serializable, so the saved file travels as an extra.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResume(Camera camera) {
        // Resets the surface's index so the next capture after a resume starts a new collage.
        super.onActivityResume(camera);
        ((CollageCameraGLSV) mSurfaceView).resetIndex();
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.camera_r1_btn) {
            // The picker opens only when the modal's dismiss animation ends, so the two panels
            // never overlap; curOpIndex marks the current grid in the list.
            dismissViewModal(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = grids.indexOf(curGrid);
                    curOps = grids;
                    showOperationGrid(OP_TYPE_GRID);
                }
            });
        } else if (id == R.id.camera_frame_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    // Menu type 8 is the value onConfigClick checks to route the frame rows.
                    showConfigMenu(8);
                }
            });
        } else super.onBtnClick(id);
    }

    @Override
    protected void onColorChanged(int argb) {
        // Drops the alpha byte so the stored value stays below 0x1000000 and reads as a colour,
        // not a pattern: 0xFF336699 becomes 0x336699.
        int rgb = argb & 0xFFFFFF;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", rgb);
        ((CollageCameraGLSV) mSurfaceView).updateBackground(rgb);
    }

    @Override
    protected void onConfigClick(int position) {
        // Frame rows: 0 border width, 1 border radius, 2 colour, 3 pattern.
        if (curOpType == 8) {
            switch (position) {
                case 0:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            // The slider shows width divided by 0.2, the inverse of
                            // onProgressChanged, so the default 0.02 puts the slider at 0.1.
                            float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
                            showOperationSb(TYPE_BG_BORDER_WIDTH, R.array.collageBorderWidth, new float[]{borderWidth / 0.2f});
                        }

                    });
                    break;
                case 1:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            // The radius slider starts from the surface's current radius, not from
                            // the preference, on the same 0.2 scale.
                            showOperationSb(TYPE_BG_BORDER_RADIUS, R.array.collageBorderRadius, new float[]{((CollageCameraGLSV) mSurfaceView).getBorderRadius() / 0.2f});
                        }
                    });
                    break;
                case 2:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            // The colour picker opens with white.
                            showColorPickDialog(0xffffff);
                        }
                    });
                    break;
                case 3:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            // Pattern thumbnails are shown as operation type 7, which
                            // onOperationClick turns into a background code.
                            curOps = patterns;
                            showOperationGrid(7);
                        }
                    });
                    break;
            }
        } else super.onConfigClick(position);
    }

    @Override
    protected void onOperationClick(int position) {
        if (curOpType == OP_TYPE_GRID) {
            // Keeps the picked grid and saves its position so the constructor restores it next
            // time.
            curGrid = (IOperation) grids.get(position);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", position);
            super.dismissViewModal();
        } else if (curOpType == 7) {
            // pattern backgrounds are stored as indices offset past the RGB range
            int color = position + 0x1000000;
            // For example, pattern position 3 is stored and applied as 0x1000003.
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", color);
            ((CollageCameraGLSV) mSurfaceView).updateBackground(color);
        }
        // The base handler runs for every operation type, after the collage-specific handling
        // above.
        super.onOperationClick(position);
    }

    @Override
    protected void onProgressChanged(float v) {
        if (curOpType == TYPE_BG_BORDER_WIDTH) {
            // Maps the slider back to a width, so a slider value of 0.5 gives 0.1.
            float borderWidth = v * 0.2f;
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", borderWidth);
            Utils.printLog("CameraBaseHelper", borderWidth + "");
            ((CollageCameraGLSV) mSurfaceView).updateBorderWidth();
            // Redraws so the new border width shows while the slider moves.
            mSurfaceView.requestRender();
        } else if (curOpType == TYPE_BG_BORDER_RADIUS) {
            // Radius uses the same 0.2 scale; it is applied to the surface first and then saved.
            float borderRadius = v * 0.2f;
            ((CollageCameraGLSV) mSurfaceView).setBorderRadius(borderRadius);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS", borderRadius);
        }
    }

    @Override
    public void onSurfaceCreated() {
        // When the surface reports at most 8 for getMaxNumOfText, the effect list shrinks to one
        // OriginalOperation and the grids are reloaded.
        if (mSurfaceView.getMaxNumOfText() <= 8) {
            effects = new ArrayList();
            effects.add(new OriginalOperation(""));
            curEffect = (IOperation) effects.get(0);
            grids = loadCollageOperations(false);
        }
        // Pushes the effect and grid to the surface before the saved background is applied.
        updateOperations();
        // Restores the saved background, either plain RGB or a pattern code, and applies it to the
        // surface.
        int argb = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 16777232);
        ((CollageCameraGLSV) mSurfaceView).updateBackground(argb);
    }

    @Override
    protected void processImageReady(Bitmap bitmap) {
        // A null bitmap is not saved; if PREF_CAPTURE_N is on, the helper may pick a random effect
        // and then captures again.
        if (bitmap == null) {
            hideBusyLayer();
            if (CfManager.getInstantce().getPrefValue("PREF_CAPTURE_N", false)) {
                if (CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", false)) {
                    // Picks from the effect list only when it is not empty.
                    if (effects.size() > 0) curEffect = getRandomOperation(new List[]{effects});
                    updateOperations();
                }
                capturePicture();
            }
        } else {
            // A real bitmap goes to the base helper; the index is then reset so the next press
            // starts a new collage.
            super.processImageReady(bitmap);
            ((CollageCameraGLSV) mSurfaceView).resetIndex();
        }
    }

    @Override
    public void randomOperations() {
        // Closes any open panel, may pick a random effect, always picks a random grid, then picks
        // a random background.
        dismissViewModal();
        if (CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", false)) {
            if (effects.size() > 0) {
                curEffect = getRandomOperation(new List[]{effects});
            }
        }
        curGrid = getRandomOperation(new List[]{grids});
        int val;
        // Math.random() * 2 truncates to 0 or 1, so patterns and plain colours are equally likely.
        if ((int) (Math.random() * 2) == 1) {
            // Any index from 0 to patterns.size() - 1, offset into the pattern range.
            val = (int) (Math.random() * patterns.size()) + 0x1000000;
        } else {
            Random rnd = new Random();
            // Builds a random opaque colour; the mask on the next line strips alpha, leaving 0 to
            // 0xFFFFFF.
            val = 0xff000000 | Color.argb(0xFF, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            val = val & 0xFFFFFF;
        }
        // Saved before it is applied, so the random background is restored like a hand-picked one.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", val);
        ((CollageCameraGLSV) mSurfaceView).updateBackground(val);
        // The base helper's random step runs after the collage choices are made.
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        // The effect comes first and the grid second in the operation array.
        mSurfaceView.setOperation(new IOperation[]{curEffect, curGrid});
    }
}
