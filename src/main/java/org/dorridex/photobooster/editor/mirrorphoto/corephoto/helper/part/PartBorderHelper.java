/*
 * Runs the border menu of the collage surface, offering width, corner radius, colour and pattern.
 * Most menu taps wait for the current panel's dismiss animation to finish before opening the next
 * control. Seek bar changes for width and radius are applied to the surface and saved to
 * preferences, and pattern or colour picks share the PREF_COLLAGE_BG_COLOR key, with patterns
 * encoded as 16777216 plus their index. Every change ends with requestRender so the surface
 * redraws with the new border or background.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageEditorGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

public class PartBorderHelper extends PartHelper {
	protected CollageEditorGLSV surfaceView;
	protected List patterns;
	protected static final int OP_TYPE_BORDER_WIDTH = 501;
	protected static final int OP_TYPE_BORDER_RADIUS = 502;
	protected static final int OP_TYPE_BGPATTERN = 503;
	protected static final int OP_TYPE_BGCOLOR = 504;

	public PartBorderHelper(EditorBaseActivityHolder activity, CollageEditorGLSV surfaceView) {
		super(activity, surfaceView);
		this.surfaceView = surfaceView;
		// Loaded once at construction; onOperationClick turns an index into this list into the
		// stored pattern code.
		patterns = HelperUtils.loadPatterns(0);
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList();
		menus.add(new Menu(activity.getString(R.string.editor_common_width), "thumbs/menus/menu_border.png", null,
				OP_TYPE_BORDER_WIDTH));
		menus.add(new Menu(activity.getString(R.string.editor_common_radius), "thumbs/menus/menu_border.png", null,
				OP_TYPE_BORDER_RADIUS));
		menus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", null,
				OP_TYPE_BGCOLOR));
		menus.add(new Menu(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", null,
				OP_TYPE_BGPATTERN));
		return menus;
	}

	@Override
	protected void onMenuClick(int index) {
		IMenu menu = (IMenu) menus.get(index);
		switch (menu.getCmd()) {
		case OP_TYPE_BORDER_WIDTH:
			// The seek bar opens only in onAnimationEnd, so the new control never shows while the
			// old panel is still animating out.
			dismissViewModal(new AnimatorListenerAdapter() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onAnimationEnd(Animator animation) {
					showOperationSb(OP_TYPE_BORDER_WIDTH, R.array.collageBorderWidth, new float[] { surfaceView
							.getBorderWidth() * 10 });
				}
			});
			break;
		case OP_TYPE_BORDER_RADIUS:
			dismissViewModal(new AnimatorListenerAdapter() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onAnimationEnd(Animator animation) {
					// The radius is shown as radius / 0.2, the inverse of the multiplication in
					// onProgressChanged: a radius of 1.0 shows as 5.
					showOperationSb(OP_TYPE_BORDER_RADIUS, R.array.collageBorderRadius, new float[] {
							surfaceView.getBorderRadius() / 0.2f });
				}
			});
			break;
		case OP_TYPE_BGCOLOR:
			// The colour picker opens straight away instead of waiting for the dismiss animation.
			dismissViewModal();
			int color = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", 16777232);
			showColorPickDialog(color);
			break;
		case OP_TYPE_BGPATTERN:
			dismissViewModal(new AnimatorListenerAdapter() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onAnimationEnd(Animator animation) {
					// curOps is set inside the callback, right before the grid is built, so grid
					// indices map onto the patterns.
					curOps = patterns;
					showOperationGrid(OP_TYPE_BGPATTERN);
				}
			});
			break;
		}
	}

	@Override
	protected void onProgressChanged(float currentProgress) {
		// Width and radius share the seek bar callback, so curOpType decides which property the
		// progress drives.
		if (curOpType == OP_TYPE_BORDER_WIDTH) {
			surfaceView.setBorderWidth(currentProgress / 10);
			// The saved width uses the same divided value as the surface, e.g. progress 5 stores
			// 0.5.
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", currentProgress / 10);
		} else if (curOpType == OP_TYPE_BORDER_RADIUS) {
			// Progress 5 gives a radius of 1.0.
			float radius = currentProgress * 0.2f;
			surfaceView.setBorderRadius(radius);
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_BORDER_RADIUS", radius);
		}
		surfaceView.requestRender();
	}

	@Override
	protected void onOperationClick(int index) {
		curOpIndex = index;
		updateSelectedOp(false);
		switch (curOpType) {
		case OP_TYPE_BGPATTERN:
			// pattern backgrounds are stored as an offset above the RGB range
			int color = 16777216 + index;
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", color);
			surfaceView.updateBackground(color);
			surfaceView.requestRender();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onColorChanged(int color) {
		// Dropping alpha keeps picked colours below 16777216, so they cannot collide with pattern
		// codes.
		int argb = color & 0xffffff;
		CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", argb);
		surfaceView.updateBackground(argb);
		surfaceView.requestRender();
	}

	public int getPatternSize() {
		return patterns.size();
	}
}
