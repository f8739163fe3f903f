package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class FiltersOverlay extends OpenGLOverlay {

	private int textId;

	public FiltersOverlay(String imagePath, int x, int y, int textureId) {
		super(imagePath, 0, x, y, textureId, 1);
	}

	@Override
	public void load() {
		// An empty path loads nothing but still recomputes the ratio and position.
		load("".equals(imagePath) ? null : AppUtils.readFileBitmap(imagePath, (int) displayWidth,
				(int) displayHeight));
	}

	public void load(Bitmap bitmap) {
		// Any previous texture is deleted before loading so repeated loads do not leak texture
		// names.
		if (textId != 0) {
			GLES20.glDeleteTextures(1, new int[] { textId }, 0);
		}
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			// 33984 is GL_TEXTURE0, so the texture goes to the unit numbered by textureId.
			textId = OpenGLUtils.loadTexture(textureId + 33984, bitmap);
			bitmap.recycle();
		}
		computeRatio();
		initPos();
	}
	
}
