/*
 * Loads one picture into a texture from a file or an asset and places it at a random spot with a
 * slight random tilt. computeOriginalRatio sets size and placement only once, guarded by
 * isComputed. load reads the bitmap, records its size, uploads it to texture unit textureId,
 * recycles it, then calls computeRatio and initPos.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.FBOOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class PartFOverlay extends FBOOverlay {
    private boolean isComputed;

    public PartFOverlay(String imagePath, int width, int height, int textureId) {
        super(imagePath, 0, width, height, textureId, 2);
    }

    protected void computeOriginalRatio() {
        if (!isComputed) {
            widthRatio = imageWidth / displayWidth;
            heightRatio = imageHeight / displayHeight;
            // Sizes the picture to a third of the display width with equal scales on both axes:
            // display 900 wide and image 600 wide give scaleX = 0.5.
            scaleX = displayWidth / 3f / imageWidth;
            scaleY = scaleX;
            // Math.random is in [0, 1), so angle falls in [-0.125, 0.125) and each center
            // coordinate lies within 0.8 of half the display size from zero.
            angle = (float) (Math.random() * 0.25 - 0.125);
            centerX = (float) ((Math.random() * 1.6 - 0.8) * displayWidth / 2);
            centerY = (float) ((Math.random() * 1.6 - 0.8) * displayHeight / 2);
            isComputed = true;
        }
    }

    public void load() {
        Bitmap bitmap = null;
        if (!((imagePath == null) || "".equals(imagePath))) {
            // 0: file on disk, 1: asset, anything else: no bitmap
            switch (imgSrc) {
                case 1:
                    bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
                    break;
                case 0:
                    bitmap = AppUtils.readFileBitmap(imagePath, (int) displayWidth / 2, (int) displayHeight / 2);
                    break;
            }
            // If no bitmap was read, imageWidth and imageHeight keep their earlier values, yet
            // computeRatio and initPos still run.
            if (bitmap != null) {
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, bitmap);
                bitmap.recycle();
            }
        }
        computeRatio();
        initPos();
    }
}
