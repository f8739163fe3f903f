/*
 * Drives a template-based collage. The constructor reads an optional template index from the
 * intent and builds the photo and border part helpers. onSurfaceCreated caps the input photos,
 * loads the layout grids for that photo count, applies the starting layout once and restores the
 * saved background colour. Menu clicks open the layout grid, hand control to the border helper, or
 * defer to the base helper, and overlay selection moves control among the text, photo and sticker
 * part helpers. curSplit, splits and curPartHelper carry this state between calls, and
 * randomOperations picks a new layout and background and stores the colour in preferences.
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
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoCollageBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartBorderHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part.PartPhotoHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageEditorGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.resolution.IResolution;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

public class PhotoCollageBaseHelper extends PhotoEditorBaseHelper {
    /**
     * Menu command codes; onOperationClick also compares them with curOpType to tell which grid
     * the tapped operation came from.
     */
    protected static final int OP_TYPE_BORDER = 102;
    protected static final int OP_TYPE_SPLIT = 101;

    protected PartBorderHelper partBorderHelper;
    protected PartPhotoHelper partPhotoHelper;

    protected CollageEditorGLSV surfaceView;
    protected IOperation curSplit;
    protected List splits;
    protected int templateIndex;

    public PhotoCollageBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
        // With no input photos the constructor stops here, so both part helpers stay null and
        // templateIndex stays 0.
        if (inputFiles.size() == 0) return;

        // Without the extra, templateIndex keeps 0; an index too large for the loaded grids is
        // reset to 0 in onSurfaceCreated.
        if (holder.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX"))
            templateIndex = holder.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");

        createPartPhotoHelper();
        // surfaceView must already be assigned here; createSurfaceView is where it is set.
        partBorderHelper = new PartBorderHelper(holder, surfaceView);
    }

    public void addImages(String[] imagePaths) {
        surfaceView.fillImageForEmptyOverlays(imagePaths);
    }

    @Override
    public void changeOrAddImage(File file) {
        if (file != null)
            surfaceView.updateCurrentOverlay(file);
    }

    protected void createPartPhotoHelper(){
        // Assumes the activity is a PhotoCollageBaseActivity; the cast throws otherwise.
        // Subclasses can override this to supply their own photo helper.
        partPhotoHelper = new PartPhotoHelper((PhotoCollageBaseActivity) activity, surfaceView, null, null);
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV glsv) {
        // A null argument gets the default collage view; any view passed in must be a
        // CollageEditorGLSV, or the cast below throws.
        if (glsv == null)
            glsv = new CollageEditorGLSV(this.activity, this);
        this.surfaceView = (CollageEditorGLSV) glsv;
        super.createSurfaceView(glsv);
    }

    public int getNumOfEmptyOverlays() {
        return surfaceView.getNumOfEmptyOverlays();
    }

    public boolean isEmpty() {
        return surfaceView.isScreenEmpty();
    }

    @Override
    protected List loadMenus() {
        // List order sets the positions that onMenuClick looks up; command 5 has no case below, so
        // it reaches the base helper.
        List<IMenu> menus = new ArrayList<IMenu>();
        menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", null, OP_TYPE_SPLIT));
        menus.add(new Menu(activity.getString(R.string.editor_collage_border_bg), "thumbs/menus/menu_border.png", null, OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
        return menus;
    }

    @Override
    protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        // Every command closes the open panel first. The layout case also waits for the close
        // animation, then switches curOps to the layout grids and highlights the current one;
        // indexOf gives -1 if curSplit is not in the list.
        dismissViewModal();

        switch (menu.getCmd()){
            case OP_TYPE_SPLIT: {
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = splits;
                        curOpIndex = curOps.indexOf(curSplit);
                        showOperationGrid(OP_TYPE_SPLIT);
                    }
                });
                break;
            }
            case OP_TYPE_BORDER: {
                // The outgoing part helper is told it is losing control before the border helper
                // takes over and shows its menu with no overlay.
                if (curPartHelper != null)
                    curPartHelper.onLeave();

                curPartHelper = partBorderHelper;
                curPartHelper.showMenu(null);
                break;
            }
            default:
                super.onMenuClick(position);
        }
    }

    @Override
    protected void onOperationClick(int position) {
        curOpIndex = position;
        updateSelectedOp(false);
        IOperation curOp = (IOperation) curOps.get(position);

        switch (curOpType) {
            case OP_TYPE_SPLIT: {
                // Applying a layout reassigns the overlays to the new cells and resets their
                // positions before one render, and the layout stays in curSplit for the next grid
                // display.
                curSplit = (IOperation) curOps.get(position);
                surfaceView.setLayout(curSplit);
                surfaceView.updateOverlays();
                surfaceView.resetPos();
                surfaceView.requestRender();
                break;
            }
            // Any curOpType other than the two handled here only updates the index and selection
            // state above.
            case 3: {
                // resolution operation
                float ratio = ((IResolution) curOp).getWHRatio();
                HelperUtils.adjustResolution(activity, surfaceView, ratio);
                break;
            }
        }
    }

    @Override
    public void onOverlaySelect(Overlay overlay) {
        // Null overlays and unmatched types leave control with this helper, which shows the main
        // menu.
        PartHelper nextHelper = this;
        if (overlay != null) {
            if (overlay instanceof TextOverlay) {
                nextHelper = partTextHelper;
            } else if (overlay instanceof PartOverlay) {
                nextHelper = partPhotoHelper;
                // The photo helper's menu is refreshed here even when the photo helper is already
                // current, because the early return below skips showMenu in that case.
                partPhotoHelper.showMenu(overlay);
            } else if (overlay instanceof StickerOverlay) {
                nextHelper = partStickerHelper;
            }
        }

        // The current helper is given the overlay before any switch; when the helper stays the
        // same, this is the only update apart from the photo menu.
        curPartHelper.setSelectedOverlay(overlay);
        if (curPartHelper == nextHelper) return;
        
        if (curPartHelper != null) 
        	curPartHelper.onLeave();

        curPartHelper = nextHelper;
        curPartHelper.showMenu(overlay);
    }

    @Override
    public void onSurfaceCreated() {
        // Photos are capped at three fewer than the surface's text limit: a limit of 12 keeps at
        // most 9 files.
        int maxNumOfText = surfaceView.getMaxNumOfText();
        if (inputFiles.size() > maxNumOfText - 3)
            inputFiles = inputFiles.subList(0, maxNumOfText - 3);

        // Grids are loaded for the capped photo count. curSplit is set only the first time, so a
        // recreated surface keeps the layout the user chose. An out-of-range index falls back to
        // 0: with 5 grids, index 7 becomes 0.
        splits = TemplateGenerator.loadGrids(inputFiles.size());
        if (curSplit == null) {
            if (templateIndex >= splits.size())
                templateIndex = 0;

            curSplit = (IOperation) splits.get(templateIndex);
            surfaceView.setLayout(curSplit);
        }

        super.onSurfaceCreated();

        // The stored background value is read from the same preference that randomOperations
        // writes.
        int curColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", 0x1000010);
        surfaceView.updateBackground(curColor);
    }

    @Override
    public void randomOperations() {
        curSplit = getRandomOperation(new List[] {splits});
        surfaceView.setLayout(curSplit);
        surfaceView.updateOverlays();
        surfaceView.resetPos();

        int color;
        // A coin flip picks between a pattern and a plain colour. A pattern value is its index
        // plus 0x1000000, so with 10 patterns it lies in 0x1000000 to 0x1000009.
        if ((int) (Math.random() * 2) == 1) {
            // pattern background, stored above the plain RGB range
            color = (int) (Math.random() * partBorderHelper.getPatternSize()) + 0x1000000;
        } else {
            Random random = new Random();
            int red = random.nextInt(256);
            int green = random.nextInt(256);
            int blue = random.nextInt(256);
            // The alpha byte is masked off, so a plain colour always stays below 0x1000000 and
            // cannot be confused with a pattern value; red 255, green 0, blue 0 gives 0xFF0000.
            color = Color.argb(255, red, green, blue) & 0x00FFFFFF;
        }

        // Persisting the colour makes the next onSurfaceCreated restore this same background.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", color);
        surfaceView.updateBackground(color);
        surfaceView.requestRender();
    }

    @Override
    public void showMenu(Overlay overlay) {
        super.showMenu(overlay);
        surfaceView.setCurIndex(-1);
        surfaceView.requestRender();
    }

	@Override
	protected int getMenuBgColor() {
		return R.color.collage_color;
	}
}
