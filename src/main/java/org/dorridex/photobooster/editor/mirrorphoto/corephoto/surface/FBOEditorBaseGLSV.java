package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

/**
 * Editor surface that draws its overlays into a framebuffer whose colour texture sits on unit
 * fboTextureId; curOverlay then shows that texture on the screen with the operations.
 */
public class FBOEditorBaseGLSV extends EditorBaseGLSV {
	private static final String TAG = "FBOEditorBaseGLSV";

	protected int fboTextureId = 7;
	protected IntBuffer fboIds;

	public FBOEditorBaseGLSV(Context context, GLSVListener listener) {
		super(context, listener);
	}

	/** Makes the framebuffer again at the new size; curOverlay is left to the subclass. */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (fboIds != null) {
			GLES20.glDeleteFramebuffers(1, fboIds);
		}
		// The unit is made active first so the new texture stays bound on fboTextureId, where
		// curOverlay reads it.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + fboTextureId);
		int textureId = OpenGLUtils.createTexture(width, height, GLES20.GL_RGBA);
		fboIds = IntBuffer.allocate(1);
		GLES20.glGenFramebuffers(1, fboIds);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, textureId, 0);
		// An incomplete framebuffer is only logged; drawing goes on.
		if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			Utils.printLog(TAG, "Error to setup FBO.");
		}
		// The screen is the target again until drawFrame binds the framebuffer.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		super.onSurfaceChanged(gl, width, height);
	}

	/** Background and overlays into the framebuffer, then curOverlay shows it on the screen. */
	@Override
	protected void drawFrame() {
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		drawIntoFramebuffer();
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		// Cleared separately from the framebuffer, so the screen holds only what curOverlay draws.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		if (curOverlay != null) {
			// The whole framebuffer texture is shown: offset 0 and fill 1 on both axes.
			curOverlay.setSX(0);
			curOverlay.setSY(0);
			curOverlay.setFW(1);
			curOverlay.setFH(1);
			curOverlay.draw();
		}
	}

	/** What goes into the framebuffer: the background, then the overlays in order. */
	protected void drawIntoFramebuffer() {
		surfaceBgOverlay.draw();
		for (Overlay overlay : overlays) {
			overlay.draw();
		}
	}
}
