/*
 * Draws a solid red frame around the quad and discards every fragment inside it.
 * setBorderThickness turns a thickness in display units into fractions of the scaled image width
 * and height, which updateParams hands to the shader as w and h.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.opengl.GLES20;
import android.view.View;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class BorderOverlay extends OpenGLOverlay {
    protected static String SHADER_EDIT_FRAG = ""
            + "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform float w;\n"
            + " uniform float h;\n"
            + " void main() { \n"
            + "  float ds=abs(textureCoordinate.s-0.5);\n"
            + "  float dt=abs(textureCoordinate.t-0.5);\n"
            + "  if(ds>(0.5-w) || dt>(0.5-h)){gl_FragColor=vec4(1.0, 0.0, 0.0, 1.0); }else{discard;}"
            + "}\n";
    private float h, w;

    public BorderOverlay() {
        super("", View.NO_ID, 0, 0);
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG;
    }

    /**
     * Uses imageWidth and scaleX as they are at call time, so call it after those are set;
     * thickness 10, imageWidth 500 and scaleX 2 give w = 0.01, so the red band covers s below 0.01
     * or above 0.99.
     */
    public void setBorderThickness(float thickness) {
        w = thickness / (imageWidth * scaleX);
        h = thickness / (imageHeight * scaleY);
    }

    protected void updateParams() {
        int wLoc = GLES20.glGetUniformLocation(mProgram, "w");
        GLES20.glUniform1f(wLoc, w);
        int hLoc = GLES20.glGetUniformLocation(mProgram, "h");
        GLES20.glUniform1f(hLoc, h);
    }

    public void load() {

    }

    public void unload() {

    }
}
