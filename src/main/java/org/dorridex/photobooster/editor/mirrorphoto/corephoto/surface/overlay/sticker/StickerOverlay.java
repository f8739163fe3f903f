/*
 * Builds the sticker's bitmap from the asset at imagePath. When bgColor is not 0, it draws the
 * picture over a same-size ARGB_8888 canvas filled with that colour, then recycles the original.
 * setBgColor stores a new colour and sets the inherited dirty flag.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.BitmapOverlay;

/**
 * A movable sticker picture read from assets; a background colour other than 0 fills the area
 * behind it.
 */
public class StickerOverlay extends BitmapOverlay {
	private int bgColor;

	public StickerOverlay(String assetPath, int bgColor, int displayWidth, int displayHeight, int textureId) {
		super(assetPath, 1, displayWidth, displayHeight, textureId);
		this.bgColor = bgColor;
	}

	@Override
	protected Bitmap createBitmap() {
		Bitmap sticker = AppUtils.getInstantce().readAssetBitmap(imagePath);
		// A missing asset gives null, and colour 0 returns the asset picture itself, so no second
		// bitmap is made in either case.
		if (sticker == null || bgColor == 0) {
			return sticker;
		}
		Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(bgColor);
		canvas.drawBitmap(sticker, 0, 0, null);
		// The asset bitmap is recycled only after it has been drawn onto the new one.
		sticker.recycle();
		return bitmap;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		dirty = true;
	}
}
