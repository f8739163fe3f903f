/*
 * Fills the area either with one solid color or with a texture tiled four times across each axis,
 * chosen in the fragment shader by the isPatternF uniform. setColor stores normalized RGB and
 * switches to color mode, setOperations switches to pattern mode, so whichever was called last
 * decides. updateParams then pushes the mode, the color and texture unit 0 to the program.
 * Translation, rotation and scaling are all turned off in the constructor.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.graphics.Color;
import android.opengl.GLES20;
import android.view.View;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class BackgroundOverlay extends OpenGLOverlay {
    /**
     * fract(textureCoordinate*4.0) wraps the coordinates, so 0.3 maps to 0.2 and the image repeats
     * four times in each direction.
     */
    protected static String SHADER_EDIT_FRAG = ""
            + "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform float isPatternF;\n"
            + " uniform vec3 color;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " void main() { \n"
            + "  if(isPatternF>0.5){gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0));}else{gl_FragColor =vec4(color, 1.0);}\n"
            + "}\n";
    protected float red, green, blue;
    protected float isPatternF;

    public BackgroundOverlay() {
        super("", View.NO_ID, 0, 0);
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
        setColor(Color.GRAY);
        isPatternF = 0;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG;
    }

    public void setColor(int color) {
        // Alpha bits above bit 23 are dropped; Color.GRAY (0xFF888888) gives 0x88 = 136 for each
        // channel, about 0.533 after the division below.
        blue = color & 0xff;
        green = (color >> 8) & 0xff;
        red = (color >> 16) & 0xff;
        // Each channel is divided by 255, so 0xff becomes 1.0.
        red = red / 255.0f;
        green = green / 255.0f;
        blue = blue / 255.0f;
        isPatternF = 0;
    }

    public void setOperations(IOperation[] operations) {
        super.setOperations(operations);
        isPatternF = 1.0f;
    }

    protected void updateParams() {
        super.updateParams();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "isPatternF"), isPatternF);
        int inputImageTexture = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
        GLES20.glUniform1i(inputImageTexture, 0);
        int colorLocation = GLES20.glGetUniformLocation(mProgram, "color");
        GLES20.glUniform3f(colorLocation, red, green, blue);
    }

    public void load() {

    }

    public void unload() {

    }
}
