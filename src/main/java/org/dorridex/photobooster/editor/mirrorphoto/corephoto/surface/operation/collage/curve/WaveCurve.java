package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * count bands of equal size divided by S-shaped waves: stacked from top to bottom, or side by
 * side from left to right when vertical is set.
 */
public class WaveCurve extends AbstractCurve {
	private int count;
	private boolean vertical;

	public WaveCurve(int count, boolean vertical) {
		this.count = count;
		this.vertical = vertical;
	}

	@Override
	protected Path[] buildPaths(float width, float height) {
		// Built as horizontal bands on a length x depth area, then turned for vertical bands.
		float length = vertical ? height : width;
		float depth = vertical ? width : height;
		// count 0 gives an empty array. E.g. 900 px deep with 3 bands: 300 px each, waves 75 px.
		float band = depth / count;
		float wave = band / 4;
		Path[] result = new Path[count];
		for (int i = 0; i < count; i++) {
			float top = i * band;
			float bottom = top + band;
			Path path = new Path();
			moveTo(path, 0, top);
			// The outer edges stay straight so the first and last bands reach the surface edge.
			if (i == 0) {
				lineTo(path, length, top);
			} else {
				// Same control points as the previous band's bottom, traced backwards, so
				// neighbours share one edge exactly.
				cubicTo(path, length / 3, top - wave, 2 * length / 3, top + wave, length, top);
			}
			lineTo(path, length, bottom);
			if (i == count - 1) {
				lineTo(path, 0, bottom);
			} else {
				cubicTo(path, 2 * length / 3, bottom + wave, length / 3, bottom - wave, 0, bottom);
			}
			path.close();
			result[i] = path;
		}
		return result;
	}

	/**
	 * With vertical set a runs along y and b along x.
	 */
	private void moveTo(Path path, float a, float b) {
		if (vertical) path.moveTo(b, a); else path.moveTo(a, b);
	}

	private void lineTo(Path path, float a, float b) {
		if (vertical) path.lineTo(b, a); else path.lineTo(a, b);
	}

	private void cubicTo(Path path, float a1, float b1, float a2, float b2, float a3, float b3) {
		if (vertical) path.cubicTo(b1, a1, b2, a2, b3, a3); else path.cubicTo(a1, b1, a2, b2, a3, b3);
	}
}
