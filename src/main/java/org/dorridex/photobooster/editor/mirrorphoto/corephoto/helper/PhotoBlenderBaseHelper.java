/*
 * Sets up the two-photo blender editor. The constructor loads ten blenders and restores the chosen
 * blender and the half-effect flag from CfManager preferences. Menu taps open the blender list or
 * the blur slider here; every other command goes to the base class. Picking a blender or toggling
 * half effect saves the choice, then updateOperations rebuilds the surface's operation chain. The
 * chain is first set in onSurfaceCreated, once the surface exists.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.BlenderEditorGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.B1;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderHRect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderLuRd;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderMerge;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRC2;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRR2;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRepeatLR2;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRepeatUD2;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderUlDr;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderVRect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.IBlender;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

/**
 * The two-photo blender editor, the editing twin of CameraBlenderHelper: a blender list, the effect
 * list with the half-effect switch, frames, the split and blur sliders and text.
 */
public class PhotoBlenderBaseHelper extends PhotoEditorBaseHelper {
	/**
	 * While the blender list is open this is curOpType, which is how onOperationClick tells
	 * blender picks from other lists.
	 */
	private static final int OP_TYPE_BLENDER = 101;
	/**
	 * onProgressChanged handles the slider itself only while curOpType equals this value.
	 */
	private static final int OP_TYPE_BLUR = 6;

	private List blenders;
	private IOperation curBlender;

	public PhotoBlenderBaseHelper(EditorBaseActivityHolder activity) {
		super(activity);

		// Must come before the stored index is read, because that index is checked against this
		// list's size.
		blenders = loadBlenders();
		// Index 1 (BlenderHRect) is used when nothing was stored.
		int blenderId = CfManager.getInstantce().getPrefValue("PREF_BLENDER_ID", 1);
		if (blenderId >= blenders.size()) {
			// An index past the end falls back to 3; for example, a stored 12 with ten blenders
			// gives BlenderRepeatLR2.
			blenderId = 3;
		}
		curBlender = (IOperation) blenders.get(blenderId);

		// Makes the base effect menu show the half-effect switch, whose state comes from
		// preferences and defaults to on.
		enableHalfEffect = true;
		halfEffect = CfManager.getInstantce().getPrefValue("PREF_BLENDER_EFFECT_HALF", true);

		// The two photos were chosen on the screen before; the surface takes exactly two.
		activity.findViewById(R.id.action_change).setVisibility(View.GONE);
	}

	/**
	 * Positions here are the indexes saved under PREF_BLENDER_ID, so reordering or inserting
	 * entries changes which blender a saved index restores.
	 */
	private List loadBlenders() {
		List lst = new ArrayList();
		lst.add(new B1());
		lst.add(new BlenderHRect());
		lst.add(new BlenderVRect());
		lst.add(new BlenderRepeatLR2());
		lst.add(new BlenderRepeatUD2());
		lst.add(new BlenderLuRd());
		lst.add(new BlenderUlDr());
		lst.add(new BlenderRR2());
		lst.add(new BlenderRC2());
		lst.add(new BlenderMerge());

		Iterator it = lst.iterator();
		// Puts every blender in photo mode; an entry that is not an IBlender would throw
		// ClassCastException here.
		while (it.hasNext()) {
			((IBlender) it.next()).setCamera(false);
		}
		return lst;
	}

	@Override
	protected void createSurfaceView(EditorBaseGLSV surfaceView) {
		// The parameter is ignored; the blur casts in this class need a BlenderEditorGLSV.
		this.surfaceView = new BlenderEditorGLSV(activity, this);
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList();
		menus.add(new Menu(activity.getString(R.string.mirror_editor_blender), "thumbs/menus/mirror.jpg", null, OP_TYPE_BLENDER));
		menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", null, 1));
		menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", null, 2));
		// Codes 1, 2, 4 and 5 have no case in onMenuClick and reach the base handler.
		menus.add(new Menu(activity.getString(R.string.mirror_editor_split), "thumbs/menus/menu_layout.png", null, 4));
		menus.add(new Menu(activity.getString(R.string.mirror_editor_blur), "thumbs/menus/menu_border.png", null, OP_TYPE_BLUR));
		menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
		return menus;
	}

	@Override
	protected void onMenuClick(int index) {
		switch (((IMenu) menus.get(index)).getCmd()) {
			case OP_TYPE_BLENDER:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// curOps becomes the blender list, so later tap indexes address blenders,
						// and curOpIndex marks the current one.
						curOps = blenders;
						curOpIndex = blenders.indexOf(curBlender);
						// Sets curOpType to OP_TYPE_BLENDER, which routes the list's taps back to
						// this class.
						showOperationList(OP_TYPE_BLENDER);
					}
				});
				break;
			case OP_TYPE_BLUR:
				// The slider opens at the current blur divided by 0.2; for example, blur 0.05
				// gives 0.25.
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// blur 0..0.2 on the slider's 0..1
						showOperationSb(OP_TYPE_BLUR, R.array.adjustV,
								new float[]{((BlenderEditorGLSV) surfaceView).getBlurV() / 0.2f});
					}
				});
				break;
			default:
				super.onMenuClick(index);
				break;
		}
	}

	@Override
	protected void onOperationClick(int index) {
		if (curOpType == OP_TYPE_BLENDER) {
			// curOps is the blender list opened above, so index picks from blenders.
			curBlender = (IOperation) curOps.get(index);
			// Saved at once, so the next editor start restores this blender.
			CfManager.getInstantce().setPrefValue("PREF_BLENDER_ID", index);
			curOpIndex = index;
			// Marks the pick without scrolling, then rebuilds the chain with the new blender.
			updateSelectedOp(false);
			updateOperations();
		} else {
			super.onOperationClick(index);
		}
	}

	@Override
	protected void onProgressChanged(float progress) {
		if (curOpType == OP_TYPE_BLUR) {
			((BlenderEditorGLSV) surfaceView).setBlurV(progress * 0.2f);
			// The blur was set on the surface directly, so only a redraw is requested.
			surfaceView.requestRender();
		} else {
			// Every other slider type is left to the base class.
			super.onProgressChanged(progress);
		}
	}

	@Override
	protected void onHalfEffectChange(boolean half) {
		// Unlike the base version, which only stores the flag, this one also saves it and rebuilds
		// the chain.
		halfEffect = half;
		CfManager.getInstantce().setPrefValue("PREF_BLENDER_EFFECT_HALF", half);
		updateOperations();
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// Sets the chain once the surface exists, after the base setup.
		updateOperations();
	}

	/**
	 * With half effect the effect runs before the blender, else on its output; the frame is last.
	 */
	@Override
	protected void updateOperations() {
		((IBlender) curBlender).setHalfEffect(halfEffect);
		// The blender gets the flag before the order is chosen. Half effect on gives effect,
		// blender, frame; off gives blender, effect, frame.
		if (halfEffect) {
			surfaceView.setOperation(new IOperation[]{curEffect, curBlender, curFrame});
		} else {
			surfaceView.setOperation(new IOperation[]{curBlender, curEffect, curFrame});
		}
	}
}
