/*
 * Loads five groups of photo shapes, builds a category menu for them, and hands the shape the user
 * picks to the main helper. Picking a category points curOps at that group and opens its grid once
 * the menu's dismiss animation ends; tapping a grid cell gives that shape to the main helper and
 * asks it to refresh. getRandomShape and getShape share one saved preference, PREF_SHAPE_ID, which
 * packs a group code and an index so that a random pick can be restored later.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoShapeBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

/**
 * Helper xử lý các chức năng liên quan đến khung ảnh.
 */
public class PartShapeHelper extends PartHelper{
    // Các const xác định loại nút hiển thị trong grid option của Shape
    private static final int OP_TYPE_BASIC_SHAPE = 201;
    private static final int OP_TYPE_HEART_SHAPE = 202;
    private static final int OP_TYPE_FLOWER_SHAPE = 203;
    private static final int OP_TYPE_COOL_SHAPE = 204;
    private static final int OP_TYPE_ANIMAL_SHAPE = 205;
    // Object chứa các khung ảnh đã load
    protected List basicShapes, heartShapes, flowerShapes, coolShapes, animalShapes;
    // Tham chiếu đến main helper
    private PhotoShapeBaseHelper mainHelper;

    public PartShapeHelper(EditorBaseActivityHolder activityHolder, EditorBaseGLSV surfaceView, PhotoShapeBaseHelper mainHelper) {
        super(activityHolder, surfaceView);

        this.mainHelper = mainHelper;
        // Each group is filled by HelperUtils.loadShapes from its own asset folder, and its list
        // order is what both the grid index and the saved shape id refer to.
        basicShapes = HelperUtils.loadShapes("basic/", "basic/", 10, 1, false);
        heartShapes = HelperUtils.loadShapes("hearts/", "hearts/", 10, 1, false);
        flowerShapes = HelperUtils.loadShapes("flowers/", "flowers/", 10, 1, false);
        coolShapes = HelperUtils.loadShapes("cool/", "cool/", 10, 1, false);
        animalShapes = HelperUtils.loadShapes("animals/", "animals/", 10, 1, false);

        // Load menus
        menus = loadMenus();
    }

    /**
     * Picks a random group and a random shape in it, saves its id and returns it; if the chosen
     * group is null or empty, it returns the first basic shape and leaves the saved id unchanged.
     */
    public IOperation getRandomShape() {
        List temp = null;
        // Math.random() is below 1, so style is 0 to 4. These group codes (0 basic, 1 heart, 2
        // cool, 3 animal, 4 flower) are not in the order of the OP_TYPE menu codes, and getShape
        // must use the same mapping.
        int style = (int) (Math.random() * 5);
        switch (style) {
            case 0:
                temp = basicShapes;
                break;
            case 1:
                temp = heartShapes;
                break;
            case 2:
                temp = coolShapes;
                break;
            case 3:
                temp = animalShapes;
                break;
            default:
                temp = flowerShapes;
                break;
        }
        IOperation curShape = null;
        if(temp != null && temp.size() > 0){
            int idx = (int) (Math.random() * temp.size());
            curShape = (IOperation) temp.get(idx);
            // The id packs the group as thousands and the index below that, so style 2 with index
            // 7 is saved as 2007; this decodes correctly only while a group has fewer than 1000
            // shapes.
            CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", idx + (style * 1000));
        }
        return curShape != null ? curShape : (IOperation) basicShapes.get(0);
    }

    /**
     * Restores the shape saved by getRandomShape; with no saved value, the default 0 decodes to
     * the first basic shape.
     */
    public IOperation getShape(){
        int id = CfManager.getInstantce().getPrefValue("PREF_SHAPE_ID", 0);
        // Decoding reverses the packing: 2007 gives style 2 (cool) and index 7, and any style
        // above 3 lands in the flower group through the default branch.
        int style = id / 1000;
        int idx = id % 1000;

        List temp = null;
        switch (style){
            case 0:
                temp = basicShapes;
                break;
            case 1:
                temp = heartShapes;
                break;
            case 2:
                temp = coolShapes;
                break;
            case 3:
                temp = animalShapes;
                break;
            default:
                temp = flowerShapes;
                break;
        }
        IOperation curShape = null;
        // A saved index past the end of its group, such as 1015 when there are fewer than 16 heart
        // shapes, falls back to the first basic shape.
        if(temp != null && temp.size() > idx){
            curShape = (IOperation) temp.get(idx);
        }
        return curShape != null ? curShape : (IOperation) basicShapes.get(0);
    }

    @Override
    protected List loadMenus() {
        List ret = new ArrayList();
        // Each entry's cmd is its OP_TYPE code, which onMenuClick switches on; all five entries
        // share the same thumbnail.
        ret.add(new Menu(activity.getString(R.string.editor_shape_basic), "thumbs/menus/menu_effect.png", null, OP_TYPE_BASIC_SHAPE));
        ret.add(new Menu(activity.getString(R.string.editor_shape_heart), "thumbs/menus/menu_effect.png", null, OP_TYPE_HEART_SHAPE));
        ret.add(new Menu(activity.getString(R.string.editor_shape_flower), "thumbs/menus/menu_effect.png", null, OP_TYPE_FLOWER_SHAPE));
        ret.add(new Menu(activity.getString(R.string.editor_shape_cool), "thumbs/menus/menu_effect.png", null, OP_TYPE_COOL_SHAPE));
        ret.add(new Menu(activity.getString(R.string.editor_shape_animal), "thumbs/menus/menu_effect.png", null, OP_TYPE_ANIMAL_SHAPE));
        return ret;
    }

    @Override
    protected void onMenuClick(int index) {
        // index is the position in the menu list, not an OP_TYPE value; the OP_TYPE comes from
        // getCmd().
        final IMenu menu = (IMenu) menus.get(index);
        switch (menu.getCmd()){
            case OP_TYPE_BASIC_SHAPE:
                // curOps is set now, before the dismiss animation, so the grid opened in the
                // callback shows the chosen group; a cmd outside the five codes leaves curOps as
                // it was.
                curOps = basicShapes;
                break;

            case OP_TYPE_HEART_SHAPE:
                curOps = heartShapes;
                break;

            case OP_TYPE_FLOWER_SHAPE:
                curOps = flowerShapes;
                break;

            case OP_TYPE_COOL_SHAPE:
                curOps = coolShapes;
                break;

            case OP_TYPE_ANIMAL_SHAPE:
                curOps = animalShapes;
                break;
        }

        // Dismiss menu hiện tại rồi mới hiển thị menu tương ứng
        dismissViewModal(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showOperationGrid(menu.getCmd());
            }
        });
    }

    @Override
    protected void onOperationClick(int index) {
        IOperation op = (IOperation) curOps.get(index);
        curOpIndex = index;
        // The selection highlight is updated on every tap, before the shape reaches the main
        // helper.
        updateSelectedOp(false);

        // Only the five shape codes forward the shape to the main helper; with any other
        // curOpType, the tap just moves the highlight.
        switch (curOpType) {
            case OP_TYPE_BASIC_SHAPE:
            case OP_TYPE_HEART_SHAPE:
            case OP_TYPE_FLOWER_SHAPE:
            case OP_TYPE_COOL_SHAPE:
            case OP_TYPE_ANIMAL_SHAPE:
                mainHelper.setCurShape(op);
                mainHelper.updateOperations();
                break;
        }
    }
}
