/*
 * Base class for the editor's part helpers, each tying one menu of commands to a GL surface and to
 * the operation and menu containers of the activity. The constructor loads the menus through the
 * overridable loadMenus and looks up the two container views, showMenu records the overlay being
 * edited and lists the menus, and onLeave closes any open panel. getRandomOperation gives
 * subclasses a random pick from one or more lists of operations.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.UIHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

public class PartHelper extends UIHelper {
	protected EditorBaseGLSV surfaceView;
	protected List menus;
	protected Overlay selectedOverlay;

	public PartHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView) {
		super(activity);
		this.surfaceView = surfaceView;
		// loadMenus runs inside the superclass constructor, before a subclass has assigned its own
		// fields, so overrides may use only activity.
		menus = loadMenus();
		operationsLl = (ViewGroup) activity.findViewById(R.id.operations_ll);
		menusLl = (ViewGroup) activity.findViewById(R.id.menus_ll);
	}

	protected List loadMenus() {
		return new ArrayList();
	}

	public void setSelectedOverlay(Overlay overlay) {
		this.selectedOverlay = overlay;
	}

	public void showMenu(Overlay overlay) {
		this.selectedOverlay = overlay;
		curOps = menus;
		showMenuList();
	}

	/**
	 * Returns true when a panel was closed, in which case the selected overlay is kept; otherwise
	 * the selection is cleared. curOpType is reset either way.
	 */
	public boolean onLeave() {
		boolean dismiss = this.dismissViewModal();
		curOpType = 0;
		if (!dismiss) {
			this.selectedOverlay = null;
		}
		return dismiss;
	}

	public Overlay getSelectedOverlay() {
		return selectedOverlay;
	}

	/**
	 * Returns null for a null array; otherwise a page is picked at random and then an item from
	 * it. Because Math.random() is below 1, indices stay below the size, but an empty page makes
	 * get throw.
	 */
	public IOperation getRandomOperation(List[] opPages) {
		IOperation curOp = null;
		if (opPages != null) {
			if (opPages.length == 1) {
				List list = opPages[0];
				int ranItemPos = (int) (Math.random() * list.size());
				curOp = (IOperation) list.get(ranItemPos);
			} else {
				int ranPage = (int) (Math.random() * opPages.length);
				List ops = opPages[ranPage];
				int ranPos = (int) (Math.random() * ops.size());
				curOp = (IOperation) ops.get(ranPos);
			}
		}
		return curOp;
	}

	@Override
	protected int getMenuBgColor() {
		// Returns a color resource id, not a color value.
		return R.color.default_sub_editor_actionbar;
	}
}
