package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.CollageCameraSOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.StencilOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

/**
 * Camera for curve collages: one shot per part. A shot of the whole surface is kept as a texture
 * and shown in the parts already taken, the next part shows the live preview and the later ones
 * are greyed; the shot of the last part is the result.
 */
@SuppressLint("ViewConstructor")
public class CollageCameraSGLSV extends CameraGLSV {
	private static final int STENCIL_TEXTURE_ID = 1;
	/**
	 * Parts past the ninth are never drawn: setCollage caps partCount here, as the unit and
	 * texture arrays have this many slots.
	 */
	private static final int MAX_PARTS = 9;

	protected BackgroundOverlay surfaceBgOverlay;
	protected StencilOverlay stencilOverlay;
	private CollageCameraSOverlay partOverlay;
	private ICurve curve;
	private Canvas collageCanvas;
	private Bitmap collageBitmap;
	private int partCount;
	private int curIndex;
	/** Units and texture names of the parts taken so far. */
	private int[] cellUnits = new int[MAX_PARTS];
	private int[] cellTextures = new int[MAX_PARTS];

	public CollageCameraSGLSV(Context context, GLSVListener listener) {
		super(context, listener);
	}

	/**
	 * Texture units: camera 0, stencil 1, effects 2..6; the parts taken use 7 and up, or 2 and up
	 * when there are 8 units or fewer (the helper then allows no effect).
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		surfaceBgOverlay = new BackgroundOverlay();
		stencilOverlay = new StencilOverlay(STENCIL_TEXTURE_ID);
		partOverlay = new CollageCameraSOverlay();
		curOverlay = partOverlay;
		super.onSurfaceCreated(gl, config);
		int firstUnit = maxNumOfText > 8 ? 7 : 2;
		for (int i = 0; i < MAX_PARTS; i++) {
			cellUnits[i] = firstUnit + i;
			cellTextures[i] = 0;
		}
		curIndex = 0;
	}

	/** Draws the curve's parts into the stencil bitmap at the surface size and starts again. */
	public void setCollage(final ICurve curve) {
		this.curve = curve;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				int width = (int) surWidth;
				int height = (int) surHeight;
				// Before the surface has a size nothing is built, and the previous stencil and
				// part count stay.
				if (width <= 0 || height <= 0) {
					return;
				}
				// One byte per pixel; drawFrame reads each part's number from this alpha.
				collageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
				collageCanvas = new Canvas(collageBitmap);
				curve.setBorderWidth(CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f));
				curve.initPaths(width, height);
				curve.drawPaths(collageCanvas);
				stencilOverlay.updateWH(width, height);
				stencilOverlay.updateBitmap(collageBitmap);
				stencilOverlay.load();
				// Shots of the previous curve are deleted before counting starts again from the
				// first part.
				releaseCells();
				curIndex = 0;
				partCount = Math.min(curve.getPartCount(), MAX_PARTS);
				requestRender();
			}
		});
	}

	/** Reads the border width saved by the helper and draws the parts again. */
	public void updateBorderWidth() {
		final float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				// Nothing to redraw until setCollage has built the canvas at a real size.
				if (curve == null || collageCanvas == null) {
					return;
				}
				curve.setBorderWidth(borderWidth);
				curve.drawPaths(collageCanvas);
				stencilOverlay.updateBitmap(collageBitmap);
				stencilOverlay.load();
				requestRender();
			}
		});
	}

	/**
	 * Only the index goes back; a texture left in a slot is deleted when that part is shot again.
	 */
	public void resetIndex() {
		curIndex = 0;
	}

	/** The top byte picks the kind: 0 is an RGB colour, 1 a pattern index in the low bytes. */
	public void updateBackground(final int color) {
		if (surfaceBgOverlay == null) {
			return;
		}
		int type = (color >> 24) & 0xff;
		if (type == 0) {
			surfaceBgOverlay.setColor(color);
			requestRender();
		} else if (type == 1) {
			queueEvent(new Runnable() {
				@Override
				public void run() {
					surfaceBgOverlay.setOperations(new IOperation[] { (IOperation) patterns.get(color & 0xffffff) });
					requestRender();
				}
			});
		}
	}

	/**
	 * Part i (1-based) is drawn where the stencil holds i: the stencil pass keeps the pixels of the
	 * bitmap whose alpha reaches i/256, so each pixel ends with its own part number.
	 */
	@Override
	protected void drawFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		surface.updateTexImage();
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
		surfaceBgOverlay.draw();
		if (partCount == 0) {
			return;
		}

		GLES20.glEnable(GLES20.GL_STENCIL_TEST);
		// Pixels outside every part keep stencil 0 and so fail every EQUAL test below; the colour
		// mask keeps this pass off the screen.
		GLES20.glClearStencil(0);
		GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
		GLES20.glColorMask(false, false, false, false);
		for (int i = 1; i <= partCount; i++) {
			// Later parts overwrite earlier ones, so a pixel keeps the highest i it passes: an
			// alpha byte of 3 (3/255 ≈ 0.0118) passes 3/256 ≈ 0.0117 but not 4/256 ≈ 0.0156, so it
			// ends with 3.
			GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, 0xFF);
			GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
			stencilOverlay.setIValue((float) i / 256);
			stencilOverlay.draw();
		}
		GLES20.glColorMask(true, true, true, true);

		computeFillRatio();
		partOverlay.setSX(sX);
		partOverlay.setSY(sY);
		partOverlay.setFW(fW);
		partOverlay.setFH(fH);
		// Only slots below curIndex hold a shot; each stays on its own unit for the part pass.
		for (int i = 0; i < curIndex; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + cellUnits[i]);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cellTextures[i]);
		}
		// With curIndex 2, parts 1 to 4 get split modes -2, -1, 0 and 1.
		for (int i = 1; i <= partCount; i++) {
			GLES20.glStencilFunc(GLES20.GL_EQUAL, i, 0xFF);
			GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
			// Negative for parts taken, 0 for the live part, positive for parts still to come.
			partOverlay.setSplitMode(i - 1 - curIndex);
			partOverlay.setInputImageTextureSplit(cellUnits[i - 1]);
			partOverlay.draw();
		}
		GLES20.glDisable(GLES20.GL_STENCIL_TEST);
	}

	/**
	 * Every part but the last is kept as a texture and announced with a null bitmap; the last
	 * shot is the whole collage.
	 */
	@Override
	protected void captureImage() {
		if (!requestToCapture) {
			return;
		}
		// Read before the flag is cleared; the shot holds the parts already taken as well as the
		// live one.
		Bitmap snapshot = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
		requestToCapture = false;
		// With 4 parts the shots at curIndex 0 to 2 are kept and the one at 3 is the result; with
		// partCount 0 every shot is the result.
		if (curIndex < partCount - 1) {
			if (cellTextures[curIndex] > 0) {
				GLES20.glDeleteTextures(1, cellTextures, curIndex);
			}
			// Anything below 1 is kept as 0, which the deletes skip.
			cellTextures[curIndex] = Math.max(0, OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + cellUnits[curIndex], snapshot));
			if (snapshot != null) {
				snapshot.recycle();
			}
			curIndex++;
			listener.onImageReady(null);
		} else {
			listener.onImageReady(snapshot);
			// curIndex is left as is, so further shots also land here until resetIndex or
			// setCollage.
			releaseCells();
		}
	}

	private void releaseCells() {
		for (int i = 0; i < MAX_PARTS; i++) {
			if (cellTextures[i] > 0) {
				GLES20.glDeleteTextures(1, cellTextures, i);
			}
			cellTextures[i] = 0;
		}
	}
}
