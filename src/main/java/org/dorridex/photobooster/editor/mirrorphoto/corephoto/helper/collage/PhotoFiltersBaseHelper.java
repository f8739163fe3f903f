/*
 * Runs a single-photo filter editor on a FiltersEditorGLSV surface, where a layout curve splits
 * the photo into parts and each part gets one randomly chosen filter. The starting layout comes
 * from a stored preference. updateFilters is the shared step used by the effect menu, a layout
 * pick, a square surface change and randomOperations; it clears the old filters, adds new ones and
 * refreshes the filtered photo. The border menu hands control to the filters border part helper.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.FiltersBorderHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.FiltersEditorGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

public class PhotoFiltersBaseHelper extends PhotoEditorBaseHelper {
    /**
     * Command codes for the layout and border menus; the layout code is also the curOpType set by
     * showOperationList.
     */
    private static final int OP_TYPE_CURVE = 101;
    private static final int OP_TYPE_BORDER = 102;
    private IOperation curCurve;
    /**
     * All layouts are loaded up front; the constructor, the layout list and randomOperations all
     * index into this list.
     */
    private List layouts = TemplateGenerator.loadAllCurves(5);

    private FiltersBorderHelper filtersBorderHelper;


    public PhotoFiltersBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);

        int idx = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        // A stored index at or past the end of the list falls back to layout 0, e.g. with 20
        // layouts a stored 27 gives the first one.
        curCurve = (IOperation) layouts.get(idx >= layouts.size() ? 0 : idx);

        filtersBorderHelper = new FiltersBorderHelper(activity, (FiltersEditorGLSV) surfaceView);
    }

    private IOperation getRandomFilter( ){
        // The index runs from 0 to 16, so effects must hold at least 17 entries, and only the
        // first 17 can ever be chosen.
        int index = (int) (Math.random() * 17);
        return (IOperation) effects.get(index);
    }

    private void updateFilters(){
        ICurve curve = (ICurve) curCurve;
        // initPaths runs before getPartCount is read.
        curve.initPaths(0, 0);
        int numOfPart = curve.getPartCount();

        ((FiltersEditorGLSV) surfaceView).clearFilters();
        // Each part gets its own one-element filter array, e.g. a four-part curve gets four
        // independent random filters once the old ones are cleared.
        for (int i=0; i<numOfPart; i++){
            ((FiltersEditorGLSV) surfaceView ).addFilters(new IOperation[]{getRandomFilter()});
        }

        ((FiltersEditorGLSV) surfaceView).setCollage(curve);
        ((FiltersEditorGLSV) surfaceView).updateFilteredPhoto();
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        // Assigns the field directly instead of calling the base createSurfaceView, defaulting to
        // the filters surface that the casts in this class need.
        this.surfaceView = surfaceView == null ? new FiltersEditorGLSV(activity, this) : surfaceView;
    }


    @Override
    protected List loadMenus() {
        List menus = new ArrayList();
        // Command 1 is the effect menu; onMenuClick handles it by rolling new filters, not through
        // the base class.
        menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", null, 1));
        menus.add(new Menu(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_border.png", null, OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", null, OP_TYPE_CURVE));
        return menus;
    }


    @Override
    protected void onMenuClick(int idx) {
        IMenu menu = (IMenu) menus.get(idx);

        switch (menu.getCmd()) {
            case OP_TYPE_CURVE: {
                curOps = layouts;
                // Marks the current layout in the list; indexOf gives -1 if curCurve is not among
                // the layouts.
                curOpIndex = layouts.indexOf(curCurve);
                showOperationList(OP_TYPE_CURVE);
                break;
            }
            case OP_TYPE_BORDER:{
                if (curPartHelper != null) curPartHelper.onLeave();
                curPartHelper = filtersBorderHelper;
                curPartHelper.showMenu(null);
                break;
            }
            case 1:{
                updateFilters();
                break;
            }
            // Any other command, including the Text menu's 5, goes to the base class.
            default: super.onMenuClick(idx);
        }
    }

    @Override
    protected void onOperationClick(int idx) {
        curOpIndex = idx;

        switch (curOpType) {
            case PhotoFiltersBaseHelper.OP_TYPE_CURVE: {
                // The layout is taken from layouts by index rather than from curOps, then new
                // random filters are applied to it.
                curCurve = (IOperation) layouts.get(idx);
                updateFilters();
                break;
            }
        }
        // The base handler runs for every operation type, after the layout case.
        super.onOperationClick(idx);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Filters are rebuilt only for a square surface, e.g. 1080x1080 triggers updateFilters
        // while 1080x1920 does not.
        if (width == height)
            updateFilters();
    }

    @Override
    public void onSurfaceCreated() {
        // After base setup, a Text menu is inserted before the last entry only when there are
        // exactly four menus and the surface allows more than 8 texts; the insert raises the count
        // to five, so a repeated call does not add it twice.
        super.onSurfaceCreated();

        //add the text menu when enough text overlays are supported
        if (surfaceView.getMaxNumOfText() > 8 && menus.size() == 4)
            menus.add(menus.size() - 1, new Menu("Text", "thumbs/menus/menu_text.png", null, 5));

        //update background
        int color = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 5536256);
        // Applies the stored camera background value, or its default when nothing was saved.
        surfaceView.updateBackground(color);
    }


    @Override
    public void randomOperations() {
        //random layout with new filters
        curCurve = getRandomOperation(new List[]{layouts});
        // A new random layout always gets a fresh set of random filters as well.
        updateFilters();
    }
}
