package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OverlayManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.BorderOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

/**
 * Editor surface: draws a background, the photo overlays in list order (the last on top), then
 * the stickers and texts. Touches pick a text, then a sticker, then a photo, and move, scale and
 * turn it. Overlays are created and loaded on the GL thread; listener calls about touches come on
 * the UI thread.
 */
public class EditorBaseGLSV extends CmGLSV implements MultiTouchController.MultiTouchObjectCanvas {
	/** Border drawn around the selected text or sticker, in pixels. */
	private static final int BORDER_THICKNESS = 4;

	/**
	 * List order is drawing order: the last is drawn on top and hit first by touches.
	 */
	protected List<Overlay> overlays = new ArrayList<Overlay>();
	/**
	 * Set from both the UI and GL threads; readers copy it to a local first.
	 */
	protected Overlay selectedOverlay;
	protected BackgroundOverlay surfaceBgOverlay;
	protected Overlay borderOverlay;
	protected OverlayManager textManager = new OverlayManager();
	/** Only made when the GPU has more than 8 texture units. */
	protected OverlayManager stickerManager;

	/** Units of the texts, the stickers and the first photo; subclasses change them. */
	protected int textTextureId = 7;
	protected int stickerTextureId = 8;
	protected int startTextureId = 0;

	protected List patterns;
	/** The last operations given, applied again to curOverlay whenever the overlays load. */
	protected IOperation[] operations;

