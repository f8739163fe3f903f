/*
 * Runs the border menu of the filter editor surface, offering width, colour and pattern.
 * onMenuClick dispatches on each menu's command: width opens a seek bar whose changes come back
 * through onProgressChanged, pattern opens an operation list whose taps arrive in
 * onOperationClick, and colour opens a picker whose result lands in onColorChanged. Colour and
 * pattern choices share one preference key and are pushed straight to the surface, a pattern being
 * encoded as 16777216 plus its index so it can never be mistaken for a 24-bit RGB value.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.FiltersEditorGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

public class FiltersBorderHelper extends PartHelper {
	protected FiltersEditorGLSV surfaceView;
	protected List patterns;
	protected static final int OP_TYPE_BORDERWIDTH = 501;
	protected static final int OP_TYPE_BGPATTERN = 502;
	protected static final int OP_TYPE_BGCOLOR = 503;

	public FiltersBorderHelper(EditorBaseActivityHolder activity, FiltersEditorGLSV surfaceView) {
		super(activity, surfaceView);
		this.surfaceView = surfaceView;
		// Patterns are loaded once here; the pattern list, getPatternSize and the pattern encoding
		// all rely on this same list.
		patterns = HelperUtils.loadPatterns(0);
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList();
		menus.add(new Menu(activity.getString(R.string.editor_common_width), "thumbs/menus/menu_border.png", null,
				OP_TYPE_BORDERWIDTH));
		menus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", null,
				OP_TYPE_BGCOLOR));
		menus.add(new Menu(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", null,
				OP_TYPE_BGPATTERN));
		return menus;
	}

	@Override
	protected void onMenuClick(int index) {
		IMenu menu = (IMenu) menus.get(index);
		dismissViewModal();
		switch (menu.getCmd()) {
		case OP_TYPE_BGCOLOR:
			// The default 16777232 equals 16777216 + 16, so under the pattern encoding below it
			// reads as pattern 16 rather than as an RGB colour.
			int color = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 16777232);
			this.showColorPickDialog(color);
			break;
		case OP_TYPE_BGPATTERN:
			// curOps has to point at the patterns before the list is shown, so that the index
			// passed to onOperationClick refers to this list.
			curOps = patterns;
			showOperationList(OP_TYPE_BGPATTERN);
			break;
		case OP_TYPE_BORDERWIDTH:
			// The current width is scaled by 10 for the seek bar, the inverse of the division in
			// onProgressChanged: a width of 0.5 shows as 5.
			showOperationSb(OP_TYPE_BORDERWIDTH, R.array.collageBorderWidth, new float[] { surfaceView.getBorderWidth() * 10 });
			break;
		}
	}

	@Override
	protected void onProgressChanged(float currentProgress) {
		// Width is the only seek bar this helper opens, so progress is applied without checking
		// curOpType.
		surfaceView.setBorderWidth(currentProgress / 10);
		surfaceView.updateBorderWidth();
	}

	@Override
	protected void onOperationClick(int index) {
		curOpIndex = index;
		updateSelectedOp(false);
		switch (curOpType) {
		case OP_TYPE_BGPATTERN:
			// pattern backgrounds are stored as an offset above the RGB range
			int color = 16777216 + index;
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", color);
			surfaceView.updateBackground(color);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onColorChanged(int color) {
		// Masking drops the alpha byte, so 0xFF336699 becomes 0x336699 and stays below the
		// 16777216 pattern range.
		int argb = color & 0xffffff;
		CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", argb);
		surfaceView.updateBackground(argb);
	}

	public int getPatternSize() {
		return patterns.size();
	}
}
