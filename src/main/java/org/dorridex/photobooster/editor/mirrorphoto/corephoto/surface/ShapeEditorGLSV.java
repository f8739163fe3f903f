/*
 * Shape editor that draws every loaded photo overlay into an offscreen framebuffer, then draws a
 * ShapeOverlay to the screen. The split value is read from preferences at construction.
 * updateShapeBg switches the overlay between a solid colour and no colour. Operations reach the
 * shape overlay through queued GL-thread work.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;
import android.widget.Toast;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.FBOOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.ShapeOverlay;

/**
 * The Class ShapeEditorGLSV.
 */
public class ShapeEditorGLSV extends FBOEditorBaseGLSV {

	protected static final String TAG = "ShapeGLSV";

	public static final int SHAPE_TEXTURE_ID = 1;

	public static final int PATTERN_TEXTURE_ID = 2;

	/**
	 * Instantiates a new shape editor surface view.
	 * 
	 * @param context
	 *            the context
	 * @param listener
	 *            the listener
	 */
	public ShapeEditorGLSV(final Context context, GLSVListener listener) {
		super(context, listener);
		splitV = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_TRANSPARENT", 0.8f);
		// Texture units: 3 for the framebuffer texture and 7 for text, next to SHAPE_TEXTURE_ID 1
		// and PATTERN_TEXTURE_ID 2.
		fboTextureId = 3;
		textTextureId = 7;
		mContext = context;
	}
	Context mContext;
	@Override
	public void addOverlays(final File[] files) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (files != null) {
					int fw = (int) surWidth;
					int fh = (int) surHeight;
					for (File f : files) {
						// Each file becomes an FBOOverlay, and drawFrame renders them in list
						// order.
						Overlay o = new FBOOverlay(f.getAbsolutePath(), 0, fw, fh, 0, 1);
						overlays.add(o);
					}
				}
			}
		});
	}

	@Override
	public void drawFrame() {
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		
		// The clear colour is set to white before the framebuffer clear, so the offscreen target
		// starts white.
		GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		for (Overlay o : overlays) {
			o.draw();
		}
		// Rebinding framebuffer 0 sends the shape overlay's draw to the screen.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		((ShapeOverlay) curOverlay).setSplitV(splitV);
		curOverlay.draw();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (isSquare() && width != height) {
			return;
		}
		surWidth = width;
		surHeight = height;
		// A new ShapeOverlay matching the surface size is built for each accepted size.
		curOverlay = new ShapeOverlay((int) surWidth, (int) surHeight, 1);
		super.onSurfaceChanged(gl, width, height);
	}

	@Override
	public void setOperation(final IOperation[] ops) {
		Utils.printLog(TAG, "setOperation: ");
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (curOverlay != null) {
					curOverlay.setOperations(ops);
					requestRender();
				}
			}
		});
	}

	/**
	 * Update shape bg.
	 * 
	 * @param color
	 *            the color
	 */
	public void updateShapeBg(int color) {
		// >> binds tighter than &, so this is (color >> 24) & 255. For 0x80FF0000 that gives 128.
		int alpha = color >> 24 & 255;
		// A nonzero alpha turns colour mode off. Only alpha 0 uses the RGB channels as a solid
		// colour.
		if (alpha != 0) 
		
			try{
				
				((ShapeOverlay) curOverlay).setIsColor(false);
			}catch (Exception e) {
				
				// If the overlay cannot be updated, for example before it exists, a toast is
				// shown. A failing toast is only logged.
				try{
					Toast.makeText(mContext, "Failed to update, please try again...", Toast.LENGTH_SHORT).show();
				}catch (Exception e2) {
					Utils.printLogException(e2);
	             }
			}	
			
		else {
			// For 0x00FF8000: red 255, green 128, blue 0, which gives r=1.0, g≈0.502 and b=0.
			int red = color >> 16 & 255;
			int green = color >> 8 & 255;
			int blue = color & 255;
			// Channels divide by 255, so 255 maps to 1.0.
			float r = red / 255.0f;
			float g = green / 255.0f;
			float b = blue / 255.0f;

			try{
				((ShapeOverlay) curOverlay).setColor(r, g, b);
				((ShapeOverlay) curOverlay).setIsColor(true);
				
			}catch (Exception e) {
				
				try{
					Toast.makeText(mContext, "Failed to update, please try again...", Toast.LENGTH_SHORT).show();
				}catch (Exception e2) {
					Utils.printLogException(e2);
                 }
			}
		}
	}
}
