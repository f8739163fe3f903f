/*
 * Same red-frame drawing as BorderOverlay, on the FBOOverlay base: fragments within w of the left
 * or right edge or within h of the top or bottom are red, and the rest are discarded.
 * setBorderThickness and updateParams compute and upload w and h the same way.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.opengl.GLES20;
import android.view.View;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.FBOOverlay;

public class FBOBgOverlay extends FBOOverlay {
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

    public FBOBgOverlay() {
        super("", View.NO_ID, 0, 0, 0, 0);
    }

    @Override
    protected String getFragmentShader() {
        // Returns BorderOverlay's shader, whose text is identical to the field above.
        return BorderOverlay.SHADER_EDIT_FRAG;
    }

    public void setBorderThickness(float thickness) {
        // Thickness 8 on imageWidth 400 at scaleX 1 gives w = 0.02, so s below 0.02 or above 0.98
        // is red.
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
