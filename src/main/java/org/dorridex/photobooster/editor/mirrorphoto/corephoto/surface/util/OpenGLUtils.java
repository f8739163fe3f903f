package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * GL helpers for the surfaces and overlays; every method must run on the GL thread.
 */
public class OpenGLUtils {
	private static final String TAG = "OpenGLUtils";

	/**
	 * Logs and clears every pending GL error, so one stale error does not stop later frames.
	 */
	public static void checkGlError(String op) {
		int error;
		// glGetError reports one error flag per call, so it is called until it returns
		// GL_NO_ERROR.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e(TAG, op + ": glError " + error);
		}
	}

	/** One external texture for the camera preview, bound on the current unit. */
	public static int[] createOESTextures() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		// Binds on whatever unit is active. Callers must pick the unit with glActiveTexture before
		// calling.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
		setParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
		return textures;
	}

	/** An empty w x h texture on the current unit, e.g. the colour buffer of a framebuffer. */
	public static int createTexture(int width, int height, int format) {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		setParameters(GLES20.GL_TEXTURE_2D);
		// Null data allocates storage with no contents. The same format is used as internal and
		// external format, as ES 2.0 requires them to match.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
				GLES20.GL_UNSIGNED_BYTE, null);
		return textures[0];
	}

	/** Compiles a shader; on failure the log is written and 0 returned. */
	public static int loadShader(int type, String shaderCode) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0) {
			Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
			// A failed shader is deleted here, so callers must check for 0 and have nothing to
			// clean up.
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	/**
	 * Uploads the bitmap to a new texture on the given unit (GL_TEXTURE0 + n) and returns its
	 * name, or -1 for a null bitmap. The bitmap is not recycled.
	 */
	public static int loadTexture(int textureUnit, Bitmap bitmap) {
		if (bitmap == null) {
			return -1;
		}
		int[] textures = new int[1];
		// textureUnit is the GL_TEXTURE0 + n constant, not n itself.
		GLES20.glActiveTexture(textureUnit);
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		setParameters(GLES20.GL_TEXTURE_2D);
		// Format and type are taken from the bitmap's config.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return textures[0];
	}

	/** Linear filtering and clamped edges, which textures whose sides are no power of two need. */
	private static void setParameters(int target) {
		// No mipmaps are built, so the min filter must stay a non-mipmap filter, or the texture is
		// incomplete and samples black.
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}
}
