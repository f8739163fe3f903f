package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve;

import android.graphics.Canvas;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * A collage of free-form parts. The parts are drawn into an ALPHA_8 bitmap: part k (1..n) gets
 * the byte k, gaps and the outside stay 0, so one bitmap serves both as stencil and hit map.
 */
public interface ICurve extends IOperation {

	/** Gap between parts as a fraction of the smaller side; 0 joins the parts. */
	void setBorderWidth(float borderWidth);

	/** Builds the parts for a width x height surface; (0, 0) is allowed and sets the part count. */
	void initPaths(int width, int height);

	/** Clears the canvas to 0 and fills part k with alpha k, without anti-aliasing. */
	void drawPaths(Canvas canvas);

	/** Outlines part index (0-based) with alpha 10, the selection mark. */
	void drawBorder(Canvas canvas, int index);

	/**
	 * Counts the parts of the last initPaths; in the drawn bitmap a part's byte is its 0-based
	 * index plus 1.
	 */
	int getPartCount();
}
