/*
 * Runs the frame and background menu of the free-collage surface, offering frame, colour and
 * pattern. The chosen frame is held in curFrame and restored from preferences at construction,
 * while colour and pattern share the PREF_FREE_COLLAGE_BG_COLOR key, with patterns encoded as
 * 16777216 plus their index. Menu taps wait for the dismiss animation before opening a grid or the
 * colour picker, and the selections come back through onOperationClick and onColorChanged.
 * onSurfaceCreated reapplies the saved background and frame to a newly created surface, and
 * randomOperations picks a random background and frame.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageEditorFGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

public class PartFBorderHelper extends PartHelper {
	protected CollageEditorFGLSV surfaceView;
	protected List patterns;
	protected List frames;
	protected IOperation curFrame;
	protected static final int OP_TYPE_BGPATTERN = 502;
	protected static final int OP_TYPE_BGCOLOR = 503;

	public PartFBorderHelper(EditorBaseActivityHolder activity, CollageEditorFGLSV surfaceView) {
		super(activity, surfaceView);
		this.surfaceView = surfaceView;
		patterns = HelperUtils.loadPatterns(0);
		frames = HelperUtils.loadFrames(activity);
		// The default index 35 requires at least 36 loaded frames, otherwise frames.get throws.
		int index = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_FRAME", 35);
		curFrame = (IOperation) frames.get(index);
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList();
		// command 2 opens the frame selection
		menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", null,
				2));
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
		// Command 2 selects frames; onOperationClick switches on the same value through curOpType.
		case 2:
			dismissViewModal(new AnimatorListenerAdapter() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = frames;
					// Preselects the current frame in the grid; indexOf returns -1 if curFrame is
					// not in the list.
					curOpIndex = frames.indexOf(curFrame);
					showOperationGrid(2);
				}
			});
			break;
		case OP_TYPE_BGCOLOR:
			dismissViewModal(new AnimatorListenerAdapter() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onAnimationEnd(Animator animation) {
					// The stored colour is read inside the callback, so the picker opens with the
					// latest value once the panel has closed.
					int color = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", 16777232);
					showColorPickDialog(color);
				}
			});
			break;
		case OP_TYPE_BGPATTERN:
			dismissViewModal(new AnimatorListenerAdapter() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = patterns;
					showOperationGrid(OP_TYPE_BGPATTERN);
				}
			});
			break;
		}
	}

	@Override
	protected void onOperationClick(int index) {
		curOpIndex = index;
		updateSelectedOp(false);
		switch (curOpType) {
		case 2:
			curFrame = (IOperation) frames.get(index);
			// The index is saved so that the constructor can restore this frame next time.
			CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_FRAME", index);
			// The surface receives the frame as a one-element array.
			surfaceView.setBgOperation(new IOperation[] { curFrame });
			break;
		case OP_TYPE_BGPATTERN:
			// pattern backgrounds are stored as an offset above the RGB range
			int color = 16777216 + index;
			CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", color);
			surfaceView.updateBackground(color);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onColorChanged(int color) {
		int argb = color & 0xffffff;
		CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", argb);
		surfaceView.updateBackground(argb);
	}

	/**
	 * Pushes the saved background colour or pattern and the current frame to the surface, so a
	 * freshly created surface shows the stored state.
	 */
	public void onSurfaceCreated() {
		int color = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", 16777232);
		surfaceView.updateBackground(color);
		surfaceView.setBgOperation(new IOperation[] { curFrame });
	}

	public void randomOperations() {
		// Math.random() is below 1, so type is 0 or 1 with about equal chance: 1 picks a pattern
		// and 0 picks an RGB colour.
		int type = (int) (Math.random() * 2);
		int color;
		if (type == 1) {
			// With 10 patterns, a random value of 0.37 gives pos 3 and a colour code of 16777219.
			int pos = (int) (Math.random() * patterns.size());
			color = 16777216 + pos;
		} else {
			Random random = new Random();
			// Alpha is masked off here as in onColorChanged, so a random colour stays below the
			// pattern range.
			color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256)) & 0xffffff;
		}
		CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", color);
		surfaceView.updateBackground(color);
		// A single page is passed, so getRandomOperation picks directly from frames.
		curFrame = getRandomOperation(new List[] { frames });
		surfaceView.setBgOperation(new IOperation[] { curFrame });
	}
}
