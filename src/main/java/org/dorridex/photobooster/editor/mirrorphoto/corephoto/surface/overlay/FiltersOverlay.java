/*
 * Loads a picture from a file path into its own texture on unit textureId, deleting any texture
 * from an earlier load first, then recomputes ratio and position.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class FiltersOverlay extends OpenGLOverlay {

	private int imageTexture;

	public FiltersOverlay(String imagePath, int x, int y, int textureId) {
		super(imagePath, 0, x, y, textureId, 1);
	}

	@Override
	public void load() {
		// An empty path loads nothing, yet still reruns the ratio and position steps.
		load("".equals(imagePath) ? null : AppUtils.readFileBitmap(imagePath, (int) displayWidth,
				(int) displayHeight));
	}

	public void load(Bitmap bitmap) {
		// Name 0 means no texture yet, so there is nothing to delete.
		if (imageTexture != 0) {
			GLES20.glDeleteTextures(1, new int[] { imageTexture }, 0);
		}
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			// The texture goes to the unit numbered by textureId.
			imageTexture = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, bitmap);
			bitmap.recycle();
		}
		// Without a bitmap, imageWidth and imageHeight keep their earlier values.
		computeRatio();
		initPos();
	}
	
}
