/*
 * Draws the current photo overlay across the grid of cells that the active mirror sets, and lets
 * the user pan the part of the photo that is shown. setOperation, onSurfaceChanged and addOverlays
 * raise shouldUpdateBound. The next drawFrame then runs computeFillRatio, which scales the image
 * to cover one cell and centres the crop window. A touch that hits no text or sticker selects
 * dummyOverlay, and setPositionAndScale turns its drags into clamped crop shifts.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.IMirror;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.overlay.MirrorOverlay;

public class MirrorGLSV extends EditorBaseGLSV {

	private static final String TAG = "MirrorGLSV";

	private IMirror mirror;

	/**
	 * Upper limits for sX and sY, set to 1 - fW and 1 - fH so the crop never passes texture
	 * coordinate 1.
	 */
	private float maxX;
	private float maxY;
	private float sX;
	private float sY;
	private float rows;
	private float cols;
	/**
	 * Share of the image width and height that one cell shows; at most 1, because the image is
	 * scaled to cover the cell.
	 */
	private float fW;
	private float fH;

	protected float imgWidth;
	protected float imgHeight;

	/**
	 * Drag target for the photo itself; it loads and draws nothing, and setPositionAndScale
	 * recognises it by identity.
	 */
	private OpenGLOverlay dummyOverlay = new OpenGLOverlay("", 0, 0, 1) {
		@Override
		public void unload() {
		}

		@Override
		public void load() {
		}

		@Override
		public void draw() {
		}
	};
	/**
	 * Crop position captured when dummyOverlay is picked, so drag offsets apply from where the
	 * drag began.
	 */
	private float tempSX;
	private float tempSY;

	/**
	 * Cleared only after a full recompute, so a zero-sized image is retried on later frames.
	 */
	private boolean shouldUpdateBound;

	public MirrorGLSV(Context context, GLSVListener listener) {
		super(context, listener);
	}

	private void boundCheck() {
		if (sX > maxX) {
			sX = maxX;
		}
		if (sX < 0) {
			sX = 0;
		}
		if (sY > maxY) {
			sY = maxY;
		}
		if (sY < 0) {
			sY = 0;
		}
	}

	/**
	 * Each recompute re-centres the crop and discards any pan.
	 */
	private void computeFillRatio() {
		if (this.shouldUpdateBound) {
			imgWidth = curOverlay.getImageWidth();
			imgHeight = curOverlay.getImageHeight();
			if (imgHeight == 0 || imgWidth == 0) {
				return;
			}

			rows = mirror.getRows();
			cols = mirror.getCols();
			float w = surWidth / cols;
			float h = surHeight / rows;

			// Size of the image scaled to cover one mirror cell
			float bbw, bbh;
			// Matches the cell side with the larger cell-to-image ratio and lets the other side
			// overflow. Example: a 1000x800 surface with 1 row and 2 cols gives 500x800 cells; for
			// a square image 1.6 >= 1, so bbh = bbw = 800.
			if (h >= w) {
				if (h / w >= imgHeight / imgWidth) {
					bbh = h;
					bbw = imgWidth * h / imgHeight;
				} else {
					bbw = w;
					bbh = imgHeight * w / imgWidth;
				}
			} else {
				if (w / h > imgWidth / imgHeight) {
					bbw = w;
					bbh = imgHeight * w / imgWidth;
				} else {
					bbh = h;
					bbw = imgWidth * h / imgHeight;
				}
			}

			// Continuing the example: fW = 0.625, fH = 1, sX = 0.1875, sY = 0, maxX = 0.375, maxY
			// = 0, so only sideways panning is possible.
			fW = w / bbw;
			fH = h / bbh;

			sX = (1 - fW) / 2;
			sY = (1 - fH) / 2;

			maxX = 1 - fW;
			maxY = 1 - fH;
			boundCheck();

			this.shouldUpdateBound = false;

			Utils.printLog(TAG, "sX: " + this.sX + " sY:" + this.sY + " fW:" + fW + " fH:" + fH);
		}
	}

	/**
	 * If overlays already held entries, the first of those stays current rather than the new
	 * file's overlay.
	 */
	@Override
	public void addOverlays(final File [] files) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				for(int i=0; i< files.length;i ++) {
					// A null entry ends the loop, so files after it are ignored.
					if(files[i] == null){
						break;
					}
					final MirrorOverlay mirrorOverlay = new MirrorOverlay(files[i].getAbsolutePath(), (int)surWidth,
							(int)surHeight, i);
					overlays.add(mirrorOverlay);
				}
				// Nothing is shown when files is empty or starts with null.
				if (overlays.isEmpty()) {
					return;
				}
				curOverlay = (OpenGLOverlay) overlays.get(0);
				shouldUpdateBound = true;
			}
		});
	}

	/**
	 * FW and FH are multiplied by cols and rows because the two-cell shaders fold a coordinate
	 * into 0..0.5; times 2·fW, that range spans the whole crop width.
	 */
	@Override
	protected void drawFrame() {
		//Thiet lap mau nen
		GLES20.glClearColor(1, 1, 1, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		if (curOverlay != null) {
			//Tinh toan ty le cua mirror
			computeFillRatio();

			curOverlay.setSX(sX);
			curOverlay.setSY(sY);
			curOverlay.setFH(fH * rows);
			curOverlay.setFW(fW * cols);
			curOverlay.draw();
		}
	}

	@Override
	public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
		Overlay obj = textManager.getDraggableObjectAtPoint(touchPoint);
		if (obj == null && stickerManager != null) {
			obj = stickerManager.getDraggableObjectAtPoint(touchPoint);
		}

		if (obj == null) {
			obj = getDummyObject();
		}
		if (obj != selectedOverlay) {
			selectedOverlay = obj;
			listener.onOverlaySelect(selectedOverlay);
			requestRender();
		}
		return obj;
	}

	/**
	 * Cell sizes come from the surface size, so the crop is recomputed on the next frame.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.shouldUpdateBound = true;
		super.onSurfaceChanged(gl, width, height);
	}

	/**
	 * Only the first IMirror that differs from the current one is taken; every operation still
	 * reaches the base class.
	 */
	@Override
	public void setOperation(IOperation[] operations) {
		for (IOperation operation : operations) {
			if (operation instanceof IMirror) {
				if (this.mirror == null || this.mirror != operation) {
					this.shouldUpdateBound = true;
					mirror = (IMirror) operation;
					break;
				}
			}
		}
		super.setOperation(operations);
	}

	@Override
	public boolean isSquare() {
		return false;
	}

	private Overlay getDummyObject() {
		tempSX = sX;
		tempSY = sY;
		return dummyOverlay;
	}

	/**
	 * Example: xOff 100 on a 1000-px-wide surface adds 0.1 to the captured sX before clamping.
	 * Scale is ignored, and true is always returned.
	 */
	@Override
	public boolean setPositionAndScale(Overlay overlay, MultiTouchController.PositionAndScale newImgPosAndScale,
									   MultiTouchController.PointInfo touchPoint) {
		if (overlay == dummyOverlay) {
			float xOff = newImgPosAndScale.getXOff();
			float yOff = newImgPosAndScale.getYOff();
			sX = tempSX + xOff / surWidth;
			sY = tempSY + yOff / surHeight;

			boundCheck();

			requestRender();
		} else {
			super.setPositionAndScale(overlay, newImgPosAndScale, touchPoint);
		}
		return true;
	}

}
