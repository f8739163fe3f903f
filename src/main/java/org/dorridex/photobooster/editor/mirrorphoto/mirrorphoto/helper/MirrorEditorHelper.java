/*
 * Editor helper that adds a mirror step to the base photo editor, with its own surface view, menu
 * list and mirror picker. The constructor loads 22 mirrors and restores the saved mirror and
 * half-effect flag. loadMenus lists mirror, effect, frame, resolution and text. onMenuClick opens
 * the mirror grid or the effect list itself and passes other commands to the base class.
 * updateOperations runs when the surface is created and when the half-effect flag changes, and
 * sends effect, mirror and frame to the surface view. Keys and mirror order are shared with
 * MirrorCameraHelper.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.support.Constants;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.MirrorGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.AbstractMirror;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.DUMirror;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.IMirror;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.LRMirror;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.LuRd;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.M1;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.R41;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.R42;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.R43;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.R44;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RLMirror;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.Repeat16;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.Repeat4;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.Repeat61;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.Repeat62;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.Repeat9;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatH3;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatH4;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatLR2;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatUD2;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatV3;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatV4;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.UDMirror;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.UlDr;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.PhotoEditorBaseHelper;

public class MirrorEditorHelper extends PhotoEditorBaseHelper {

	/**
	 * Command number of the mirror menu and type of its grid; it differs from the base commands 1,
	 * 2, 3 and 5 used in loadMenus.
	 */
	private static final int OP_TYPE_MIRROR = 101;

	private List mirrors;
	private IOperation curMirror;

	
	public MirrorEditorHelper(EditorBaseActivityHolder activity) {
		super(activity);
		
		enableHalfEffect = true;
		mirrors = loadMirrors();
		// Reads the position saved by either helper's onOperationClick. Both lists share one
		// order, so for example 1 selects LRMirror in each.
		curMirror = (IOperation) mirrors.get(CfManager.getInstantce().getPrefValue(Constants.PREF_MIRROR_ID, Constants.DEFAULT_MIRROR_ID));
		
		halfEffect = CfManager.getInstantce().getPrefValue("PREF_EFFECT_HALF", true);
	}
	
	/**
	 * Builds the same 22 mirrors in the same order as MirrorCameraHelper.loadMirrors, indexed 0 to
	 * 21, but without setIsCamera.
	 */
	private List loadMirrors(){
		ArrayList result = new ArrayList();
		result.add(new M1());
		result.add(new LRMirror());
		result.add(new RLMirror());
		result.add(new RepeatV3());
		result.add(new RepeatH3());
		result.add(new RepeatV4());
		result.add(new RepeatH4());
		result.add(new UDMirror());
		result.add(new DUMirror());
		result.add(new R41());
		result.add(new R42());
		result.add(new R43());
		result.add(new R44());
		result.add(new LuRd());
		result.add(new UlDr());
		result.add(new RepeatLR2());
		result.add(new RepeatUD2());
		result.add(new Repeat4());
		result.add(new Repeat61());
		result.add(new Repeat62());
		result.add(new Repeat9());
		result.add(new Repeat16());

		int i = 0;
		for (IOperation operation : (ArrayList<IOperation>)result) {
			IMirror iMirror = (IMirror) operation;
			iMirror.setIndex(i);
		    i++;
		}
		return result;
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// Sends the operation chain once the surface exists, after the base class's own setup.
		updateOperations();
	}
	

	@Override
	protected void createSurfaceView(EditorBaseGLSV surfaceView) {
		// The surface view passed in is replaced by a MirrorGLSV bound to this helper before it is
		// handed to the base class.
		super.createSurfaceView(new MirrorGLSV(activity, this));
	}


	@Override
	protected List loadMenus() {
		ArrayList result = new ArrayList();
		// Each Menu carries a command number that onMenuClick reads back; the mirror entry comes
		// first and uses OP_TYPE_MIRROR.
		result.add(new Menu(activity.getString(R.string.editor_mirror_name), "thumbs/menus/mirror.jpg", null, OP_TYPE_MIRROR));
		result.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", null, 1));
		result.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", null, 2));
		result.add(new Menu(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", null, 3));
		result.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
		return result;
	}
	
	@Override
	protected void onHalfEffectChange(boolean newHalf) {
		// Saves the flag under the key the constructor reads, which defaults to true, and rebuilds
		// the chain at once.
		halfEffect = newHalf;
		
		CfManager.getInstantce().setPrefValue("PREF_EFFECT_HALF", newHalf);
		updateOperations();
	}
	
	@Override
	protected void onMenuClick(int position) {
		IMenu menu = (IMenu) menus.get(position);
		int cmd = menu.getCmd();
		// Mirror and effect commands are handled here once the modal dismiss animation ends; any
		// other command, such as 2 for frames, goes to the base class.
		if (cmd == OP_TYPE_MIRROR) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The mirror menu opens a grid, while command 1 below opens the effects as a
					// list through showOperationList.
					curOps = mirrors;
					curOpIndex = mirrors.indexOf(curMirror);
					showOperationGrid(OP_TYPE_MIRROR);
				}
			});
		} else if (cmd == 1) {
			// effect menu
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = effects;
					// Marks the active effect's position in effects before the list is shown.
					curOpIndex = effects.indexOf(curEffect);
					showOperationList(1);
				}
			});
		} else {
			super.onMenuClick(position);
		}
	}
	
	@Override
	protected void onOperationClick(int position) {
		// As in the camera helper, a position is saved as PREF_MIRROR_ID only when the open grid
		// is the mirror grid.
		IOperation operation = (IOperation) curOps.get(position);
		if (curOpType == OP_TYPE_MIRROR) {
			curMirror = operation;
			CfManager.getInstantce().setPrefValue(Constants.PREF_MIRROR_ID, position);
		}
		super.onOperationClick(position);
	}
	

	@Override
	public void updateOperations() {
		((AbstractMirror) curMirror).setHalfEffect(halfEffect);
		if (halfEffect) {
			surfaceView.setOperation(new IOperation[] { curEffect, curMirror, curFrame });
		
		} else {
			surfaceView.setOperation(new IOperation[] { curMirror, curEffect, curFrame });
		}
	}

}
