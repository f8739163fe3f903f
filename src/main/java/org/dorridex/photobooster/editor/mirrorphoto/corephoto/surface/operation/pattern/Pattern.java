/*
 * Describes a tiling background pattern chosen by number, sampled from a caller-chosen texture
 * unit that defaults to 0; getStartTextId reports that unit so it matches the sampler named in the
 * shader.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.pattern;

import android.graphics.Bitmap;

public class Pattern implements IPattern {
    private int index;
    private int textureId;

    public Pattern(int index) {
        this(index, 0);
    }

    public Pattern(int index, int textureId) {
        this.index = index;
        this.textureId = textureId;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderContent() {
        // Expects isColor, patternColor and patternTexel in the surrounding shader; otherwise
        // repeats the texture four times per axis, e.g. coordinate 0.3 becomes 1.2 and fract gives
        // 0.2.
        return "if(isColor>0.5){patternTexel=patternColor;}else{patternTexel = texture2D(inputImageTexture" + textureId + ", fract(textureCoordinate*4.0)).rgb;}\n";
    }

    @Override
    public String[] getTexturePaths() {
        // Index 2 gives thumbs/patterns/2.jpg, the same file getThumbPath returns.
        return new String[]{TEXTURE_PATH + index + ".jpg"};
    }

    @Override
    public int getStartTextId() {
        return textureId;
    }

    @Override
    public String getName() {

        return "P-" + index;
    }

    @Override
    public String getThumbPath() {
        return THUMB_PATH + index + ".jpg";
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public String getCategoryImageUrl() {
        return null;
    }

    @Override
    public String getFullPath() {
        return null;
    }
}
