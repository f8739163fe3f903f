/*
 * Links seven slider menus to an AdjustBaseGLSV surface. onMenuClick closes any open panel, then
 * opens one slider preset through getRatio from the surface's current value. onProgressChanged
 * maps each move back to the surface and redraws. getRatio and onProgressChanged are inverses, so
 * a change to one mapping needs the same change in the other. Command codes outside this editor's
 * range go to the base class.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.AdjustBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

/**
 * The adjust editor: one slider each for brightness, contrast, saturation, vignette and the red,
 * green and blue shift. A slider runs from 0 to 1 and is mapped around the neutral value (1 for
 * the factors, 0 for the others), which sits in the middle, or at the left end for the vignette.
 */
public class PhotoAdjustBaseHelper extends PhotoEditorBaseHelper {
	/**
	 * onMenuClick treats 11..17 as one contiguous range, so a new slider code outside it would be
	 * sent to the base class.
	 */
	private static final int OP_TYPE_BRIGHTNESS = 11;
	private static final int OP_TYPE_CONTRAST = 12;
	private static final int OP_TYPE_SATURATION = 13;
	private static final int OP_TYPE_VIGNETTE = 14;
	private static final int OP_TYPE_RED = 15;
	private static final int OP_TYPE_GREEN = 16;
	private static final int OP_TYPE_BLUE = 17;

	public PhotoAdjustBaseHelper(EditorBaseActivityHolder activity) {
		super(activity);
	}

	@Override
	protected void createSurfaceView(EditorBaseGLSV surfaceView) {
		// The parameter is ignored: an AdjustBaseGLSV is built here, and the casts in
		// onProgressChanged, getRatio and resetParams depend on it.
		this.surfaceView = new AdjustBaseGLSV(activity, this);
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList();
		menus.add(new Menu(activity.getString(R.string.mirror_adjust_brightness), "thumbs/menus/menu_effect.png", null, OP_TYPE_BRIGHTNESS));
		menus.add(new Menu(activity.getString(R.string.mirror_adjust_contrast), "thumbs/menus/menu_effect.png", null, OP_TYPE_CONTRAST));
		menus.add(new Menu(activity.getString(R.string.mirror_adjust_saturation), "thumbs/menus/menu_color.png", null, OP_TYPE_SATURATION));
		menus.add(new Menu(activity.getString(R.string.mirror_adjust_vignette), "thumbs/menus/menu_frame.png", null, OP_TYPE_VIGNETTE));
		menus.add(new Menu(activity.getString(R.string.mirror_adjust_red), "thumbs/menus/text_color.png", null, OP_TYPE_RED));
		menus.add(new Menu(activity.getString(R.string.mirror_adjust_green), "thumbs/menus/text_color.png", null, OP_TYPE_GREEN));
		menus.add(new Menu(activity.getString(R.string.mirror_adjust_blue), "thumbs/menus/text_color.png", null, OP_TYPE_BLUE));
		return menus;
	}

	@Override
	protected void onMenuClick(int index) {
		final int cmd = ((IMenu) menus.get(index)).getCmd();
		if (cmd < OP_TYPE_BRIGHTNESS || cmd > OP_TYPE_BLUE) {
			// the sticker menu the base class may add
			super.onMenuClick(index);
			return;
		}
		dismissViewModal(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Runs after the fade-out ends, so the slider starts from the surface's value at
				// that moment. The one-element array gives a single slider, labelled with the
				// first entry of R.array.adjustV.
				showOperationSb(cmd, R.array.adjustV, new float[]{getRatio(cmd)});
			}
		});
	}

	@Override
	protected void onProgressChanged(float ratio) {
		AdjustBaseGLSV adjustView = (AdjustBaseGLSV) surfaceView;
		switch (curOpType) {
			case OP_TYPE_BRIGHTNESS:
				// Slider 0..1 gives brightness 0.5..1.5, so the middle, 0.5, gives 1.
				adjustView.setBrightness(0.5f + ratio);
				break;
			case OP_TYPE_CONTRAST:
				adjustView.setContrast(0.5f + ratio);
				break;
			case OP_TYPE_SATURATION:
				// Slider 0..1 gives saturation 0..2, with 1 at the middle.
				adjustView.setSaturation(2 * ratio);
				break;
			case OP_TYPE_VIGNETTE:
				// The vignette uses the slider value unchanged, so 0 at the left end is neutral.
				adjustView.setVignette(ratio);
				break;
			case OP_TYPE_RED:
				// Colour shifts run -0.5..0.5; for example, slider 0.75 gives a red shift of
				// +0.25.
				adjustView.setRedShift(ratio - 0.5f);
				break;
			case OP_TYPE_GREEN:
				adjustView.setGreenShift(ratio - 0.5f);
				break;
			case OP_TYPE_BLUE:
				adjustView.setBlueShift(ratio - 0.5f);
				break;
			// Any other curOpType changes nothing and skips the redraw below.
			default:
				return;
		}
		// Redraws with the parameter just set.
		adjustView.updateOverlay();
	}

	/**
	 * The slider position of the surface's current value of cmd.
	 */
	private float getRatio(int cmd) {
		AdjustBaseGLSV adjustView = (AdjustBaseGLSV) surfaceView;
		switch (cmd) {
			case OP_TYPE_BRIGHTNESS:
				// This is the inverse of onProgressChanged: brightness 1.2 opens the slider at
				// 0.7. A value that maps outside 0..1 is clamped by showOperationSb.
				return adjustView.getBrightness() - 0.5f;
			case OP_TYPE_CONTRAST:
				return adjustView.getContrast() - 0.5f;
			case OP_TYPE_SATURATION:
				return adjustView.getSaturation() / 2;
			case OP_TYPE_VIGNETTE:
				return adjustView.getVignette();
			case OP_TYPE_RED:
				return adjustView.getRedShift() + 0.5f;
			case OP_TYPE_GREEN:
				return adjustView.getGreenShift() + 0.5f;
			// Reached for OP_TYPE_BLUE, the only code in range left by the cases above.
			default:
				return adjustView.getBlueShift() + 0.5f;
		}
	}

	/**
	 * Back to the neutral values; an open slider is closed, as it shows the old value.
	 */
	public void resetParams() {
		// Cleared first, so a slider callback arriving afterwards falls to the default branch and
		// does nothing.
		curOpType = 0;
		// Closes the panel at once, with no fade, before the values change.
		dismissViewModal();
		((AdjustBaseGLSV) surfaceView).resetParams();
		((AdjustBaseGLSV) surfaceView).updateOverlay();
	}
}
