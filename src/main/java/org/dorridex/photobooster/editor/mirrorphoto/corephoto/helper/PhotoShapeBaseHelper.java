/*
 * Specializes the editor for shape photos. It builds a ShapeEditorGLSV, replaces the main menu
 * with shape, background and text entries, and hands the shape and background menus to two part
 * helpers. The view receives the current background pattern and shape instead of an effect and a
 * frame. The background choice lives in the PREF_SHAPE_BG_COLOR preference, holding either a color
 * or a pattern index; updateOperations decodes it on each call, so randomOperations writes the
 * preference first.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartShapeBgHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartShapeHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.ShapeEditorGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

public class PhotoShapeBaseHelper extends PhotoEditorBaseHelper {

    /**
     * These cmd values differ from the base cmds 1 to 5 and 9, so the default branch can forward
     * every other cmd to the base class.
     */
    private static final int OP_TYPE_BG = 102;
    private static final int OP_TYPE_SHAPES = 101;

    protected PartShapeHelper shapeHelper;
    protected PartShapeBgHelper shapeBgHelper;

    protected IOperation curPattern;
    protected IOperation curShape;

    /**
     * The cast to ShapeEditorGLSV holds because the overriding createSurfaceView builds one when
     * the base constructor passes null.
     */
    public PhotoShapeBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
        this.shapeHelper = new PartShapeHelper(holder, surfaceView, this);
        this.shapeBgHelper = new PartShapeBgHelper(holder, (ShapeEditorGLSV) surfaceView, this);
        this.curShape = shapeHelper.getShape();
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        this.surfaceView = surfaceView != null ? surfaceView
                : new ShapeEditorGLSV(activity, this);
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList();
        menus.add(new Menu(activity.getString(R.string.editor_shape_name),
                "thumbs/menus/menu_effect.png", null,
                OP_TYPE_SHAPES));

        menus.add(new Menu(activity.getString(R.string.editor_common_bg),
                "thumbs/menus/menu_border.png", null,
                OP_TYPE_BG));

        // 5 = text menu
        menus.add(new Menu(activity.getString(R.string.editor_common_text),
                "thumbs/menus/menu_text.png", null,
                5));

        return menus;
    }

    @Override
    protected void onMenuClick(int i) {
        // Closes any panel at once, without waiting for an animation; shape and background hand
        // control to their part helpers.
        dismissViewModal();
        IMenu menu = (IMenu) menus.get(i);

        switch (menu.getCmd()) {
            case OP_TYPE_SHAPES:
                this.curPartHelper = this.shapeHelper;
                this.curPartHelper.showMenu(null);
                break;
            case OP_TYPE_BG:
                this.curPartHelper = this.shapeBgHelper;
                this.curPartHelper.showMenu(null);
                break;
            default:
                super.onMenuClick(i);
                break;
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Reapplies pattern and shape on each size change of the surface.
        updateOperations();
    }

    @Override
    public void randomOperations() {
        dismissViewModal();

        // Chooses pattern or plain color, each with about even odds.
        int pattern = (int) (Math.random() * 2);
        int color;

        if (pattern == 1) {
            // Trace: index 3 gives 0x01000003, which updateOperations decodes as pattern 3.
            int index = (int) (Math.random() * shapeBgHelper.getPatternSize());
            // alpha byte 0x01 marks a pattern index instead of a color
            color = 0x01000000 + index;

            this.setCurPattern(shapeBgHelper.getPattern(index));
        } else {
            Random rnd = new Random();
            color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
                    rnd.nextInt(256));
            // Clears the alpha byte: argb(255,16,32,48) = 0xFF102030 becomes 0x00102030, which
            // decodes to pattern index 0.
            color &= 0xffffff;
        }

        CfManager.getInstantce()
                .setPrefValue("PREF_SHAPE_BG_COLOR", color);

        ((ShapeEditorGLSV) surfaceView).updateShapeBg(color);

        // Set before updateOperations, which reads the just-written preference and sends both
        // shape and pattern to the view.
        this.setCurShape(shapeHelper.getRandomShape());

        updateOperations();

        surfaceView.requestRender();
    }

    public void setCurPattern(IOperation pattern) {
        this.curPattern = pattern;
    }

    public void setCurShape(IOperation shape) {
        this.curShape = shape;
    }

    @Override
    public void showMenu(Overlay overlay) {
        super.showMenu(overlay);
    }

    @Override
    public void updateOperations() {
        // Default -1 has alpha 0xff, so with no stored value index 0 is used; updateShapeBg always
        // gets the raw stored value.
        int color = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_COLOR", -1);
        // Masking with 0xff keeps only the top byte, even though the shift keeps the sign.
        int alpha = (color >> 24) & 0xff;
        int index = alpha == 0x01 ? color & 0x00ffffff : 0;

        this.curPattern = shapeBgHelper.getPattern(index);
        ((ShapeEditorGLSV) surfaceView).updateShapeBg(color);

        this.surfaceView.setOperation(new IOperation[]{curPattern,
                this.curShape});
    }
}