	private MultiTouchController multiTouchController;
	/**
	 * Posts listener calls to the UI thread.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	public EditorBaseGLSV(Context context, GLSVListener listener) {
		super(context, listener);
		patterns = HelperUtils.loadPatterns(0);
		multiTouchController = new MultiTouchController(this);
		// The client version and config chooser must be set before setRenderer, and the render
		// mode after it, or GLSurfaceView fails.
		setEGLContextClientVersion(2);
		// The stencil bits are needed by the curve collage and filters editors.
		setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	/** One photo overlay per file, on units from startTextureId; the first becomes current. */
	public void addOverlays(final File[] files) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (files == null) {
					return;
				}
				for (File file : files) {
					if (file != null) {
						// Units by list position: with startTextureId 0 the third photo gets unit
						// 2.
						overlays.add(new OpenGLOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight,
								startTextureId + overlays.size(), 1));
					}
				}
				// An existing current overlay is kept.
				if (curOverlay == null && !overlays.isEmpty()) {
					curOverlay = (OpenGLOverlay) overlays.get(0);
				}
			}
		});
	}

	/** Sizes and loads every overlay, then gives the current one the last operations. */
	protected void loadOverlays() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				for (Overlay overlay : overlays) {
					loadOverlay(overlay);
				}
				textManager.updateWH((int) surWidth, (int) surHeight);
				if (stickerManager != null) {
					stickerManager.updateWH((int) surWidth, (int) surHeight);
				}
				if (curOverlay != null && operations != null) {
					curOverlay.setOperations(operations);
				}
				// Called on the GL thread, after every overlay has loaded.
				listener.onImagesLoaded();
				requestRender();
			}
		});
	}

	protected void loadOverlay(Overlay overlay) {
		overlay.updateWH((int) surWidth, (int) surHeight);
		overlay.load();
	}

	public void clearOverlays() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				for (Overlay overlay : overlays) {
					// Unloaded on the GL thread before the list drops them.
					overlay.unload();
				}
				overlays.clear();
				curOverlay = null;
				selectedOverlay = null;
			}
		});
	}

	public void clearSelectedOverlay() {
		// No frame is requested; the border goes at the next draw.
		selectedOverlay = null;
	}

	public void setOperation(final IOperation[] ops) {
		// Stored at once so that a load running before this event still applies them.
		operations = ops;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (curOverlay != null) {
					curOverlay.setOperations(ops);
				}
				requestRender();
			}
		});
	}

	/** The top byte picks the kind: 0 is an RGB colour, 1 a pattern index in the low bytes. */
	public void updateBackground(final int color) {
		// Other top bytes are ignored; surfaceBgOverlay is null until the surface is created.
		int type = (color >> 24) & 0xff;
		if (type == 0) {
			surfaceBgOverlay.setColor(color);
			requestRender();
		} else if (type == 1) {
			queueEvent(new Runnable() {
				@Override
				public void run() {
					// The low 24 bits are the index into patterns.
					surfaceBgOverlay.setOperations(new IOperation[] { (IOperation) patterns.get(color & 0x00ffffff) });
					requestRender();
				}
			});
		}
	}

	/** Adds a text in the saved font and colours, centred and selected. */
	public void addTextOverlay(final String text) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				CfManager cf = CfManager.getInstantce();
				final TextOverlay overlay = new TextOverlay(getContext().getAssets(), text,
						fontName(cf.getPrefValue("PREF_DEFAULT_FONT_INDEX", 0)),
						cf.getPrefValue("PREF_TEXT_COLOR", Color.WHITE),
						cf.getPrefValue("PREF_TEXT_BG_COLOR", Color.TRANSPARENT),
						(int) surWidth, (int) surHeight, textTextureId, maxTextSize);
				overlay.load();
				textManager.add(overlay);
				notifySelect(overlay);
			}
		});
	}

	/** Name of the index-th file of assets/fonts, or null for the default typeface. */
	private String fontName(int index) {
		try {
			// Indexes the names in the order AssetManager lists them; no such file or a failed
			// list gives null.
			String[] fonts = getContext().getAssets().list("fonts");
			if (fonts != null && index >= 0 && index < fonts.length) {
				return fonts[index];
			}
		} catch (Exception e) {
			Utils.printLogException(e);
		}
		return null;
	}

	/** Adds a sticker from an asset path, centred and selected; needs the sticker manager. */
	public void addStickerOverlay(final String assetPath) {
		// Without the sticker manager (before the surface exists, or with 8 units or fewer) the
		// sticker is dropped.
		if (stickerManager == null) {
			return;
		}
		queueEvent(new Runnable() {
			@Override
			public void run() {
				final StickerOverlay overlay = new StickerOverlay(assetPath,
						CfManager.getInstantce().getPrefValue("PREF_STICKER_BG_COLOR", 0),
						(int) surWidth, (int) surHeight, stickerTextureId);
				overlay.load();
				stickerManager.add(overlay);
				notifySelect(overlay);
			}
		});
	}

	/** Selects an overlay made on the GL thread and tells the listener on the UI thread. */
	private void notifySelect(final Overlay overlay) {
		// The selection and the listener call both happen on the UI thread, like those made by
		// touches.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				selectedOverlay = overlay;
				listener.onOverlaySelect(overlay);
				requestRender();
			}
		});
	}

	/** Called on the GL thread; the text is drawn again in the new font at the next frame. */
	public void changeTextFont(TextOverlay overlay, String fontName) {
		if (overlay != null) {
			overlay.setFontName(fontName);
		}
	}

	public void removeTextOverlay(final Overlay overlay) {
		removeFrom(textManager, overlay);
	}

	public void removeStickerOverlay(final Overlay overlay) {
		removeFrom(stickerManager, overlay);
	}

	private void removeFrom(final OverlayManager manager, final Overlay overlay) {
		if (manager == null || overlay == null) {
			return;
		}
		// The selection goes at once on the calling thread; removing and unloading wait for the GL
		// thread.
		if (selectedOverlay == overlay) {
			selectedOverlay = null;
		}
		queueEvent(new Runnable() {
			@Override
			public void run() {
				manager.remove(overlay);
				overlay.unload();
			}
		});
		requestRender();
	}

	/** Moves the overlay one step up the drawing order. */
	public void liftUpOverlay(final Overlay overlay) {
		// Up means later in the list, so drawn over its neighbour.
		moveOverlay(overlay, 1);
	}

	/** Moves the overlay one step down the drawing order. */
	public void putDownOverlay(final Overlay overlay) {
		moveOverlay(overlay, -1);
	}

	private void moveOverlay(final Overlay overlay, final int step) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				int index = overlays.indexOf(overlay);
				// An overlay not in the list, or already at that end, stays put.
				if (index >= 0 && index + step >= 0 && index + step < overlays.size()) {
					Collections.swap(overlays, index, index + step);
				}
				requestRender();
			}
		});
	}

	public void removeOverlay(final Overlay overlay) {
		if (overlay == null) {
			return;
		}
		if (selectedOverlay == overlay) {
			selectedOverlay = null;
		}
		queueEvent(new Runnable() {
			@Override
			public void run() {
				overlays.remove(overlay);
				overlay.unload();
				requestRender();
			}
		});
		// Told at once, before the GL thread has removed it.
		listener.onOverlayRemoved(overlay);
	}

	public void swapOverlays(int first, int last) {
		// Runs at once on the calling thread and asks for no frame.
		Collections.swap(overlays, first, last);
	}

	/** The trackball press drops the selection. */
	public void trackballClicked() {
		selectedOverlay = null;
		requestRender();
	}

	@Override
	protected void drawFrame() {
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Background first so the photos blend over it.
		surfaceBgOverlay.draw();
		for (Overlay overlay : overlays) {
			overlay.draw();
		}
	}

	@Override
	protected void drawStickers() {
		if (stickerManager != null) {
			drawManager(stickerManager);
		}
	}

	@Override
	protected void drawTexts() {
		drawManager(textManager);
	}

	/** Draws on the whole surface, with a border round the selected one unless capturing. */
	private void drawManager(OverlayManager manager) {
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
		manager.draw();
		Overlay selected = selectedOverlay;
		// Photos are not in the managers, so a selected photo gets no border here.
		if (selected != null && !requestToCapture && manager.contains(selected)) {
			borderOverlay.fitTo(selected, surWidth, surHeight);
			((BorderOverlay) borderOverlay).setBorderThickness(BORDER_THICKNESS);
			borderOverlay.draw();
		}
	}

	/**
	 * Sets up blending and the background and border overlays before the listener hears of the
	 * surface (helpers set the background from there). After a lost context the overlays kept
	 * get new programs; their pictures are loaded again by onSurfaceChanged.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		// Straight alpha blending for every overlay drawn afterwards.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		surfaceBgOverlay = new BackgroundOverlay();
		borderOverlay = new BorderOverlay();
		// Made once and kept across a lost context, so the stickers survive it.
		if (maxNumOfText > 8 && stickerManager == null) {
			stickerManager = new OverlayManager();
		}
		for (Overlay overlay : overlays) {
			if (overlay instanceof OpenGLOverlay) {
				((OpenGLOverlay) overlay).initOpenGL();
			}
		}
		textManager.initOpenGL();
		if (stickerManager != null) {
			stickerManager.initOpenGL();
		}
		// Last, so the background overlay exists when the listener sets it.
		listener.onSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		listener.onSurfaceChanged(width, height);
		// Queued, so it runs after this callback returns, with the new size.
		loadOverlays();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return multiTouchController.onTouchEvent(event);
	}

	/** A text, else a sticker, else the top-most photo under the point; the listener hears of a change. */
	@Override
	public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
		Overlay touched = textManager.getDraggableObjectAtPoint(touchPoint);
		if (touched == null && stickerManager != null) {
			touched = stickerManager.getDraggableObjectAtPoint(touchPoint);
		}
		// From the end: the top-most photo wins.
		for (int i = overlays.size() - 1; touched == null && i >= 0; i--) {
			if (overlays.get(i).contains(touchPoint.getX(), touchPoint.getY())) {
				touched = overlays.get(i);
			}
		}
		// A touch on empty space selects null and tells the listener too.
		if (touched != selectedOverlay) {
			selectedOverlay = touched;
			listener.onOverlaySelect(selectedOverlay);
			requestRender();
		}
		return touched;
	}

	/** Reports the centre offset in pixels unchanged, so a drag adds its distance to it. */
	@Override
	public void getPositionAndScale(Overlay overlay, MultiTouchController.PositionAndScale positionAndScale) {
		// Only scaleX is reported; setPositionAndScale applies it to both axes.
		positionAndScale.set(overlay.getCenterX(), overlay.getCenterY(), overlay.getScaleX(), overlay.getAngle());
	}

	@Override
	public boolean setPositionAndScale(Overlay overlay, MultiTouchController.PositionAndScale positionAndScale,
			MultiTouchController.PointInfo touchPoint) {
		if (overlay.isEnableTranslate()) {
			overlay.setCenterX(positionAndScale.getXOff());
			overlay.setCenterY(positionAndScale.getYOff());
		}
		if (overlay.isEnableScale()) {
			// The same scale on both axes, so the aspect ratio is kept.
			overlay.setScaleX(positionAndScale.getScale());
			overlay.setScaleY(positionAndScale.getScale());
		}
		if (overlay.isEnableRotate()) {
			overlay.setAngle(positionAndScale.getAngle());
		}
		listener.onOverlayMove(overlay);
		requestRender();
		return true;
	}

	@Override
	public void selectObject(Overlay overlay, MultiTouchController.PointInfo touchPoint) {
		if (overlay != null && overlay != selectedOverlay) {
			selectedOverlay = overlay;
			listener.onOverlaySelect(overlay);
			requestRender();
		}
	}
}
