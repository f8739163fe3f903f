/*
 * Lets the user add sticker overlays from categories read out of stickers.json, then rotate,
 * resize or remove a selected sticker. With no overlay selected, the menu lists the categories,
 * each cmd being its index in iOperationSticker, and picking one fills the grid whose tap adds a
 * sticker to the surface. With an overlay selected, showMenu swaps in action entries whose cmd
 * codes start at 401, and onMenuClick tells these apart from category indexes by comparing against
 * the category count. Size goes through a seek bar that maps a ratio to a scale of 0.5 plus three
 * times the ratio, and the menu converts the current scale back to that ratio.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.sticker.Sticker;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper xử lý các chức năng liên quan đến thêm sticker
 */
public class PartStickerHelper extends PartHelper{
    /**
     * The holder this helper was made for; kept per helper, so a destroyed editor is not held.
     */
    private EditorBaseActivityHolder editorBaseActivityHolder;
    private static final String TAG = "PartStickerHelper";
    // Các hằng số xác định loại action hiển thị trong grid option của sticker
    private static final int OP_TYPE_SK_BLUE = 301;
    private static final int OP_TYPE_SK_VIOLET = 302;
    private static final int OP_TYPE_SK_YELLOW = 303;
    private static final int OP_TYPE_REMOVE = 401;
    private static final int OP_TYPE_BG_COLOR = 402;
    private static final int OP_TYPE_SIZE = 403;
    private static final int OP_TYPE_RIGHT_ROTATE = 404;
    private static final int OP_TYPE_LEFT_ROTATE = 405;

    /**
     * Holds one list of Sticker operations per JSON category, in file order, so category i's grid
     * is iOperationSticker.get(i). loadMenus appends without clearing, so after a reload the first
     * entries are still those of the first load.
     */
    ArrayList<ArrayList<IOperation>> iOperationSticker = new ArrayList<ArrayList<IOperation>>();

    public PartStickerHelper(EditorBaseActivityHolder activityHolder, EditorBaseGLSV glSurfaceView) {
        super(activityHolder, glSurfaceView);
        try {
            this.editorBaseActivityHolder = activityHolder;
        } catch (Exception e) {
        }
    }

