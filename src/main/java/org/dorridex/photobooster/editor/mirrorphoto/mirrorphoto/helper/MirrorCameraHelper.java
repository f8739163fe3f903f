/*
 * Camera helper that lets the user pick one of 22 mirror layouts on top of the base camera's
 * effect and frame. The constructor builds the mirror list and restores the last mirror and the
 * half-effect flag from CfManager preferences. The r1 button opens a grid over that list, and
 * picking an entry saves its position before handing on to the base class. updateOperations sends
 * mirror, effect and frame to the surface view in an order set by the half-effect flag. Keys and
 * list order match MirrorEditorHelper, so a mirror chosen here is the one the editor restores.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.CameraBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.support.Constants;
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
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraSettingsActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;

public class MirrorCameraHelper extends CameraBaseHelper {

	/**
	 * Grid type for the mirror picker; onOperationClick compares curOpType with it to tell a
	 * mirror choice from other grids.
	 */
	private static final int OP_TYPE_MIRROR = 101;

	private IOperation curMirror;

	/**
	 * Holds the mirror operations in fixed order; a position in this list is what PREF_MIRROR_ID
	 * stores.
	 */
	protected List mirrors;
	
	public MirrorCameraHelper(CameraBaseActivity activity) {
		super(activity);
		
		enableHalfEffect = true;

		mirrors = loadMirrors();

		// The stored index is checked against the list size so that an out-of-range value falls
		// back to DEFAULT_MIRROR_ID. For example, with 22 entries a stored 25 gives the default,
		// while 21 selects Repeat16.
		int index = CfManager.getInstantce().getPrefValue(Constants.PREF_MIRROR_ID, Constants.DEFAULT_MIRROR_ID);
		if (index >= mirrors.size()) {
			index = Constants.DEFAULT_MIRROR_ID;
		}
		curMirror = (IOperation) mirrors.get(index);
		
		// Half-effect defaults to true when nothing is saved; onHalfEffectChange writes the same
		// key.
		halfEffect = CfManager.getInstantce().getPrefValue("PREF_EFFECT_HALF", true);
	}
	
	/**
	 * Each call builds fresh instances. The order here defines the indices 0 to 21 saved in
	 * preferences and must stay in step with MirrorEditorHelper.loadMirrors, which reads the same
	 * key.
	 */
	public static List loadMirrors(){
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

		// Each mirror is given its own position and marked for camera use; the editor's copy of
		// this list leaves the camera flag unset.
		int i = 0;
		for (IOperation operation : (ArrayList<IOperation>)result) {
			IMirror iMirror = (IMirror) operation;
			iMirror.setIndex(i);
			iMirror.setIsCamera(true);
		    i++;
		}
		return result;
	}

	@Override
	public void onBtnClick(int id) {
		if (id == R.id.camera_r1_btn) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// curOpIndex and curOps are both set before showOperationGrid runs, and the
					// grid opens only after the modal view's dismiss animation ends.
					curOpIndex = mirrors.indexOf(curMirror);
					curOps = mirrors;
					showOperationGrid(OP_TYPE_MIRROR);
				}
			});
		} else {
			super.onBtnClick(id);
		}
	}
	
	@Override
	protected void goCameraSettings(){
		Intent intent = new Intent(activity, CameraSettingsActivity.class);
		intent.putExtra("INTENT_CAMERA_SETTINGS", CameraSettingsActivity.MODE_DEFAULT);
		activity.startActivity(intent);
	}
	
	@Override
	protected void goGallery(File curFile) {
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("INTENT_FILE", curFile);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onHalfEffectChange(boolean newHalf) {
		halfEffect = newHalf;
		
		// Keeps the field, the saved preference and the surface's operation chain in agreement
		// with the new flag.
		CfManager.getInstantce().setPrefValue("PREF_EFFECT_HALF", newHalf);
		updateOperations();
	}
	
	@Override
	protected void onOperationClick(int position) {
		// The position indexes curOps. It is treated as a mirror choice and stored as
		// PREF_MIRROR_ID only when the open grid is the mirror grid.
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
		// With half-effect on, the effect comes before the mirror; with it off, the mirror comes
		// first. The frame is last in both orders.
		if (halfEffect) {
			mSurfaceView.setOperation(new IOperation[] { curEffect, curMirror, curFrame });
		
		} else {
			mSurfaceView.setOperation(new IOperation[] { curMirror, curEffect, curFrame });
		}	
	}


}
