/*
 * Runs the context menu for a selected overlay, offering remove, layer up, layer down, rotate
 * left, rotate right and size. Every action works on selectedOverlay, which PartHelper sets
 * through showMenu or setSelectedOverlay, so an overlay has to be selected before a menu tap
 * arrives. Layer changes and removal are handed to the surface, rotation steps the angle by a
 * fixed amount, and size opens a seek bar whose progress onProgressChanged maps onto a uniform
 * scale.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

public class PartFPhotoHelper extends PartHelper {
	private static final int OP_TYPE_REMOVE = 501;
	private static final int OP_TYPE_UP = 502;
	private static final int OP_TYPE_DOWN = 503;
	private static final int OP_TYPE_SIZE = 504;
	private static final int OP_TYPE_RIGHT_ROTATE = 505;
	private static final int OP_TYPE_LEFT_ROTATE = 506;

	public PartFPhotoHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView) {
		super(activity, surfaceView);
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList();
		menus.add(new Menu(activity.getString(R.string.editor_action_remove), "thumbs/menus/text_remove.png", null, OP_TYPE_REMOVE));
		menus.add(new Menu(activity.getString(R.string.editor_action_up), "thumbs/menus/layer_up.png", null, OP_TYPE_UP));
		menus.add(new Menu(activity.getString(R.string.editor_action_down), "thumbs/menus/layer_down.png", null, OP_TYPE_DOWN));
		menus.add(new Menu(activity.getString(R.string.editor_action_left), "thumbs/menus/menu_rotate_left.png", null, OP_TYPE_LEFT_ROTATE));
		menus.add(new Menu(activity.getString(R.string.editor_action_right), "thumbs/menus/menu_rotate_right.png", null, OP_TYPE_RIGHT_ROTATE));
		menus.add(new Menu(activity.getString(R.string.editor_action_size), "thumbs/menus/menu_reso.png", null, OP_TYPE_SIZE));
		return menus;
	}

	@Override
	protected void onMenuClick(int index) {
		// The open panel is dismissed before any action runs.
		dismissViewModal();
		IMenu menu = (IMenu) menus.get(index);
		switch (menu.getCmd()) {
		case OP_TYPE_UP:
			// Layer order and removal are left to the surface; only the rotate and size branches
			// call requestRender here.
			surfaceView.liftUpOverlay(selectedOverlay);
			break;
		case OP_TYPE_DOWN:
			surfaceView.putDownOverlay(selectedOverlay);
			break;
		case OP_TYPE_REMOVE:
			surfaceView.removeOverlay(selectedOverlay);
			break;
		case OP_TYPE_SIZE:
			// The starting progress is (scaleX - 0.5) / 3, the inverse of onProgressChanged: a
			// scale of 2.0 gives 0.5 and a scale of 0.5 gives 0.
			showOperationSb(OP_TYPE_SIZE, R.array.overlaySize, new float[] { (selectedOverlay.getScaleX() - 0.5f) / 3f });
			break;
		case OP_TYPE_LEFT_ROTATE:
			// Each tap changes the angle by a fixed 0.08 (minus for left, plus for right), so
			// repeated taps add up.
			selectedOverlay.setAngle((float) (selectedOverlay.getAngle() - 0.08));
			surfaceView.requestRender();
			break;
		case OP_TYPE_RIGHT_ROTATE:
			selectedOverlay.setAngle((float) (selectedOverlay.getAngle() + 0.08));
			surfaceView.requestRender();
			break;
		}
	}

	@Override
	protected void onProgressChanged(float currentProgress) {
		// Progress 0.5 gives a scale of 2.0 and progress 0 gives 0.5; both axes get the same
		// value, so the overlay keeps its proportions.
		float scale = 0.5f + currentProgress * 3f;
		selectedOverlay.setScaleX(scale);
		selectedOverlay.setScaleY(scale);
		surfaceView.requestRender();
	}
}
