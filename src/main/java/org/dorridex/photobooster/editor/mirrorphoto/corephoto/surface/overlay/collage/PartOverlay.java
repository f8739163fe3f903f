/*
 * One photo cell of the collage that keeps an image path, a background color and an index, with
 * rotation disabled. computeRatio scales the image so it covers the display with 10 units to spare
 * along the fitted side, and overwrites imageWidth and imageHeight with that scaled size.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.graphics.Color;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class PartOverlay extends OpenGLOverlay {
    private int curIndex;
    private int bgColor = Color.GRAY;

    public PartOverlay(String imagePath, int width, int height, int textureId) {
        super(imagePath, width, height, textureId);
        enableRotate = false;
    }

    /**
     * Example: display 1000x1500 and image 400x300 give 1.5 >= 0.75, so height becomes 1510 and
     * width 1510*400/300 ≈ 2013, with widthRatio ≈ 2.01 and heightRatio ≈ 1.007; the aspect ratio
     * is kept, so calling it again yields the same size.
     */
    public void computeRatio() {
        float imWidth;
        float imHeight;
        if (displayHeight >= displayWidth) {
            if (displayHeight / displayWidth >= imageHeight / imageWidth) {
                imHeight = displayHeight + 10;
                imWidth = imHeight * imageWidth / imageHeight;
            } else {
                imWidth = displayWidth + 10;
                imHeight = imWidth * imageHeight / imageWidth;
            }
        } else {
            if (displayWidth / displayHeight >= imageWidth / imageHeight) {
                imWidth = displayWidth + 10;
                imHeight = imWidth * imageHeight / imageWidth;
            } else {
                imHeight = displayHeight + 10;
                imWidth = imHeight * imageWidth / imageHeight;
            }
        }
        widthRatio = imWidth / displayWidth;
        heightRatio = imHeight / displayHeight;
        imageWidth = imWidth;
        imageHeight = imHeight;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Also true for an empty path; only null counts as no image.
     */
    public boolean imageAttached() {
        return imagePath != null;
    }

    public void resetPos() {
        // Sets firstLoad back to true before the base initPos runs, so it sees the same flag as on
        // the first load.
        firstLoad = true;
        super.initPos();
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }
}
