/*
 * Renders a collage in which each stencil region shows the loaded photo, and can bake a different
 * filter into each region. setCollage draws the curve's paths into an alpha bitmap on the GL
 * thread, uploads it to stencilOverlay and records the part count. drawFrame tags each region's
 * pixels in the stencil buffer, then draws the photo once per region. updateFilteredPhoto sets
 * generatingFilteredPhoto, redraws the stencil without borders and requests a capture.
 * captureImage then sends that snapshot to onGeneratedFilteredPhoto, which reloads it as the photo
 * with no effect and restores the border.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.FiltersOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.StencilOverlay;

public class FiltersEditorGLSV extends EditorBaseGLSV {

	protected static final String TAG = "FiltersEditorGLSV";

	protected int startTextureId;

	protected int stencilTextureId;

	protected float borderWidth;

	private Canvas collageCanvas;

	private boolean generatingFilteredPhoto;

	private ByteBuffer bitmapBuffer;

	private Bitmap collageBitmap;

	protected StencilOverlay stencilOverlay;

	private List filters;

	private int partCount;

	private ICurve curCurve;

	protected int curIndex;

	private IOperation noEffect;

	public FiltersEditorGLSV(Context context, GLSVListener listener) {
		super(context, listener);
		patterns = HelperUtils.loadPatterns(0);
		filters = new ArrayList();
		noEffect = new NoEffect();
		curIndex = 1;
		// Read from the same preference key that setBorderWidth writes, with 0.02f when the key is
		// unset.
		borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
	}

	/**
	 * Clears the flag before queuing work, so the queued updateBorderWidth restores the configured
	 * border instead of zero, and later captures go to the listener.
	 */
	private void onGeneratedFilteredPhoto(final Bitmap bitmap) {
		generatingFilteredPhoto = false;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				((FiltersOverlay) curOverlay).load(bitmap);
				// The snapshot already has the per-region filters baked in, so NoEffect keeps it
				// from being filtered a second time.
				curOverlay.setOperations(new IOperation[] { noEffect });
				updateBorderWidth();
				requestRender();
			}
		});
	}

	public void addFilters(IOperation[] operations) {
		for (IOperation operation : operations) {
			filters.add(operation);
		}
	}

	@Override
	public void addOverlays(final File[] files) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (files != null) {
					int fw = (int) surWidth;
					int fh = (int) surHeight;
					
					// Only the first file is used, sized to the current surface and bound to
					// texture unit startTextureId.
					curOverlay = new FiltersOverlay(files[0].getAbsolutePath(), fw, fh, startTextureId);
				}
			}
		});
	}

	@Override
	protected void captureImage() {
		if (!requestToCapture) {
			return;
		}
		Bitmap bmp = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
		requestToCapture = false;
		// A capture taken during filter baking is kept internally; any other capture is handed to
		// the listener.
		if (generatingFilteredPhoto) {
			onGeneratedFilteredPhoto(bmp);
		}
		else {
			listener.onImageReady(bmp);
		}
	}

	public void clearFilters() {
		filters.clear();
	}

	@Override
	protected void drawFrame() {
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		surfaceBgOverlay.draw();

		GLES20.glEnable(GLES20.GL_STENCIL_TEST);
		GLES20.glClearStencil(0);
		GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
		// Colour and depth writes are masked off, so drawing the stencil overlay changes only the
		// stencil buffer.
		GLES20.glColorMask(false, false, false, false);
		GLES20.glDepthMask(false);

		// Part i writes stencil value i through GL_REPLACE, and the overlay gets i/256 (part 3
		// gets 0.01171875), so each region is tagged with its own index.
		for (int i = 1; i <= partCount; i++) {
			GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, 0xFFFFFFFF);
			GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
			stencilOverlay.setIValue((i) * 1.0f / 256);
			stencilOverlay.draw();
		}
		GLES20.glColorMask(true, true, true, true);
		GLES20.glDepthMask(true);
		// GL_EQUAL against i limits each photo draw to pixels tagged i, and pixels left at 0 are
		// not drawn by this loop.
		for (int i = 1; i <= partCount; i++) {
			GLES20.glStencilFunc(GLES20.GL_EQUAL, i, 0xFFFFFFFF);
			GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
			// Only while baking, part i uses filters[i-1]. A part with no matching filter keeps
			// whatever operations the overlay already has.
			if (generatingFilteredPhoto && i <= filters.size()) {
				curOverlay.setOperations(new IOperation[] { (IOperation) filters.get(i - 1) });
			}
			curOverlay.draw();
		}

		GLES20.glDisable(GLES20.GL_STENCIL_TEST);
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// In square mode a non-square size is ignored until a square one arrives.
		if (isSquare() && width != height) {
			return;
		}
		else {
			super.onSurfaceChanged(gl, width, height);
			if (this.curOverlay != null) {
				// The overlay's GL state is rebuilt for the new surface size.
				this.curOverlay.initOpenGL();
			}
		}

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		int maxTextureUnits[] = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxTextureUnits, 0);
		maxNumOfText = maxTextureUnits[0];

		// With more than 8 texture units, text and sticker get units 8 and 9. Otherwise those ids
		// keep their inherited values.
		if (maxNumOfText > 8) {
			startTextureId = 7;
			stencilTextureId = 1;
			textTextureId = 8;
			stickerTextureId = 9;
		}
		else {
			startTextureId = 7;
			stencilTextureId = 1;
		}

		stencilOverlay = new StencilOverlay(stencilTextureId);
		super.onSurfaceCreated(gl, config);
	}

	/**
	 * Ignored here. Filters come from addFilters and are applied per region in drawFrame.
	 */
	@Override
	public void setOperation(IOperation[] operations) {
	}

	public void setBorderWidth(float bw) {
		borderWidth = bw;
		// Persisted, so the constructor and setCollage read the value back.
		CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", bw);
	}

	/**
	 * Stores the curve used later by updateBorderWidth. Call this before updateBorderWidth or
	 * updateFilteredPhoto, since both use curCurve and collageCanvas.
	 */
	public void setCollage(final ICurve collage) {
		curCurve = collage;
		borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				int fw = (int) surWidth;
				int fh = (int) surHeight;
				Utils.printLog(TAG, "width:" + fw + " height:" + fh);
				// ALPHA_8 holds one byte per pixel, which is why the buffer below is fw*fh bytes
				// (1080x1080 needs 1,166,400).
				collageBitmap = Bitmap.createBitmap(fw, fh, Bitmap.Config.ALPHA_8);
				collageBitmap.setHasAlpha(true);
				collageCanvas = new Canvas(collageBitmap);
				collage.setBorderWidth(borderWidth);
				collage.initPaths(fw, fh);
				collage.drawPaths(collageCanvas);
				stencilOverlay.updateWH(fw, fh);
				stencilOverlay.updateBitmap(collageBitmap);
				stencilOverlay.load();
				bitmapBuffer = ByteBuffer.allocate(fw * fh);
				collageBitmap.copyPixelsToBuffer(bitmapBuffer);
				// drawFrame loops over 1..partCount, so no regions are drawn until this runs.
				partCount = collage.getPartCount();
			}
		});
	}

	public void updateBorderWidth() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				int fw = (int) surWidth;
				int fh = (int) surHeight;
				if (generatingFilteredPhoto) {
					// A zero border makes the regions touch, so the baked snapshot has no gaps.
					curCurve.setBorderWidth(0);
				}
				else {
					curCurve.setBorderWidth(borderWidth);
				}
				// Redraws onto the existing canvas, so the same collageBitmap is reused and
				// re-uploaded.
				curCurve.drawPaths(collageCanvas);
				stencilOverlay.updateWH(fw, fh);
				stencilOverlay.updateBitmap(collageBitmap);
				stencilOverlay.load();
				requestRender();
			}
		});
	}

	/**
	 * The queue order matters. The borderless stencil is queued first, then the photo reload and
	 * capture request, so the captured frame uses both.
	 */
	public void updateFilteredPhoto() {
		generatingFilteredPhoto = true;
		updateBorderWidth();

		queueEvent(new Runnable() {
			@Override
			public void run() {
				curOverlay.updateWH((int) surWidth, (int) surHeight);
				curOverlay.load();
				listener.onImagesLoaded();
				// Set before requestRender so captureImage acts on the frame this request
				// produces.
				requestToCapture = true;
				requestRender();
			}
		});
	}

}
