/*
 * Runs a collage editor for several photos on top of the base photo editor helper. It loads the
 * layout curves that fit the number of input photos, picks the one named by the launching intent
 * and pushes it to a CollageEditorSGLSV surface. A menu click opens a layout grid, hands control
 * to the border part helper, or falls back to the base class; picking a grid entry swaps the
 * current curve and redraws. Selecting an overlay routes control to the text, photo, sticker or
 * this helper, calling onLeave on the outgoing part before showMenu on the incoming one. The
 * background value is kept in a preference, restored when the surface is created and rewritten by
 * randomOperations.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoCollageSBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartSBorderHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartSPhotoHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageEditorSGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartSOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

public class PhotoCollageSBaseHelper extends PhotoEditorBaseHelper {

    /**
     * Command codes for the layout and background menus; the layout code also becomes curOpType
     * once showOperationGrid opens the grid, which is how onOperationClick recognises a layout
     * pick.
     */
    private static final int OP_TYPE_LAYOUT = 101;
    private static final int OP_TYPE_BG = 102;

    /**
     * Layout currently applied to the surface; it is sent again on every size change and used to
     * mark the matching grid entry.
     */
    protected ICurve curCurve;
    /**
     * ICurve entries loaded for the number of input files; they double as the operation list of
     * the layout grid.
     */
    protected List curves;


    protected PartSBorderHelper partSBorderHelper;
    protected PartSPhotoHelper partPhotoHelper;


    public PhotoCollageSBaseHelper(EditorBaseActivityHolder holder) {
        // The border helper below casts surfaceView to CollageEditorSGLSV, so it must hold one
        // once super(holder) returns; createSurfaceView supplies one when given null.
        super(holder);

        //photo helper
        createPartPhotoHelper();

        //border helper
        partSBorderHelper = new PartSBorderHelper(holder, (CollageEditorSGLSV) surfaceView);

        //get parameters
        int templateIdx = holder.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");

        this.curves = TemplateGenerator.loadCurves(inputFiles.size());

        // The intent's template index must lie inside the curves loaded for this photo count, or
        // get throws IndexOutOfBoundsException; a missing extra reads as 0 and selects the first
        // curve.
        this.curCurve = (ICurve) curves.get(templateIdx);
    }

    public void addImages(String[] images) {
        ((CollageEditorSGLSV) surfaceView).fillImageForEmptyOverlays(images);
    }

    @Override
    public void changeOrAddImage(File image) {
        // A null file is ignored, leaving the selected overlay's image unchanged.
        if (image != null) {
            ((CollageEditorSGLSV) surfaceView).updateCurrentOverlay(image);
        }
    }

    protected void createPartPhotoHelper() {
        partPhotoHelper = new PartSPhotoHelper((PhotoCollageSBaseActivity) activity, surfaceView, null, null);
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        // Falls back to a collage surface when none is passed in, which every CollageEditorSGLSV
        // cast in this class relies on.
        super.createSurfaceView(surfaceView == null ? new CollageEditorSGLSV(activity, this) : surfaceView);
    }

    public int getNumOfEmptyOverlays() {
        return ((CollageEditorSGLSV) surfaceView).getNumOfEmptyOverlays();
    }

    public boolean isEmpty() {
        return ((CollageEditorSGLSV) surfaceView).isScreenEmpty();
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList();
        menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", null, OP_TYPE_LAYOUT));
        menus.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_border.png", null, OP_TYPE_BG));
        // Command 5 has no case in onMenuClick, so the text menu is handled by the base class.
        menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
        return menus;
    }

    @Override
    protected void onMenuClick(int idx) {
        IMenu menu = (IMenu) menus.get(idx);

        // Any open modal is dismissed first; the layout case then dismisses again with a listener,
        // so the grid is shown only after that animation ends.
        dismissViewModal();
        // show operation
        switch (menu.getCmd()) {
            case OP_TYPE_LAYOUT: {
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Points the shared operation list at the curves and marks the current
                        // layout; indexOf yields -1 if curCurve is not in the list.
                        curOps = curves;
                        curOpIndex = curves.indexOf(curCurve);
                        showOperationGrid(OP_TYPE_LAYOUT);
                    }
                });
                break;
            }
            case OP_TYPE_BG: {
                // The outgoing part helper gets onLeave before the border helper takes over and
                // shows its menu.
                if (curPartHelper != null) curPartHelper.onLeave();
                curPartHelper = partSBorderHelper;
                curPartHelper.showMenu(null);
                break;
            }
            default: {
                super.onMenuClick(idx);
                break;
            }
        }
    }

    @Override
    protected void onOperationClick(int idx) {
        this.curOpIndex = idx;
        // The selection is updated before the switch, so it moves even for operation types this
        // override does not handle.
        updateSelectedOp(false);
        IOperation op = (IOperation) curOps.get(idx);

        switch (curOpType) {
            case OP_TYPE_LAYOUT: {
                // Only reached when the grid was opened from the layout menu, so the entry comes
                // from curves and can be cast to ICurve.
                curCurve = (ICurve) op;
                ((CollageEditorSGLSV) surfaceView).setCollage(curCurve);
                surfaceView.requestRender();
                break;
            }
        }
    }

    @Override
    public void onOverlaySelect(Overlay overlay) {
        PartHelper nextHelper = null;

        // A null overlay or an unrecognised type returns control to this helper and its main
        // collage menu.
        if (overlay != null) {
            if (overlay instanceof TextOverlay)
                nextHelper = partTextHelper;
            else if (overlay instanceof PartSOverlay) {
                nextHelper = partPhotoHelper;
                // The photo helper's menu is shown here for every photo overlay, even when that
                // helper is already current and the switch below is skipped, so moving between
                // photo cells refreshes it.
                nextHelper.showMenu(overlay);
            } else if (overlay instanceof StickerOverlay)
                nextHelper = partStickerHelper;
            else
                nextHelper = this;
        } else
            nextHelper = this;

        // The active helper learns of the new selection before any switch happens.
        curPartHelper.setSelectedOverlay(overlay);

        // Helpers switch only when they differ; for a photo overlay showMenu then runs a second
        // time on the new helper.
        if (curPartHelper != nextHelper) {
            //leave current part
            if (curPartHelper != null) curPartHelper.onLeave();

            //enter new part
            curPartHelper = nextHelper;
            curPartHelper.showMenu(overlay);
        }
    }

    /**
     * Width and height are unused; the current curve is simply applied again after every size
     * change.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        ((CollageEditorSGLSV) surfaceView).setCollage(curCurve);
    }

    @Override
    public void onSurfaceCreated() {
        // Once base setup has run, the stored background value written by randomOperations is
        // restored, or the default when nothing was saved.
        super.onSurfaceCreated();
        //change background color
        int c = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", 0x01000010);
        surfaceView.updateBackground(c);
    }

    @Override
    public void randomOperations() {
        int color = 0;
        // handle bg: either a pattern index or a plain RGB color
        if ((int) (Math.random() * 2) == 1) {
            // The result is 16777216 plus an index below getPatternSize(), always above 0xffffff,
            // the largest value the RGB branch can yield, so the two kinds of value never overlap.
            color = 16777216 + (int) (Math.random() * partSBorderHelper.getPatternSize());
        } else {
            Random rnd = new Random();
            // Masking with 0x00ffffff drops the alpha byte, e.g. argb(0xff, 0x12, 0x34, 0x56)
            // becomes 0x123456.
            color = 0x00ffffff & Color.argb(0xff, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        }
        // Saving the value lets onSurfaceCreated restore the same background the next time the
        // surface is created.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", color);
        surfaceView.updateBackground(color);
        surfaceView.requestRender();
    }

    @Override
    public void saveEdit(boolean goingToFinish) {
        ((CollageEditorSGLSV) surfaceView).clearBorderMark();
        // The border mark on the surface is cleared before the base save runs.
        super.saveEdit(goingToFinish);
    }

    @Override
    public void showMenu(Overlay overlay) {
        // After the base menu is shown, any border mark is cleared and the surface redrawn.
        super.showMenu(overlay);
        ((CollageEditorSGLSV) surfaceView).clearBorderMark();
        surfaceView.requestRender();
    }

}
