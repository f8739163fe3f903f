/*
 * Drives a free-form collage with frames. The constructor builds the free-form border and photo
 * part helpers and restores the last chosen frame from preferences. onSurfaceCreated uses the
 * surface's text limit to decide whether to add effect, text and sticker menus, and how many input
 * photos to keep, before running the base setup and the border helper's setup. Menu and overlay
 * events move control among part helpers as in the template collage. Frame choices are saved to
 * preferences, and added images are appended both to inputFiles and to the surface.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartFBorderHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartFPhotoHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageEditorFGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartFOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

public class PhotoCollageFBaseHelper extends PhotoEditorBaseHelper {
    protected static final int OP_TYPE_BORDER = 102;

    protected PartFBorderHelper partFBorderHelper;
    protected PartFPhotoHelper partFPhotoHelper;

    public PhotoCollageFBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
        // With no input photos both part helpers stay null and curFrame is not restored.
        if (inputFiles.size() == 0) return;

        // surfaceView must be a CollageEditorFGLSV for this cast; createSurfaceView's default
        // creates that type.
        partFBorderHelper = new PartFBorderHelper(holder, (CollageEditorFGLSV) surfaceView);
        partFPhotoHelper = new PartFPhotoHelper(holder, surfaceView);

        // The saved frame position, or 6 if none is saved, is used directly as an index into
        // frames, so it must fall within that list.
        curFrame = (IOperation) frames.get(CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_FG_FRAME", 6));
    }

    @Override
    public void changeOrAddImage(File file) {
        Utils.printLog("PhotoEditorBaseHelper", "changeImage");

        if (inputFiles != null && file != null) {
            // The file is recorded in inputFiles as well as added to the surface, so both keep the
            // same set of photos.
            inputFiles.add(file);
            surfaceView.addOverlays(new File[]{file});
        }
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV glsv) {
        if (glsv == null)
            glsv = new CollageEditorFGLSV(activity, this);
        super.createSurfaceView(glsv);
    }


    @Override
    protected List loadMenus() {
        List<IMenu> menus = new ArrayList<IMenu>();
        menus.add(new Menu(activity.getString(R.string.editor_collage_border_bg), "thumbs/menus/menu_border.png", null, OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", null, 2));
        return menus;
    }

    @Override
    protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        switch (menu.getCmd()) {
            // The frame grid opens only after the close animation ends, with the current frame
            // highlighted; the border case below closes the panel and switches helper at once.
            case 2: {
                // frame menu
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = frames;
                        curOpIndex = curOps.indexOf(curFrame);
                        showOperationGrid(2);
                    }
                });
                break;
            }
            case OP_TYPE_BORDER: {
                dismissViewModal();
                if (curPartHelper != null)
                    curPartHelper.onLeave();

                curPartHelper = partFBorderHelper;
                curPartHelper.showMenu(null);
                break;
            }
            default:
                super.onMenuClick(position);
        }
    }

    @Override
    protected void onOperationClick(int position) {
        if (curOpType == 2) {
            // The tapped frame position is saved before the base helper applies it, and the
            // constructor reads it back on the next launch.
            CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_FG_FRAME", position);
        }

        super.onOperationClick(position);
    }

    @Override
    public void onOverlaySelect(Overlay overlay) {
        PartHelper nextHelper = this;
        if (overlay != null) {
            if (overlay instanceof TextOverlay) {
                nextHelper = partTextHelper;
            } else if (overlay instanceof PartFOverlay) {
                nextHelper = partFPhotoHelper;
            } else if (overlay instanceof StickerOverlay) {
                nextHelper = partStickerHelper;
            }
        }

        // The incoming helper's panel is dismissed even when the helper does not change.
        nextHelper.dismissViewModal();
        curPartHelper.setSelectedOverlay(overlay);
        if (curPartHelper == nextHelper) return;

        if (curPartHelper != null)
            curPartHelper.onLeave();

        curPartHelper = nextHelper;
        curPartHelper.showMenu(overlay);
    }

    @Override
    public void onSurfaceCreated() {
        int maxCount = surfaceView.getMaxNumOfText();
        if (maxCount > 8) {
            // The three extra menus are added only while the list still holds its original two, so
            // later calls do not duplicate them; the list is redrawn on the UI thread because
            // views may be touched only there.
            if (menus.size() == 2) {
                menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", null, 1));
                menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
                menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_effect.png", null, 9));

                curOps = menus;
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMenuList();
                    }
                });
            }

            // With 12 slots, for example, 12 minus 11 leaves room for just 1 photo; 9 to 11 slots
            // leave none.
            maxCount = Math.max(maxCount - 11, 0);
            if (inputFiles.size() > maxCount)
                inputFiles = inputFiles.subList(0, maxCount);
        } else {
            // For limits of 8 or less, four slots are held back: a limit of 8 keeps at most 4
            // photos, and no effect is applied.
            maxCount -= 4;
            if (inputFiles.size() > maxCount)
                inputFiles = inputFiles.subList(0, maxCount);

            curEffect = new NoEffect();
        }

        // The base setup runs on the trimmed inputFiles, and only then are the border helper and
        // operations set up.
        super.onSurfaceCreated();
        partFBorderHelper.onSurfaceCreated();

        updateOperations();
    }

    @Override
    public void randomOperations() {
        // Random changes here cover only the border and background, chosen by the border helper
        // after the open panel closes.
        dismissViewModal();
        partFBorderHelper.randomOperations();
    }
}
