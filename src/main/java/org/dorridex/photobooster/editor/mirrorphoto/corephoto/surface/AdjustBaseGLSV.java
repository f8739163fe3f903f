/*
 * Holds seven colour-adjustment values for the GL surface. Brightness, contrast and saturation
 * start at 1, and vignette and the three channel shifts start at 0. Setters only store a value,
 * and nothing changes on screen until updateOverlay copies all seven into the current
 * AdjustOverlay and asks for a redraw. addOverlays builds the overlays on the GL thread and picks
 * the first as current.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;

import java.io.File;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.AdjustOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class AdjustBaseGLSV extends EditorBaseGLSV {
	private final static String TAG = "AdjustBaseGLSV";

	private float brightness;
	private float contrast;
	private float saturation;

	private float vignette;

	private float redShift;
	private float greenShift;
	private float blueShift;
	
	public float getBlueShift() {
		return blueShift;
	}

	public float getBrightness() {
		return brightness;
	}

	public float getContrast() {
		return contrast;
	}

	public float getGreenShift() {
		return greenShift;
	}

	public float getRedShift() {
		return redShift;
	}

	public float getSaturation() {
		return saturation;
	}

	public float getVignette() {
		return vignette;
	}

	public AdjustBaseGLSV(Context context, GLSVListener listener) {
		super(context, listener);

		resetParams();
	}

	@Override
	public boolean isSquare() {
		return false;
	}

	@Override
	public void addOverlays(final File[] files) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (files != null) {
					// Each overlay is given its list position, taken from overlays.size() before
					// it is added.
					for (final File file : files) {
						AdjustOverlay overlay = new AdjustOverlay(file.getAbsolutePath(), (int)surWidth,
								(int)surHeight, overlays.size());
						overlays.add(overlay);
					}

					// The first file's overlay becomes current, and an empty but non-null array
					// makes get(0) throw on the GL thread.
					curOverlay = (OpenGLOverlay) overlays.get(0);
				}
			}
		});
	}

	/**
	 * Logs the values before resetting them, so the call from the constructor prints the Java
	 * default zeros.
	 */
	public void resetParams() {		
		Utils.printLog(TAG, " Adjust Parameters1: contrast:" + this.contrast
				+ " brightness:" + this.brightness + " saturation:"
				+ this.saturation + " vignette:" + this.vignette);

		Utils.printLog(TAG, " Adjust Parameters2: redshift:" + this.redShift
				+ " greenshift:" + this.greenShift + " blueshift:" + this.blueShift);

		this.brightness = 1;
		this.contrast = 1;
		this.saturation = 1;
		this.vignette = 0;

		this.redShift = 0.0f;
		this.greenShift = 0.0f;
		this.blueShift = 0.0f;
	}

	public void setBlueShift(float blueShift) {
		this.blueShift = blueShift;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
	}

	public void setGreenShift(float greenShift) {
		this.greenShift = greenShift;
	}

	public void setRedShift(float redShift) {
		this.redShift = redShift;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public void setVignette(float vignette) {
		this.vignette = vignette;
	}

	/**
	 * curOverlay must be an AdjustOverlay, normally set by the queued addOverlays task. All seven
	 * values are sent together, so values set since the last call apply at the same time.
	 */
	public void updateOverlay() {
		AdjustOverlay adjustOverlay = (AdjustOverlay) this.curOverlay;
		adjustOverlay.setParams(brightness, contrast, saturation, vignette,
				redShift, greenShift, blueShift);

		requestRender();
	}
}
