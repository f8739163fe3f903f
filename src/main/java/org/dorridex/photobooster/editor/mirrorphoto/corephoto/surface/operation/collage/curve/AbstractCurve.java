package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Base of the curve layouts: subclasses build one closed path per part in pixels, origin top left.
 * Parts are filled in order, so a later part covers an earlier one where they overlap.
 */
public abstract class AbstractCurve implements ICurve {
	/**
	 * Thumbnails are square and this many pixels on a side.
	 */
	private static final int THUMB_SIZE = 120;
	/** Alpha byte of the selection outline; part numbers stay below it. */
	private static final int BORDER_MARK = 10;

	/**
	 * Stroke width in pixels is this times the smaller side, e.g. 0.02 of 800 gives 16 px between
	 * neighbours.
	 */
	protected float borderWidth = 0.02f;
	protected int width, height;
	/**
	 * Empty until initPaths runs, so the part count is 0 and the drawing methods draw no part.
	 */
	protected Path[] paths = new Path[0];
	private int index;

	/** One closed path per part for a width x height surface; sizes may be 0. */
	protected abstract Path[] buildPaths(float width, float height);

	@Override
	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	@Override
	public void initPaths(int width, int height) {
		this.width = width;
		this.height = height;
		// Width and height are kept because drawPaths and drawBorder size their strokes from them.
		paths = buildPaths(width, height);
	}

	@Override
	public int getPartCount() {
		return paths.length;
	}

	@Override
	public void drawPaths(Canvas canvas) {
		// Every byte starts at 0, so nothing from an earlier layout or size is left behind.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		Paint fill = new Paint();
		// Anti-aliased edges would write partial alpha values, which would read as wrong part
		// numbers.
		fill.setAntiAlias(false);
		fill.setStyle(Paint.Style.FILL);
		// SRC writes the part number as it is instead of blending it with what lies below.
		fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		for (int k = 0; k < paths.length; k++) {
			// Part k gets alpha k + 1, keeping 0 for gaps and the outside; up to 9 parts stay
			// below BORDER_MARK.
			fill.setColor(Color.argb(k + 1, 0, 0, 0));
			canvas.drawPath(paths[k], fill);
		}
		// Gaps are cleared after all fills, so they cut through every part whatever the fill
		// order.
		drawGaps(canvas, borderWidth * Math.min(width, height), clearPaint());
	}

	@Override
	public void drawBorder(Canvas canvas, int index) {
		// Out-of-range indexes, such as -1 for no part, draw nothing.
		if (index < 0 || index >= paths.length) {
			return;
		}
		Paint stroke = new Paint();
		stroke.setAntiAlias(false);
		stroke.setStyle(Paint.Style.STROKE);
		// At least 2 px, otherwise 1% of the smaller side, e.g. 8 px on 800 px.
		stroke.setStrokeWidth(Math.max(2, 0.01f * Math.min(width, height)));
		// SRC writes exactly BORDER_MARK on the outline instead of blending with the part number
		// below.
		stroke.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		stroke.setColor(Color.argb(BORDER_MARK, 0, 0, 0));
		canvas.drawPath(paths[index], stroke);
	}

	/**
	 * Strokes every outline and the surface edge, so neighbours end up one border width apart and
	 * the outer parts that far from the edge.
	 */
	private void drawGaps(Canvas canvas, float gap, Paint paint) {
		if (gap <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(gap);
		for (Path path : paths) {
			canvas.drawPath(path, paint);
		}
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
	}

	private Paint clearPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		return paint;
	}

	@Override
	public Bitmap getThumb() {
		Bitmap bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xff009bd9);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		// Built at thumbnail size apart from paths, so making a thumbnail leaves the surface's
		// parts untouched.
		Path[] thumbPaths = buildPaths(THUMB_SIZE, THUMB_SIZE);
		for (Path path : thumbPaths) {
			canvas.drawPath(path, paint);
		}
		paint.setColor(0xff009bd9);
		paint.setStyle(Paint.Style.STROKE);
		// 0.02 of 120 gives 2.4 px of background between the black parts.
		paint.setStrokeWidth(Math.max(2, 0.02f * THUMB_SIZE));
		for (Path path : thumbPaths) {
			canvas.drawPath(path, paint);
		}
		return bitmap;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * buildPaths(0, 0) gives the part count even before initPaths has run.
	 */
	@Override
	public String getName() {
		// Same form as the grids: part count and index, e.g. "3 - 2".
		return buildPaths(0, 0).length + " - " + index;
	}

	@Override
	public String getThumbPath() {
		return null;
	}

	@Override
	public String getShaderContent() {
		return null;
	}

	@Override
	public String getShaderHeader() {
		return null;
	}

	@Override
	public String[] getTexturePaths() {
		return null;
	}

	@Override
	public int getStartTextId() {
		return 0;
	}

	@Override
	public String getCategoryName() {
		return null;
	}

	@Override
	public String getCategoryImageUrl() {
		return null;
	}

	@Override
	public String getFullPath() {
		return null;
	}
}
