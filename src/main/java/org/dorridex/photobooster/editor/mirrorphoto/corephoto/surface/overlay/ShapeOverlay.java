package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.opengl.GLES20;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

/**
 * Full-frame overlay for the shape operations. On the camera it shows the preview; in the editor
 * it shows the framebuffer of ShapeEditorGLSV, with a pattern or a plain colour outside the shape
 * whose opacity is splitV.
 */
public class ShapeOverlay extends OpenGLOverlay {
	/** Unit of the framebuffer texture of ShapeEditorGLSV (shape 1, pattern 2, framebuffer 3). */
	private static final int FBO_TEXTURE_ID = 3;

	/** channelR and patternTexel are written by the Shape and Pattern snippets. */
	private static final String SHADER_EDIT_FRAG_TEMPLATE = OpenGLESConstants.SHADER_EDIT_FRAG_TEMPLATE
			.replace(OpenGLESConstants.SHADER_HEAD_PLACER, " uniform float splitV;\n"
					+ " uniform float isColor;\n"
					+ " uniform vec3 patternColor;\n"
					+ " float channelR;\n"
					+ " vec3 patternTexel;\n"
					+ OpenGLESConstants.SHADER_HEAD_PLACER);

	/**
	 * The head placer is put back after the new globals, so operation headers can still be
	 * inserted there afterwards.
	 */
	private static final String SHADER_CAMERA_FRAG_TEMPLATE = OpenGLESConstants.SHADER_CAMERA_FRAG_TEMPLATE
			.replace(OpenGLESConstants.SHADER_HEAD_PLACER, " float channelR;\n" + OpenGLESConstants.SHADER_HEAD_PLACER);

	private boolean isCamera;
	private float splitV;
	private boolean isColor;
	private float red, green, blue;

	/**
	 * Camera form. The preview is on unit 0 like the other camera overlays; shapeUnit is the unit
	 * the camera's Shape operation loads its mask to, which must not be 0.
	 */
	public ShapeOverlay(int shapeUnit) {
		super("", 2, 0, 0);
		isCamera = true;
		// The overlay always fills the frame, so moving, turning and scaling are turned off.
		enableTranslate = false;
		enableRotate = false;
		enableScale = false;
	}

	/** Editor form for a width x height surface; the picture is the framebuffer texture. */
	public ShapeOverlay(int width, int height, int canvasLayer) {
		// The framebuffer texture unit is passed where other overlays give their own texture.
		super("", -1, width, height, FBO_TEXTURE_ID, canvasLayer);
		enableTranslate = false;
		enableRotate = false;
		enableScale = false;
	}

	@Override
	protected String getFragmentShader() {
		if (!isCamera) {
			return SHADER_EDIT_FRAG_TEMPLATE;
		}
		// 1 is the front camera
		if (CfManager.getInstantce().getCameraId() == 1) {
			return SHADER_CAMERA_FRAG_TEMPLATE.replace(OpenGLESConstants.SHADER_PART_PLACER,
					OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
		}
		return SHADER_CAMERA_FRAG_TEMPLATE.replace(OpenGLESConstants.SHADER_PART_PLACER,
				OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
	}

	/** No picture of its own: the camera or the framebuffer provides it. */
	@Override
	public void load() {
	}

	/** Colour outside the shape, each channel 0..1; used while isColor is set. */
	public void setColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void setIsColor(boolean isColor) {
		this.isColor = isColor;
	}

	public void setSplitV(float splitV) {
		this.splitV = splitV;
	}

	@Override
	protected void updateParams() {
		super.updateParams();
		// Locations are looked up by name on every update; a name the linked program lacks gives
		// -1, which glUniform calls ignore.
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "splitV"), splitV);
		// The shader declares isColor as a float, so the flag goes in as 1.0 or 0.0.
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "isColor"), isColor ? 1.0f : 0.0f);
		GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "patternColor"), red, green, blue);
	}
}
