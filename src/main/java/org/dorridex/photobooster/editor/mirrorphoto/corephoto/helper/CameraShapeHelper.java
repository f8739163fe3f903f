/*
 * Camera helper that adds a shape layer between the effect and the frame and draws through a
 * ShapeCameraGLSV. Shapes come from five category lists loaded at construction. The chosen shape
 * is saved in PREF_SHAPE_ID as category * 1000 + index and decoded by restoreCurShape, so a stored
 * 2005 means item 5 of coolShapes. The r1 button opens a category menu of type 201, a category
 * click fills curOps and opens its grid, and a grid click sets curShape and saves the encoded id
 * before the base class handles the click too.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.ShapeCameraGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;

public class CameraShapeHelper extends CameraBaseHelper {

    /**
     * One type value marks both the category menu and the shape grid, so both click handlers check
     * this single value.
     */
    private static final int OP_TYPE_MENU_SHAPES = 201;
    /**
     * Category of the open grid, from 0 (basic) to 4 (flowers); it becomes the thousands part of
     * the saved id.
     */
    protected int curShapeCatId;
    protected List basicShapes, heartShapes, coolShapes, flowerShapes, animalShapes;
    protected IOperation curShape;

    public CameraShapeHelper(CameraBaseActivity cameraActivity) {
        super(cameraActivity);

        // init shapes
        enableHalfEffect = false;
        // All five lists are loaded before restoreCurShape picks from them, and basicShapes must
        // not be empty because it is the fallback.
        basicShapes = HelperUtils.loadShapes("basic/", "basic/", 10, 7, true);
        heartShapes = HelperUtils.loadShapes("hearts/", "hearts/", 10, 7, true);
        flowerShapes = HelperUtils.loadShapes("flowers/", "flowers/", 10, 7, true);
        coolShapes = HelperUtils.loadShapes("cool/", "cool/", 10, 7, true);
        animalShapes = HelperUtils.loadShapes("animals/", "animals/", 10, 7, true);

        restoreCurShape();
    }

    private void restoreCurShape() {

        int curShapeIdx = CfManager.getInstantce().getPrefValue("PREF_SHAPE_ID", 0);

        // Decodes category * 1000 + index; for example, 1003 gives category 1 (hearts) and index
        // 3. Any category above 3 maps to flowers, and 4 is the value written for flowers.
        int cat = curShapeIdx / 1000;
        curShapeIdx = curShapeIdx % 1000;
        List curDataSet = null;

        switch (cat) {
            case 0:
                curDataSet = basicShapes;
                break;

            case 1:
                curDataSet = heartShapes;
                break;

            case 2:
                curDataSet = coolShapes;
                break;

            case 3:
                curDataSet = animalShapes;
                break;

            default:
                curDataSet = flowerShapes;

                break;
        }

        // An index past the end of the list selects nothing here, so the check below falls back to
        // the first basic shape while curShape is still null.
        if (curDataSet != null && curDataSet.size() > curShapeIdx) {
            curShape = (IOperation) curDataSet.get(curShapeIdx);
        }

        if (curShape == null) {

            curShape = (IOperation) basicShapes.get(0);
        }

    }

    @Override
    protected void createSurfaceView() {
        // The surface is built from activity, with this helper as its listener.
        mSurfaceView = new ShapeCameraGLSV(activity, this);
    }

    @Override
    public void onBtnClick(int id) {

        if (id == R.id.camera_r1_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The order of shapeTypesMenuList must match the category switch in
                    // onConfigClick: 0 basic, 1 hearts, 2 cool, 3 animals, 4 flowers.
                    cameraMenuNames = activity.getResources().getStringArray(R.array.shapeTypesMenuList);

                    // The highlight resets to the first category each time the menu opens.
                    curOpIndex = 0;
                    showConfigMenu(OP_TYPE_MENU_SHAPES);

                }
            });

        } else {

            super.onBtnClick(id);
        }
    }

    /*******************************************************************************
     /********************************** OPERATIONS ********************************
     *******************************************************************************/
    @Override
    protected void onConfigClick(final int position) {

        if (curOpType == OP_TYPE_MENU_SHAPES) { // shapes

            // A position outside 0 to 4 leaves curOps unchanged.
            switch (position) {
                case 0:// basic
                    curOps = basicShapes;
                    break;

                case 1:// hearts
                    curOps = heartShapes;
                    break;

                case 2:// cool
                    curOps = coolShapes;
                    break;

                case 3:// animals
                    curOps = animalShapes;
                    break;

                case 4:// flowers
                    curOps = flowerShapes;
                    break;

                default:
                    break;
            }

            dismissViewModal(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // curShapeCatId is set only when the grid opens, so onOperationClick encodes
                    // ids with the category of the grid on screen.
                    curShapeCatId = position;
                    showOperationGrid(OP_TYPE_MENU_SHAPES);
                }
            });

        }

        // super.onConfigClick runs for every type, including the shape menu.
        super.onConfigClick(position);

    }

    @Override
    protected void onOperationClick(int position) {

        if (curOpType == OP_TYPE_MENU_SHAPES) { // shapes

            curShape = (IOperation) curOps.get(position);
            // For example, the third flower (category 4, position 2) is saved as 4002.
            int idx = curShapeCatId * 1000 + position;

            CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", idx); //$NON-NLS-1$

        }

        // The base handler also runs with the same position.
        super.onOperationClick(position);
    }

    /*******************************************************************************
     /********************************* UTILITIES **********************************
     *******************************************************************************/
    @Override
    public void randomOperations() {
        dismissViewModal();

        // get random shape category
        int index = (int) (Math.random() * 5.0);
        List dataSet = null;

        // index is 0 to 4 from Math.random() * 5 and uses the same category numbers as
        // restoreCurShape, so the saved id decodes back to this shape.
        switch (index) {
            case 0:
                dataSet = basicShapes;
                break;

            case 1:
                dataSet = heartShapes;
                break;

            case 2:
                dataSet = coolShapes;
                break;

            case 3:
                dataSet = animalShapes;
                break;

            default:
                dataSet = flowerShapes;

                break;
        }

        if (dataSet != null && dataSet.size() > 0) {
            // pick a random shape from the category
            int shapeIdx = (int) (Math.random() * dataSet.size());
            curShape = (IOperation) dataSet.get(shapeIdx);

            // For example, category 3 and shapeIdx 6 give 3006, which is animal shape 6.
            CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", shapeIdx + index * 1000); //$NON-NLS-1$
        }

        // The base class then handles the remaining random selections.
        super.randomOperations();
    }

    @Override
    public void updateOperations() {

        if (curEffect instanceof NoEffect) {
            // A NoEffect selection is replaced by the second effect in the list before reaching
            // the surface, so effects must hold at least two items.
            curEffect = (IOperation) effects.get(1);
        }

        // Three operations, in the order effect, shape, frame.
        mSurfaceView.setOperation(new IOperation[] { curEffect, curShape, curFrame });
    }

}
