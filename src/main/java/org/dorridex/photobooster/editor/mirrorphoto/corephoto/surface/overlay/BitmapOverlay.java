package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

/**
 * Overlay that shows a bitmap it makes itself (a text, a sticker) at its own pixel size. Such
 * overlays share one texture unit, so each keeps its texture name and binds it before drawing.
 * A change made on the UI thread only marks the bitmap stale; it is made again on the GL thread
 * at the next draw.
 */
public abstract class BitmapOverlay extends OpenGLOverlay {
	private int textureName;
	protected volatile boolean dirty = true;

	public BitmapOverlay(String imagePath, int imgSrc, int displayWidth, int displayHeight, int textureId) {
		super(imagePath, imgSrc, displayWidth, displayHeight, textureId, 2);
	}

	/** The picture to show, or null when there is none; it is recycled after the upload. */
	protected abstract Bitmap createBitmap();

	@Override
	public void load() {
		Bitmap bitmap = createBitmap();
		// The old texture is deleted first so a remade bitmap does not leave the previous name
		// behind.
		deleteTexture();
		// Cleared even when there is no bitmap, so a null result is not retried on every draw.
		dirty = false;
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			textureName = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, bitmap);
			// The pixels now live in the texture, so the bitmap is not kept.
			bitmap.recycle();
		}
		// Ratios need the new bitmap size; initPos only places the overlay on its first load.
		computeRatio();
		initPos();
	}

	@Override
	public void draw() {
		if (dirty) {
			load();
		}
		super.draw();
	}

	@Override
	public void unload() {
		super.unload();
		deleteTexture();
		// The next draw uploads the bitmap again.
		dirty = true;
	}

	/** Shown at its pixel size, so the ratios are the bitmap size over the display size. */
	@Override
	protected void computeRatio() {
		// e.g. a 300 x 100 bitmap on a 1080 x 1920 display gives ratios of about 0.278 and 0.052.
		if (displayWidth > 0 && displayHeight > 0) {
			widthRatio = imageWidth / displayWidth;
			heightRatio = imageHeight / displayHeight;
		}
	}

	@Override
	protected void updateParams() {
		// Units are shared between these overlays, so this overlay's own texture is bound before
		// the base class draws.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureId);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureName);
		super.updateParams();
	}

	private void deleteTexture() {
		if (textureName > 0) {
			GLES20.glDeleteTextures(1, new int[] { textureName }, 0);
		}
		// 0 marks no texture, so glDeleteTextures is only called for a real name.
		textureName = 0;
	}
}
