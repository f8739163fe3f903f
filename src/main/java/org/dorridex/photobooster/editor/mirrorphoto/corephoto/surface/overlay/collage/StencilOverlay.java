/*
 * Draws a region of a mask bitmap, keeping only texels whose alpha is at least about iValue, so
 * raising iValue from 0 toward 1 keeps fewer texels. updateBitmap only stores the bitmap and load
 * uploads it to texture unit textureId, so load must follow each update. updateParams adds iValue
 * to the base uniforms, and updateWH makes image and display size equal.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class StencilOverlay extends OpenGLOverlay {
    private static final String TAG = "StencilOverlay";
    public static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform float iValue;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n"
            + "\tfloat coordX= sX+ textureCoordinate.s*fW;\n"
            + "\tfloat coordY= sY+ textureCoordinate.t*fH;\n"
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            + " if(iValue-alpha<0.00195){gl_FragColor= vec4(texel, alpha);}else{discard;} \n"
            + "}\n";
    private Bitmap bitmap;//mask data
    private float iValue;

    public StencilOverlay(int textureId) {
        super("", 0, 0, textureId);
    }

    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }

    public void load() {
        // Without a bitmap nothing is uploaded; the reference is kept and not recycled here, so
        // the caller must keep the bitmap usable until load runs.
        if (bitmap != null) {
            OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, bitmap);
        }
    }

    /**
     * @param i between 0 and 1
     */
    public void setIValue(float i) {
        iValue = i;
    }

    public void updateBitmap(Bitmap data) {
        bitmap = data;
    }

    protected void updateParams() {
        super.updateParams();
        int loc = GLES20.glGetUniformLocation(mProgram, "iValue");
        GLES20.glUniform1f(loc, iValue);
    }

    public void updateWH(int width, int height) {
        displayWidth = width;
        displayHeight = height;
        imageWidth = width;
        imageHeight = height;
    }
}
