/*
 * Draws rounded-corner masking: only fragments in the four corner boxes that lie outside a quarter
 * circle are kept, filled with the inherited color or with a texture tiled twice per axis, and all
 * others are discarded. Color, pattern mode and texture unit come from BackgroundOverlay through
 * super.updateParams, then w, h and radius are added.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.opengl.GLES20;

public class MaskOverlay extends BackgroundOverlay {
    /**
     * w and h convert radius units to texture coordinates: with radius 2 and w = h = 0.01 the
     * corner box is 0.02 wide and the arc center sits at (0.02, 0.02); point (0, 0) lies at
     * distance 2.83 and is drawn, point (0.01, 0.005) lies at 1.80 and is discarded.
     */
    private final static String SHADER_EDIT_FRAG = "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform vec3 color;\n"
            + " uniform float isPatternF;\n"
            + " uniform float w;\n"
            + " uniform float h;\n"
            + " uniform float radius;\n"
            + " void main() { \n"
            + " float s=textureCoordinate.s; \n"
            + " float t=textureCoordinate.t; \n"
            + " float alpha=0.0;"
            + "   if(abs(s-0.5)>(0.5-radius*w) && abs(t-0.5)>(0.5-radius*h)){\n"
            + "   float cx, cy;\n"
            + "   if(s<0.5){cx=radius*w;}else{cx=1.0-radius*w;}\n"
            + "   if(t<0.5){cy=radius*h;}else{cy=1.0-radius*h;}\n"
            + "   if(length(vec2((s-cx)/w, (t-cy)/h))>radius){alpha=1.0;}\n"
            + " }\n"
            + " vec3 texel=color;\n"
            + " if(isPatternF>0.5){texel=texture2D(inputImageTexture, fract(textureCoordinate*2.0)).rgb;}\n"
            + "  if(alpha==1.0){gl_FragColor = vec4(texel, alpha);}else{discard;}\n"
            + "}\n";
    private float radius, w, h;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Stored as given; the shader multiplies radius by them to reach texture coordinates and
     * divides by them to get back to radius units.
     */
    public void setWH(float width, float height) {
        w = width;
        h = height;
    }

    protected void updateParams() {
        super.updateParams();
        int wLoc = GLES20.glGetUniformLocation(mProgram, "w");
        GLES20.glUniform1f(wLoc, w);
        int hLoc = GLES20.glGetUniformLocation(mProgram, "h");
        GLES20.glUniform1f(hLoc, h);
        int radiusLoc = GLES20.glGetUniformLocation(mProgram, "radius");
        GLES20.glUniform1f(radiusLoc, radius);
        int inputImageTexture = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
        GLES20.glUniform1i(inputImageTexture, 0);
    }

    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG;
    }
}
