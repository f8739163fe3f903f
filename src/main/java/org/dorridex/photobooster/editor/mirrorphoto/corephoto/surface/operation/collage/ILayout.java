package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * A collage of rectangular parts. A part's viewport is RectF(left, top, width, height) in 0..1
 * of the surface, in GL viewport space (origin bottom left).
 */
public interface ILayout extends IOperation {

	/** Recomputes the parts after the border width changed. */
	void updateParts();

	/**
	 * Not to be confused with getIndex(x, y), which returns a part rather than this stored value.
	 */
	void drawThumb(Canvas canvas, int width, int height);

	int getIndex();

	void setIndex(int index);

	/**
	 * The part under (x, y), given as fractions of the surface with the origin at the top left, or
	 * -1 when the point is on no part.
	 */
	int getIndex(float x, float y);

	int getPartCount();

	/**
	 * The RectF's right and bottom fields carry the part's width and height here, not its far
	 * edges.
	 */
	RectF getViewPort(int index);

	/** Gap between parts as a fraction of the surface size. */
	void setBorderWidth(float borderWidth);
}
