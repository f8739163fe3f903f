/*
 * Renders either a two-image blend for still editing or a live camera view, chosen by the
 * constructor and kept in isCamera. In still mode, setImagePaths must come before load. load
 * decodes both images, uploads them to texture units 0 and 7, and computes a centred crop
 * rectangle for each that matches the display's aspect ratio; updateParams then sends those
 * rectangles with splitV and blurV. In camera mode, load does nothing and the shader reads an
 * external OES texture through a front or back coordinate mapping. updateParams then sends only
 * deltaV and deltaH.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class BlenderOverlay extends OpenGLOverlay {

    private static final String TAG = "BlenderOverlay";

    /**
     * Each sample rectangle is (x, y, width, height) in texture space, so s1 = x + s*width maps
     * the quad into the cropped area of the first image, and s2 does the same for the second image
     * on unit 7. srcTexel and desTexel are left for the body spliced in at SHADER_BODY_PLACER to
     * combine.
     */
    private static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float splitV;\n" +
            " uniform float blurV;\n" +
            " uniform vec4 sampleCoord1;\n" +
            " uniform vec4 sampleCoord2;\n" +
            OpenGLESConstants.HEADERS +
            OpenGLESConstants.SHADER_HEAD_PLACER +
            " vec3 blurPixel(){"
            + "return texel;"
            + "}\n" +
            "void main() { \n"
            + "float s=textureCoordinate.x;\n"
            + "float t=textureCoordinate.y;\n"

            + "float s1=sampleCoord1.x + s*sampleCoord1.z;\n"
            + "float t1=sampleCoord1.y + t*sampleCoord1.w;\n"

            + "float s2=sampleCoord2.x + s*sampleCoord2.z;\n"
            + "float t2=sampleCoord2.y + t*sampleCoord2.w;\n"

            + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \n"
            + "vec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n"
            + OpenGLESConstants.SHADER_BODY_PLACER +
            " gl_FragColor= vec4(texel, 1.0); \n" +
            "}\n";

    /**
     * The GL_OES_EGL_image_external extension is required for samplerExternalOES, the sampler type
     * for camera frames. The coordX and coordY definitions are inserted by getFragmentShader at
     * SHADER_PART_PLACER.
     */
    private static String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n precision highp float;\n" +
            " precision highp int;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            " const highp float C=0.00390625; //1/256 \n"
            + " uniform highp float deltaV;\n"
            + " uniform highp float deltaH;\n"
            + " float kernel[5];\n"

            + " float channelR;\n"
            + OpenGLESConstants.HEADERS +
            OpenGLESConstants.SHADER_HEAD_PLACER +
            OpenGLESConstants.SHADER_PART_METHOD_BLUR +
            "void main() { \n" +
                    OpenGLESConstants.SHADER_PART_PLACER +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
                    OpenGLESConstants.SHADER_BODY_PLACER +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    private float deltaV;

    private float deltaH;

    private float blurV;

    private String image1Path;

    private String image2Path;

    private float splitV;
    private boolean isCamera;

    /**
     * The default (0, 0, 1, 1) samples the whole texture and stays in use when an image fails to
     * decode in load.
     */
    private float[] sampleCoord1 = new float[]{0, 0, 1, 1};
    private float[] sampleCoord2 = new float[]{0, 0, 1, 1};


    /**
     * Still-image mode for a width x height display.
     */
    public BlenderOverlay(int width, int height) {
        // Still mode passes no image path and texture id 0 to the base class; both images come
        // from setImagePaths instead.
        super(null, width, height, 0);
        isCamera = false;
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    public BlenderOverlay() {
        super("", 2, 0, 0);
        isCamera = true;
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    /**
     * Both snippets swap the s and t axes and reverse coordY. The front variant also reverses
     * coordX, which mirrors the result.
     */
    private static final String SHADER_PART_FOR_BACK_CAMERA = "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
            "float coordX= sY+ (textureCoordinate.t+diffV)*fH;\n";
    private static final String SHADER_PART_FOR_FRONT_CAMERA = "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
            "float   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n";

    /**
     * Finds the largest part of a w1 x h1 image that has the display's aspect ratio and returns it
     * as a centred rectangle in texture units. For a 1080x1920 display and a 1000x1000 image, the
     * display is taller (1.78 >= 1), so full height is kept and width becomes 1080*1000/1920 =
     * 562.5. That gives fW 0.5625, fH 1, sX (1-0.5625)/2 = 0.21875 and sY 0.
     */
    private float[] computeFillRatio(float w1, float h1) {
        float fillWidth;
        float fillHeight;
        if (displayHeight >= displayWidth) {
            if ((displayHeight / displayWidth) >= (h1 / w1)) {
                //keep ratio, left & right crop
                fillWidth = displayWidth * h1 / displayHeight;
                //keep full height
                fillHeight = h1;
            } else {
                //keep full width
                fillWidth = w1;
                //keep ratio, top & bottom crop
                fillHeight = displayHeight * w1 / displayWidth;
            }
        } else {
            // For a wide display, when its width-to-height ratio is at least the image's, the full
            // image width is kept and the height is cropped; otherwise the full height is kept and
            // the width is cropped.
            if ((displayWidth / displayHeight) >= (w1 / h1)) {
                fillWidth = w1;
                fillHeight = displayHeight * w1 / displayWidth;
            } else {
                fillWidth = displayWidth * h1 / displayHeight;
                fillHeight = h1;
            }
        }
        //fill ratio in texture
        float h2 = fillHeight;
        float w2 = fillWidth;

        fillWidth = w2 / w1;
        fillHeight = h2 / h1;
        float sX = (1 - fillWidth) / 2;
        float sY = (1 - fillHeight) / 2;

        Utils.printLog(TAG, "sX:" + sX + " sY:" + sY + " fW:" + fillWidth + " fH:" + fillHeight);
        return new float[]{sX, sY, fillWidth, fillHeight};
    }

    /**
     * Overridden with an empty body; the crop rectangles are computed per image in load instead.
     */
    @Override
    protected void computeRatio() {

    }

    @Override
    protected String getFragmentShader() {
        // Camera id 1 selects the front-camera snippets and any other id selects the back ones.
        // SHADER_PART_PLACER takes the shared constants and SHADER_PART_PLACER2 takes the local
        // snippets; String.replace leaves the template unchanged where a placeholder is absent.
        if (isCamera) {
            String sampleTemplate = SHADER_CAMERA_FRAG_TEMPLATE;
            // 1 is the front camera
            if (CfManager.getInstantce().getCameraId() == 1) {
                sampleTemplate = sampleTemplate
                        .replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA)
                        .replace(OpenGLESConstants.SHADER_PART_PLACER2, SHADER_PART_FOR_FRONT_CAMERA);
            } else {
                sampleTemplate = sampleTemplate
                        .replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA)
                        .replace(OpenGLESConstants.SHADER_PART_PLACER2, SHADER_PART_FOR_BACK_CAMERA);
            }
            return sampleTemplate;
        }

        return SHADER_EDIT_FRAG_TEMPLATE;
    }

    @Override
    public void load() {
        if (!isCamera) {
            // Each bitmap is recycled right after upload, so its size is read for computeFillRatio
            // before recycle. A null bitmap skips upload and crop, leaving that rectangle at its
            // previous value.
            Bitmap bmp = AppUtils.readFileBitmap(
                    image1Path, (int) displayWidth, (int) displayHeight);
            if (bmp != null) {
                OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0, bmp);
                sampleCoord1 = computeFillRatio(bmp.getWidth(), bmp.getHeight());
                bmp.recycle();
            }

            bmp = AppUtils.readFileBitmap(
                    image2Path, (int) displayWidth, (int) displayHeight);

            if (bmp != null) {
                sampleCoord2 = computeFillRatio(bmp.getWidth(), bmp.getHeight());
                OpenGLUtils.loadTexture(GLES20.GL_TEXTURE7, bmp);
                bmp.recycle();
            }

            // initPos runs only in still mode, after both texture loads have been attempted.
            initPos();
        }
    }

    public void setBlurV(float blurV) {
        this.blurV = blurV;
    }


    public void setDeltaH(float deltaH) {
        this.deltaH = deltaH;
    }

    public void setDeltaV(float deltaV) {
        this.deltaV = deltaV;
    }

    public void setImagePaths(String image1Path, String image2Path) {
        this.image1Path = image1Path;
        this.image2Path = image2Path;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    /**
     * The uniforms sent depend on the mode: the camera shader declares deltaV and deltaH, while
     * the still shader declares splitV, blurV and the two sample rectangles.
     */
    @Override
    protected void updateParams() {
        super.updateParams();
        if (isCamera) {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram,
                    "deltaV"), deltaV);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram,
                    "deltaH"), deltaH);

        } else {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram,
                    "splitV"), splitV);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram,
                    "blurV"), blurV);

            GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram,
                    "sampleCoord1"), sampleCoord1[0], sampleCoord1[1], sampleCoord1[2], sampleCoord1[3]);

            GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram,
                    "sampleCoord2"), sampleCoord2[0], sampleCoord2[1], sampleCoord2[2], sampleCoord2[3]);
        }
    }


}
