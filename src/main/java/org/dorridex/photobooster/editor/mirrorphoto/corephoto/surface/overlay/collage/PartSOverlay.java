/*
 * Like PartOverlay, a cell holding a background color and an index with rotation disabled, but it
 * loads its own picture. load reads a file or asset bitmap, takes its pixel size, uploads it to
 * texture unit textureId and recycles it, then runs computeRatio and initPos.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class PartSOverlay extends OpenGLOverlay {
    private int curIndex;
    private int bgColor = Color.GRAY;

    public PartSOverlay(String imagePath, int width, int height, int textureId) {
        super(imagePath, 0, width, height, textureId, 1);
        enableRotate = false;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Also true for an empty path; only null counts as no image.
     */
    public boolean imageAttached() {
        return imagePath != null;
    }

    public void load() {
        Bitmap bitmap = null;
        // A null or empty path skips reading; the sizes stay as they were, and computeRatio and
        // initPos still run.
        if (!((imagePath == null) || "".equals(imagePath))) {
            // 0: file on disk, 1: asset, anything else: no bitmap
            switch (imgSrc) {
                case 1:
                    bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
                    break;
                case 0:
                    // Half the display width and height are passed to the file reader as the
                    // requested size.
                    bitmap = AppUtils.readFileBitmap(imagePath, (int) displayWidth / 2, (int) displayHeight / 2);
                    break;
            }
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

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }
}
