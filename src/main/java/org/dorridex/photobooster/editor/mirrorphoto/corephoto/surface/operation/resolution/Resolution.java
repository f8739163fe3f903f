/*
 * Holds a thumbnail name and a WH ratio as a plain value operation. Only the thumbnail path and
 * the ratio carry data; every shader, texture, thumb, name and category getter returns null or 0.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.resolution;

import android.graphics.Bitmap;

public class Resolution implements IResolution {

    private String thumbName;

    private float whRatio;

    public Resolution(String thumbName, float whRatio) {
        this.whRatio = whRatio;
        this.thumbName = thumbName;
    }

    /**
     * Joins the fixed prefix and the stored name, so a name of "square.png" yields
     * "thumbs/resolutions/square.png". A null name would leave the text "null" at the end.
     */
    @Override
    public String getThumbPath() {
        return THUMB_PATH + thumbName;
    }

    @Override
    public float getWHRatio() {
        return whRatio;
    }

    @Override
    public String getShaderContent() {
        return null;
    }

    @Override
    public int getStartTextId() {
        return 0;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getCategoryImageUrl() {
        return null;
    }

}
