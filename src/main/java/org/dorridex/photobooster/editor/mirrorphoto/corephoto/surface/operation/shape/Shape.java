/*
 * Describes one mask shape as a single JPEG under the shapes folder, plus a GLSL fragment snippet
 * that samples that mask through the sampler numbered by textId. Per pixel, the snippet chooses
 * between the source image and another value by the mask's red channel. It relies on texel,
 * channelR, coordX, coordY, patternTexel and splitV being declared by the shader it is spliced
 * into.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.shape;

import android.graphics.Bitmap;

public class Shape implements IShape {
    @SuppressWarnings("unused")
    private static final String TAG = "Shape";
    private int id;
    private int textId;
    private String fullPath;
    private String path;
    private boolean isCamera = false;

    public Shape(String path, String fullPath, int id, int textId, boolean isCamera) {
        this.id = id;
        this.fullPath = fullPath;
        this.path = path;
        this.textId = textId;
        this.isCamera = isCamera;
    }

    @Override
    public String getShaderContent() {
        // With textId 3 the sampler name is inputImageTexture3, and getStartTextId reports that
        // same number.
        String sampleTexture = "inputImageTexture" + textId;
        String sampleTerm;

        // In camera mode, a mask red above 0.5 takes the source sample at (coordX, coordY) and
        // elsewhere texel keeps its value. Otherwise patternTexel is first mixed with texel by
        // splitV; then red below 0.5 takes the source sample and the rest takes the mixed pattern.
        if (isCamera) {
            sampleTerm = "channelR=texture2D(" + sampleTexture
                    + ", textureCoordinate).r;if(channelR>0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}\n";

        } else {
            sampleTerm = "channelR=texture2D(" + sampleTexture
                    + ", textureCoordinate).r;\n"
                    + "patternTexel=splitV*patternTexel+texel*(1.0-splitV);\n"
                    + "if(channelR<0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}else{texel=patternTexel;}\n";

        }

        return sampleTerm;
    }

    @Override
    public int getStartTextId() {
        return textId;
    }

    @Override
    public String[] getTexturePaths() {
        // TEXTURE_PATH equals THUMB_PATH, so the texture and the thumbnail resolve to the same
        // file: path "heart" with id 2 gives "thumbs/shapes/heart2.jpg".
        return new String[]{TEXTURE_PATH + path + id + ".jpg"};
    }

    @Override
    public String getThumbPath() {
        return THUMB_PATH + path + id + ".jpg";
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

    @Override
    public Bitmap getThumb() {
        return null;
    }


}
