/*
 * Adds blend operations to the camera preview on top of the base helper's effect and frame. The
 * constructor builds nine blenders, each put in camera mode, and restores the saved blender
 * choice. It turns on the half-effect option and restores its setting. camera_r1_btn opens the
 * blender list, and every other button goes to the base helper. Choosing a blender stores it
 * before the base class updates the index and the preview. updateOperations places the blender
 * before or after the effect according to halfEffect.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.BlenderCameraGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.B1;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderHRect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderLuRd;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRC2;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRR2;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRepeatLR2;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRepeatUD2;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderUlDr;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderVRect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.IBlender;

public class CameraBlenderHelper extends CameraBaseHelper {

	private List blenders;
	private IOperation curBlender;
	
	
	private static final int OP_TYPE_BLENDER = 101;

	public CameraBlenderHelper(CameraBaseActivity activity) {
		super(activity);
		
		blenders = loadBlenders();
		
		// The default id is 1. A stored id past the end falls back to 3, which is BlenderRepeatLR2
		// in the load order.
		int blenderId = CfManager.getInstantce().getPrefValue("PREF_BLENDER_ID", 1);
		if ( blenderId >= blenders.size() ) {
			blenderId = 3;
		}
		curBlender = (IOperation)blenders.get(blenderId);
		
		// With this set, the base effect button opens a list view instead of a grid.
		enableHalfEffect = true;		
		halfEffect = CfManager.getInstantce().getPrefValue("PREF_BLENDER_EFFECT_HALF", true);
		
	}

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

		// Every entry must implement IBlender, or this cast throws.
		Iterator it = lst.iterator();
		while ( it.hasNext() ) {
			IBlender b = (IBlender) it.next();
			b.setCamera(true);
		}
		
		return lst;
	}

	protected void createSurfaceView() {
		mSurfaceView = new BlenderCameraGLSV(activity, this);
	}
	public void onBtnClick(int btn) {
		if ( btn == R.id.camera_r1_btn ) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {					
					// The index is read from blenders before curOps switches to the blender list
					// for type 101.
					curOpIndex = blenders.indexOf(curBlender);
					curOps = blenders;
					showOperationList(OP_TYPE_BLENDER);
				}
				
			});
		} else {
			super.onBtnClick(btn);
		}
	}
	
	protected void onHalfEffectChange(boolean b) {
		halfEffect = b;
		// The choice is saved, and the preview is rebuilt at once with the new order.
		CfManager.getInstantce().setPrefValue("PREF_BLENDER_EFFECT_HALF", b);
    	updateOperations();	
	}
	
	@Override
	protected void onOperationClick(int idx) {
		IOperation blender = (IOperation)curOps.get(idx);
		// For type 101, the base switch matches neither case 1 nor case 2. It then only records
		// the index and refreshes the preview.
		if ( curOpType == OP_TYPE_BLENDER ) {			
			curBlender = blender;
			CfManager.getInstantce().setPrefValue("PREF_BLENDER_ID", idx);
    	}
		
		super.onOperationClick(idx);
	}

	public void updateOperations()
    {
		((IBlender)curBlender).setHalfEffect(halfEffect);
		
		// With halfEffect on, the effect runs before the blender; otherwise the blender runs
		// first. The frame is always last.
		if ( halfEffect ) {
			mSurfaceView.setOperation(new IOperation[]{curEffect, curBlender, curFrame});
		} else {
			mSurfaceView.setOperation(new IOperation[] { curBlender, curEffect,                              
        			curFrame });
		}
    }
}
