/*
 * Runs a photo editor screen. It reads input files and an output target from the launching intent,
 * places a GL surface view in the layout, and routes menu and operation taps to that view. The
 * view reports back through the listener callbacks: surface creation adds the input files as
 * overlays once, and a finished capture is written to the output file. Saving takes two steps:
 * saveEdit records whether to finish and requests a capture, then onImageReady writes the file,
 * resets the menus and, when finishing, returns the file as the activity result. curPartHelper
 * records which helper (this, text or sticker) owns the menu area; back presses, overlay selection
 * and the sticker menu switch it, calling onLeave on the old helper first.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.GalleryActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartStickerHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartTextHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.resolution.IResolution;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

public class PhotoEditorBaseHelper extends PartHelper implements GLSVListener {

    protected static final String TAG = "PhotoEditorBaseHelper";

    /**
     * The files shown as overlays: filled from INTENT_FILES, first entry replaced by
     * changeOrAddImage, entries dropped when their overlay is removed.
     */
    protected List inputFiles = new ArrayList();

    protected IOperation curFrame;
    protected IOperation curEffect;
    protected List effects;
    protected List frames;
    protected List resos;

    protected File outputFile;
    /**
     * Counter used only in screenShotMode to step through curOps, one saved image per entry.
     */
    private int curEffectIndex;

    /**
     * Equals this while the main menu is active; onBackPressed reports "nothing left to unwind"
     * only in that state.
     */
    protected PartHelper curPartHelper;
    protected PartHelper partTextHelper;
    protected PartHelper partStickerHelper;

    /**
     * Keeps onSurfaceCreated from adding the input overlays again when the surface is recreated.
     */
    protected boolean isFilesPopulated;
    /**
     * From INTENT_DONE_TO_FINISH; when true, a finishing save skips opening the gallery.
     */
    protected boolean doneToFinish;
    /**
     * Set by saveEdit and read in onImageReady; cleared after finishing or after a failed save.
     */
    protected boolean goingToFinish;

    /**
     * When true, each finished capture applies the next operation and saves again, writing 1.jpg,
     * 2.jpg and so on until curOps runs out.
     */
    protected boolean screenShotMode = false;

    /**
     * Order matters: the surface view must exist before it is added to the layout and before the
     * part helpers, which take it as an argument. createSurfaceView and loadMenus are called here,
     * so subclass overrides run before subclass fields are set.
     */
    public PhotoEditorBaseHelper(EditorBaseActivityHolder holder) {
        super(holder, null);

        // INTENT_FILES is expected to hold an Object array whose elements are File; each one is
        // cast.
        if (holder.getIntent().getExtras() != null && holder.getIntent().getExtras()
                .getSerializable("INTENT_FILES") != null) {
            Object[] paths = (Object[]) holder.getIntent().getExtras()
                    .getSerializable("INTENT_FILES");
            for (int i = 0; i < paths.length; i++) {
                inputFiles.add((File) paths[i]);
            }
        }

        // A launch intent with no extras saves into a new timestamped file of the root folder.
        this.outputFile = (File) holder.getIntent().getSerializableExtra("INTENT_FILE");
        if (outputFile == null) {
            outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
        }
        this.doneToFinish = holder.getIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false);

        // Passing null lets the default or an overriding createSurfaceView build the view.
        createSurfaceView(null);

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((RelativeLayout) holder.findViewById(R.id.center_rl))
                .addView(surfaceView, 0, rllp);

        operationsLl = (ViewGroup) holder.findViewById(R.id.operations_ll);
        menusLl = (ViewGroup) holder.findViewById(R.id.menus_ll);

        this.frames = HelperUtils.loadFrames(20);
        this.effects = HelperUtils.loadEffects(false);
        this.resos = HelperUtils.loadResolutions();
        // Index 0 of effects and of frames is the initial selection, so both lists must be
        // non-empty.
        this.curEffect = (IOperation) effects.get(0);
        this.curFrame = (IOperation) frames.get(0);

        // 0 = main menu
        curOpType = 0;
        menus = loadMenus();
        // With curOps pointing at menus, taps on the list index the main menus.
        curOps = menus;
        showMenuList();

        curPartHelper = this;

        partTextHelper = new PartTextHelper(holder, surfaceView);
        partStickerHelper = new PartStickerHelper(holder, surfaceView);
    }

    /**
     * Finishes only when onBackPressed reports that no panel or part helper was left to unwind.
     */
    public void cancelEdit() {
        if (onBackPressed()) {
            activity.finish();
        }
    }

    public void changeOrAddImage(File changeOrAddFile) {
        Utils.printLog(TAG, "changeOrAddImage Start.");

        // Replaces the first file, or adds it if the list is empty; the view is cleared and shows
        // only the new file, while later list entries stay.
        if (inputFiles != null && changeOrAddFile != null) {
            if (inputFiles.isEmpty()) {
                inputFiles.add(changeOrAddFile);
            } else {
                inputFiles.set(0, changeOrAddFile);
            }
            surfaceView.clearOverlays();
            surfaceView.addOverlays(new File[]{changeOrAddFile});
        }
    }

    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        this.surfaceView = surfaceView != null ? surfaceView
                : new EditorBaseGLSV(activity, this);
    }

    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // The gallery receives the same output file that was just saved.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

    @Override
    protected List loadMenus() {
        return HelperUtils.loadMenus(activity.getResources());
    }

    /**
     * Unwinds one level per press: an open operation panel resets to home; a part helper whose
     * onLeave returns false hands control back to the main menu. Returns true only at the main
     * menu with this as helper; if onLeave returns true, nothing else changes.
     */
    public boolean onBackPressed() {

        if (curOpType != 0) {
            resetToHome();
        } else if (curPartHelper == this) {
            return true;
        } else if (!curPartHelper.onLeave()) {
            this.surfaceView.clearSelectedOverlay();
            this.surfaceView.requestRender();
            this.curPartHelper = this;
            this.curPartHelper.showMenu(null);
        }

        return false;
    }

    @Override
    protected void onColorChanged(int color) {
        super.onColorChanged(color);
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                // The copy runs before the null check on outputFile. A failed write ends up in the
                // IOException handler, which skips the finish below.
                AppUtils.getInstantce().copyImageToFile(bitmap, outputFile);

                if (outputFile != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,
                                    "Image is saved at location "
                                            + outputFile.getAbsolutePath(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }

                // Trace: after the first save the index becomes 1; with 5 entries in curOps, op 1
                // is applied and 1.jpg saved. The early return skips the reset and finish path
                // until the index reaches 5.
                if (screenShotMode) {
                    curEffectIndex++;
                    if (curEffectIndex < curOps.size()) {

                        outputFile = new File(AppUtils.getInstantce().getRootFolder(),
                                curEffectIndex + ".jpg");

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onOperationClick(curEffectIndex);
                                saveEdit(true);
                            }
                        });

                        return;
                    }
                }
            }
            resetToHome();

            // A finishing save opens the gallery unless doneToFinish, then hands the file back
            // with RESULT_OK and closes the activity.
            if (goingToFinish) {
                if (!doneToFinish) {
                    goGallery();
                }

                goingToFinish = false;

                Intent intent = new Intent();
                intent.putExtra("INTENT_FILE", outputFile);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
            resetToHome();
            saveFailed();
        }
    }

    /** A save that failed: the editor stays open with its edits, so the user can save again or leave. */
    protected void saveFailed() {
        goingToFinish = false;
        hideBusyLayer();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Image could not be saved", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onImagesLoaded() {
        // Hides the busy layer shown in onSurfaceCreated once the overlays are loaded.
        hideBusyLayer();
    }

    @Override
    protected void onMenuClick(int i) {
        // Maps the menu cmd to a panel. Most cases wait for the dismiss animation to end before
        // swapping curOps, so the old panel is gone first; the panel types 1, 2 and 3 match the
        // cases in onOperationClick.
        IMenu menu = (IMenu) menus.get(i);

        switch (menu.getCmd()) {
            case 1:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = effects;
                        // Highlights the stored effect; resolutions use -1 because none is stored
                        // as selected.
                        curOpIndex = effects.indexOf(curEffect);
                        if (enableHalfEffect) {
                            showOperationList(1);
                        } else {
                            showOperationGrid(1);
                        }
                    }
                });
                break;
            case 2:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = frames;
                        curOpIndex = frames.indexOf(curFrame);
                        showOperationGrid(2);
                    }
                });
                break;
            case 3:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOpIndex = -1;
                        curOps = resos;
                        showOperationList(3);
                    }
                });
                break;
            case 4:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The slider starts at the view's current split value; onProgressChanged
                        // writes changes back.
                        showOperationSb(4, R.array.adjustV, new float[]{surfaceView
                                .getSplitV()});
                    }
                });
                break;
            case 9:
                // sticker menu
                if (curPartHelper != null) {
                    // onLeave's result is ignored here, and the sticker helper takes over without
                    // a dismiss animation.
                    curPartHelper.onLeave();
                }

                curPartHelper = partStickerHelper;
                curPartHelper.showMenu(null);
                break;
            case 5:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showTextDialog("");
                    }
                });

                break;
        }
    }

    @Override
    protected void onOperationClick(int i) {
        // Effect and frame choices are stored as list indexes in preferences. A resolution entry
        // only changes the aspect ratio and returns before updateOperations, so curEffect and
        // curFrame stay unchanged; any other entry in the resolution list counts as an effect.
        IOperation operation = (IOperation) curOps.get(i);
        this.curOpIndex = i;

        switch (curOpType) {
            case 1:
                this.curEffect = operation;

                CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", i);
                break;
            case 2:
                this.curFrame = operation;

                CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", i);

                break;
            case 3:
                updateSelectedOp(false);
                if (operation != null && operation instanceof IResolution) {
                    float widthHeightRatio = ((IResolution) operation).getWHRatio();
                    HelperUtils.adjustResolution(activity, surfaceView, widthHeightRatio);
                    return;
                } else {
                    this.curEffect = operation;
                    CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", i);
                }
                break;
        }

        // Pushes the current effect and frame to the view after the selection highlight is
        // updated.
        updateSelectedOp(false);

        updateOperations();
    }

    @Override
    public void onOverlayMove(Overlay overlay) {

    }

    @Override
    public void onOverlayRemoved(Overlay overlay) {
        if (inputFiles != null) {
            // Removal relies on File equality of the paths, so the overlay path must match the
            // stored File's path as given.
            File file = new File(overlay.getImagePath());
            inputFiles.remove(file);
        }
    }

    @Override
    public void onOverlaySelect(Overlay overlay) {
        // Text overlays go to the text helper, stickers to the sticker helper, others to this; a
        // null overlay changes nothing. The selection is set on the current helper before a
        // switch, then the old helper leaves and the new one shows its menu for the overlay.
        PartHelper helper = overlay == null ? null
                : (overlay instanceof TextOverlay ? partTextHelper
                : (overlay instanceof StickerOverlay ? partStickerHelper : this));

        if (helper != null) {
            helper.dismissViewModal();
            this.curPartHelper.setSelectedOverlay(overlay);

            if (curPartHelper != helper) {
                if (this.curPartHelper != null) {
                    this.curPartHelper.onLeave();
                }

                this.curPartHelper = helper;
                this.curPartHelper.showMenu(overlay);
            }
        }
    }

    public void onPause() {
        // The activity must forward its lifecycle here so the surface view pauses and resumes with
        // it.
        surfaceView.onPause();
    }

    @Override
    protected void onProgressChanged(float progress) {
        // The slider value becomes the view's split, followed by a redraw.
        this.surfaceView.setSplitV(progress);
        this.surfaceView.requestRender();
    }

    public void onResume() {
        surfaceView.onResume();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onSurfaceCreated() {
        showBusyLayer();
        List list = loadMenus();
        // Adds the sticker menu before the last entry only when the view allows more than 8 texts.
        // The size check stops a second insert on recreation: with 5 loaded menus, menus grows to
        // 6, so next time 6 != 5 and the insert is skipped.
        if (list.size() > 0 && surfaceView.getMaxNumOfText() > 8 && menus.size() == list.size()) {

            this.menus.add(list.size() - 1,
                    new Menu(activity.getString(R.string.editor_common_sticker),
                            "thumbs/menus/menu_effect.png", null,
                            9));

            curOps = menus;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMenuList();
                }
            });
        }

        if (!isFilesPopulated) {
            this.surfaceView.addOverlays((File[]) inputFiles.toArray(new File[0]));
            isFilesPopulated = true;
        }
    }

    @Override
    protected void onTextAdded(String text) {
        surfaceView.addTextOverlay(text);
    }

    @Override
    public void onViewReady() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the view at a width/height ratio of 1.
                HelperUtils.adjustResolution(activity, surfaceView, 1);
            }
        });
    }

    public void randomOperations() {
        this.dismissViewModal();

        if (effects != null) {
            // Picks an index from 0 to 17 (Math.random() 0.5 gives 9); it is applied only if it is
            // inside effects, otherwise the effect stays.
            int effectIndex = (int) (Math.random() * 18.0);
            if (effectIndex < effects.size()) {
                this.curEffect = (IOperation) effects.get(effectIndex);
                CfManager.getInstantce()
                        .setPrefValue("PREF_EFFECT_ID", effects.indexOf(curEffect));
            }
        }

        if (frames != null) {
            this.curFrame = getRandomOperation(new List[]{frames});
            CfManager.getInstantce()
                    .setPrefValue("PREF_FRAME_ID", frames.indexOf(curFrame));
        }

        updateOperations();
    }

    protected void resetToHome() {
        // Posted to the UI thread because onImageReady may call it from elsewhere; returns to the
        // main menu type and closes any panel.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curOpType = 0;
                dismissViewModal();
            }
        });
    }

    public void saveEdit(boolean goingToFinish) {
        // The result arrives later in onImageReady, which hides or keeps the busy layer.
        showBusyLayer();

        this.goingToFinish = goingToFinish;

        surfaceView.requestToCapture();
    }

    @Override
    public void showMenu(Overlay overlay) {
        // The overlay argument is ignored; the main menu always shows with no overlay selected.
        selectedOverlay = null;
        curOps = menus;
        showMenuList();
    }

    public void trackballClicked() {
        surfaceView.trackballClicked();
    }

    protected void updateOperations() {
        // Effect comes first, then frame, in the array given to the view.
        surfaceView.setOperation(new IOperation[]{curEffect, curFrame});
    }

    @Override
    protected int getMenuBgColor() {
        // Returns a color resource id, not a color value.
        return R.color.default_main_editor_actionbar;
    }
}
