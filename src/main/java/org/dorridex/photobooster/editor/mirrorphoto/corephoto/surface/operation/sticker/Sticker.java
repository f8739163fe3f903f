/*
 * Wraps one sticker image path as an operation. The same path serves as its only texture and as
 * its thumbnail, and getFullPath returns the separately stored full path. The remaining getters
 * return null or 0.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.sticker;

import android.graphics.Bitmap;

public class Sticker implements ISticker {
    @SuppressWarnings("unused")
    private static final String TAG = "Sticker";

    private String categoryName;
    private String path;
    private String fullPath;
    private String categoryImageUrl;
    private int index;

    /**
     * Argument order is category name, category image URL, path, full path, index; the order of
     * the field assignments below has no effect.
     */
    public Sticker(String categoryName, String categoryImageUrl, String path, String fullPath, int index) {
        this.categoryImageUrl = categoryImageUrl;
        this.categoryName = categoryName;
        this.path = path;
        this.index = index;
        this.fullPath = fullPath;
    }

    /**
     * Builds a fresh one-element array on each call, so a caller changing the array does not alter
     * the sticker's path.
     */
    @Override
    public String[] getTexturePaths() {
        String[] paths = new String[1];
        paths[0] = path;
        return paths;
    }

    @Override
    public String getThumbPath() {
        return path;
    }

    @Override
    public String getFullPath() {
        return fullPath;
    }

    @Override
    public String getCategoryImageUrl() {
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
    public String getShaderContent() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public int getStartTextId() {
        return 0;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

}