    @Override
    protected List loadMenus() {
        List ret = new ArrayList();
        try {
            String jsonStickers = Utils.readFromAssets(activity, "stickers.json");
            JSONObject jObject = new JSONObject(jsonStickers);
            JSONArray jArray = jObject.optJSONArray("category");
            for (int i = 0; i < jArray.length(); i++) {
                ArrayList<IOperation> iOperations = new ArrayList<>();
                JSONObject jsonObject = jArray.getJSONObject(i);
                JSONArray stickers = jsonObject.getJSONArray("images");
                String name = jsonObject.getString("name");
                String defaultIcon = jsonObject.getString("default");
                String[] stickersArray = new String[stickers.length()];
                for (int j = 0; j < stickers.length(); j++) {
                    stickersArray[j] = stickers.getString(j);
                    // Only the image path and the position are set on each Sticker; the other
                    // string arguments are empty.
                    iOperations.add(new Sticker("", "", stickersArray[j], "", j));
                }
                iOperationSticker.add(iOperations);
                ret.add(new Menu(name, defaultIcon, null, i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void onColorChanged(int newColor) {
        // The chosen color is saved as the picker's next start color and applied to the selected
        // overlay, which must be a StickerOverlay.
        CfManager.getInstantce().setPrefValue("PREF_STICKER_BG_COLOR", newColor);
        ((StickerOverlay)selectedOverlay).setBgColor(newColor);
        surfaceView.requestRender();
    }

    @Override
    public boolean onLeave() {
        // curOpType is reset in both cases, but the selected overlay is dropped only when
        // dismissViewModal returns false.
        boolean ret = dismissViewModal(null, 0);
        curOpType = 0;
        if (!ret)
            selectedOverlay = null;
        return ret;
    }

    @Override
    protected void onMenuClick(int index) {
        try {
            final IMenu imenu = (IMenu) menus.get(index);
            // The open modal is dismissed at once; for a category, a second dismiss carries the
            // callback that opens the grid after the animation.
            dismissViewModal();
            // Category cmds run from 0 to count-1 while action codes start at 401, so this test
            // separates them as long as there are fewer than 401 categories.
            if (imenu.getCmd() < iOperationSticker.size()) {
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            // curOps is assigned inside the callback, so the grid and
                            // onOperationClick both use the category picked here.
                            curOps = iOperationSticker.get(imenu.getCmd());
                            showOperationGrid(imenu.getCmd());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            }
            switch (imenu.getCmd()) {
                case OP_TYPE_REMOVE:
                    surfaceView.removeStickerOverlay(selectedOverlay);
                    surfaceView.requestRender();
                    activity.onBackPressed();
                    break;

                case OP_TYPE_SIZE:
                    // This is the inverse of onProgressChanged: a scale of 2.0 gives (2.0 - 0.5) /
                    // 3 = 0.5 as the seek bar's start value.
                    float scale = (selectedOverlay.getScaleX() - 0.5f) / 3;
                    showOperationSb(OP_TYPE_SIZE, R.array.overlaySize, new float[]{scale});
                    break;

                case OP_TYPE_RIGHT_ROTATE:
                    // Each tap turns the sticker by a fixed 0.08 in getAngle's units; the left
                    // rotate subtracts the same step.
                    float rightAngle = (float) (selectedOverlay.getAngle() + 0.08);
                    try {
                        selectedOverlay.setAngle(rightAngle);
                        surfaceView.requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case OP_TYPE_LEFT_ROTATE:
                    float leftAngle = (float) (selectedOverlay.getAngle() - 0.08);
                    try {
                        selectedOverlay.setAngle(leftAngle);
                        surfaceView.requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case OP_TYPE_BG_COLOR:
                    // The picker opens on the last saved sticker background color, or on 0 if none
                    // was saved.
                    int curBgColor = CfManager.getInstantce().getPrefValue("PREF_STICKER_BG_COLOR", 0);
                    showColorPickDialog(curBgColor, true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onOperationClick(int index) {
        IOperation curOp = (IOperation) curOps.get(index);
        // String.replace swaps every "small" in the thumbnail path for "big", so
        // "stickers/small/a.png" becomes "stickers/big/a.png", and that path is passed to
        // addStickerOverlay.
        String stickerPath = curOp.getThumbPath().replace("small", "big");
        surfaceView.addStickerOverlay(stickerPath);
        // Back is pressed twice after adding, so the editor steps back two levels.
        activity.onBackPressed();
        activity.onBackPressed();

    }

    @Override
    protected void onProgressChanged(float ratio) {
        // A ratio of 0 gives scale 0.5 and a ratio of 1 gives 3.5; both axes get the same value,
        // so the sticker keeps its proportions.
        float scale = 0.5f + ratio * 3;
        selectedOverlay.setScaleX(scale);
        selectedOverlay.setScaleY(scale);
        surfaceView.requestRender();
    }

    @Override
    public void showMenu(Overlay item) {
        selectedOverlay = item;
        if (selectedOverlay != null) {
            menus.clear();
            menus.add(new Menu(activity.getString(R.string.editor_action_remove), "thumbs/menus/text_remove.png", null, OP_TYPE_REMOVE));
            menus.add(new Menu(activity.getString(R.string.editor_action_rleft), "thumbs/menus/menu_rotate_left.png", null, OP_TYPE_LEFT_ROTATE));
            menus.add(new Menu(activity.getString(R.string.editor_action_rright), "thumbs/menus/menu_rotate_right.png", null, OP_TYPE_RIGHT_ROTATE));
            menus.add(new Menu(activity.getString(R.string.editor_action_size), "thumbs/menus/menu_reso.png", null, OP_TYPE_SIZE));
        } else {
            menus = loadMenus();
        }

        curOps = menus;
        showMenuList();
    }
}
