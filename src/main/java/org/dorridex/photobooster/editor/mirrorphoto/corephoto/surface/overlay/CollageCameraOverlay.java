/*
 * Camera overlay whose fragment shader also declares a second 2D sampler, inputImageTextureSplit,
 * and an int splitMode for the body spliced in at SHADER_BODY_PLACER. The front or back coordinate
 * snippet is picked from the camera id when the shader source is built. The two ints are plain
 * fields, set through setters and uploaded on each updateParams.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public class CollageCameraOverlay extends OpenGLOverlay {

	public static final String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n precision mediump float;\n" +
			" varying vec2 textureCoordinate;\n" +
			" uniform samplerExternalOES inputImageTexture;\n" +
			" uniform sampler2D inputImageTextureSplit;\n" +
			" uniform int splitMode;\n" +

			OpenGLESConstants.HEADERS +
			OpenGLESConstants.SHADER_HEAD_PLACER +
			"void main() { \n" +
		    OpenGLESConstants.SHADER_PART_PLACER +
			" texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
			" alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
			OpenGLESConstants.SHADER_BODY_PLACER +
			"  gl_FragColor= vec4(texel, alpha); \n" +
			"}\n";


	public CollageCameraOverlay() {
		super("", 2, 0, 0);

		enableTranslate = false;
		enableRotate = false;
		enableScale = false;
	}


	@Override
	protected String getFragmentShader() {
		String sampleTemplate = SHADER_CAMERA_FRAG_TEMPLATE;
		// 1 is the front camera
		if (CfManager.getInstantce().getCameraId() == 1) {
			sampleTemplate = sampleTemplate
					.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
		} else {
			sampleTemplate = sampleTemplate
					.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
		}
		return sampleTemplate;
	}

	public int getInputImageTextureSplit() {
		return inputImageTextureSplit;
	}
	public int getSplitMode() {
		return splitMode;
	}

	public void setInputImageTextureSplit(int inputImageTextureSplit) {
		this.inputImageTextureSplit = inputImageTextureSplit;
	}

	public void setSplitMode(int splitMode) {
		this.splitMode = splitMode;
	}
	
	/**
	 * Both start at 0 until their setters are called; 0 for the sampler means texture unit 0.
	 */
	private int inputImageTextureSplit, splitMode;
	@Override
	protected void updateParams() {
		super.updateParams();
		
		// glUniform1i on a sampler uniform takes a texture unit index, not a texture name, so
		// inputImageTextureSplit must hold the unit that the split texture is bound to.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTextureSplit"),
				inputImageTextureSplit);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "splitMode"),
				splitMode);

	}

	
}
