/*
 * Renders the live camera picture from an external OES texture and mixes it with a second 2D
 * texture according to splitMode. The fragment source is the template below, with its part
 * placeholder filled for the front or back camera; setOperations in the base class fills the head
 * and body placeholders later. updateParams adds the split sampler unit and the mode to the
 * uniforms the base sets on each draw.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public class CollageCameraSOverlay extends OpenGLOverlay {

	private int inputImageTextureSplit;
	private int splitMode;
	/**
	 * A negative splitMode shows the split texture at the plain textureCoordinate, and zero keeps
	 * the camera texel. A positive mode fades toward light grey, so a texel channel of 0.5 becomes
	 * 0.5*0.4+0.6 = 0.8.
	 */
	public static final String SHADER_CAMERA_FRAG_TEMPLATE = 
		    "#extension GL_OES_EGL_image_external : require\n"   
		  + " precision mediump float;\n"
		  + " varying vec2 textureCoordinate;\n"
		  + " uniform samplerExternalOES inputImageTexture;\n"
		  + " uniform sampler2D inputImageTextureSplit;\n"
		  + " uniform int splitMode;\n"
		  + OpenGLESConstants.HEADERS + OpenGLESConstants.SHADER_HEAD_PLACER + 
		    "void main() { \n" 
		    + OpenGLESConstants.SHADER_PART_PLACER
		  + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
		  + " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
		  + OpenGLESConstants.SHADER_BODY_PLACER
		  + "if(splitMode<0){\n"
		  + "\t\ttexel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n"
		  + "}else if(splitMode==0){\n"
		  + "}else{\n"
		  + "\t    texel=texel*0.4+ vec3(0.6,0.6,0.6);\n"
		  + "}\n"
		  + "  gl_FragColor= vec4(texel, alpha); \n"
		  + "}\n";
	public CollageCameraSOverlay() {
		super("", 2, 0, 0);
		 // Translate, rotate and scale are all switched off for the camera picture.
		 enableScale = false;
		 enableRotate = false;
		 enableTranslate = false;
	}

	@Override
	protected String getFragmentShader() {
		// The camera id is read only when the program is built, at construction and on each
		// setOperations call, so switching cameras needs a rebuild to pick up the other part.
		if (CfManager.getInstantce().getCameraId() == 1) {// for front camera
			return SHADER_CAMERA_FRAG_TEMPLATE.replace(
					OpenGLESConstants.SHADER_PART_PLACER,
					OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
		} else {
			return SHADER_CAMERA_FRAG_TEMPLATE.replace(
					OpenGLESConstants.SHADER_PART_PLACER,
					OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
		}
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

	@Override
	protected void updateParams() {
		super.updateParams();
		// The value goes to a sampler uniform, so it is a texture unit number, not a texture name.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTextureSplit"), inputImageTextureSplit);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "splitMode"), splitMode);

	}
}
