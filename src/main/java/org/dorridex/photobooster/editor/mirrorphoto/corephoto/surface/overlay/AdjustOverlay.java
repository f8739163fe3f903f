/*
 * Applies whole-image colour adjustments in a single fragment shader. Brightness, contrast and
 * saturation come first, then per-channel colour balance, then vignette, each step working on the
 * previous result. setParams only stores the seven values in fields; they reach the GPU when
 * updateParams next runs, which uploads each one as a float uniform of the same name. Moving,
 * rotating and scaling are switched off in the constructor, so the overlay stays fixed over the
 * image.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public class AdjustOverlay extends OpenGLOverlay {

    /**
     * Start values are 1 for brightness, contrast and saturation and 0 for vignette and the three
     * shifts; these apply until setParams is called.
     */
    private float brightness = 1F;
    private float contrast = 1F;
    private float saturation = 1F;
    private float vignette = 0.0F;
    private float redShift = 0.0F;
    private float greenShift = 0.0F;
    private float blueShift = 0.0F;

    /**
     * Each fragment samples the source at (sX + s*fW, sY + t*fH), a sub-rectangle of the texture.
     * It reads colour and alpha separately and writes alpha back unchanged after the three
     * adjustment steps.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    OpenGLESConstants.HEADERS +
                    OpenGLESConstants.SHADER_HEAD_PLACER +
                    " uniform float brightness; \n" +
                    " uniform float contrast;\n" +
                    " uniform float saturation;\n" +
                    " uniform float vignette;\n" +
                    " uniform float redShift;\n" +
                    " uniform float greenShift;\n" +
                    " uniform float blueShift;\n" +
                    OpenGLESConstants.SHADER_PART_METHOD_CSB +
                    OpenGLESConstants.SHADER_PART_METHOD_VIGNETTE +
                    OpenGLESConstants.SHADER_PART_METHOD_COLOR_BALANCE +
                    "void main() { \n" +
                    "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
                    "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
                    OpenGLESConstants.SHADER_BODY_PLACER +
                    " texel = doContrastSaturationBrightness(texel, brightness,saturation,contrast);\n" +
                    " texel = doColorBalance(texel, redShift, greenShift, blueShift);\n" +
                    " texel = doVignette(texel, vignette); \n" +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }

    public AdjustOverlay(String imagePath, int width, int height, int textureId) {
        super(imagePath, width, height, textureId);

        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    public void setParams(float brightness,
    		float contrast,
    		float saturation,
    		float vignette,
    		float redShift,
    		float greenShift,
    		float blueShift) {

        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.vignette = vignette;
        this.redShift = redShift;
        this.greenShift = greenShift;
        this.blueShift = blueShift;

    }


    /**
     * Calls the base updateParams first, then looks up each uniform location by name on every
     * call. The names must match the template's uniform declarations exactly, since glUniform1f at
     * location -1 is silently ignored.
     */
    @Override
    protected void updateParams() {
        super.updateParams();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "brightness"),
                brightness);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "contrast"),
                contrast);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "saturation"),
                saturation);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "vignette"),
                vignette);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "redShift"),
                redShift);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "greenShift"),
                greenShift);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "blueShift"),
                blueShift);
    }

}
