package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Parts with straight edges. Each part is a polygon given as x0, y0, x1, y1, ... in 0..1 of the
 * surface, origin top left; e.g. {0,0, 1,0, 0,1} and {1,0, 1,1, 0,1} split it along a diagonal.
 */
public class PolygonCurve extends AbstractCurve {
	private float[][] parts;

	public PolygonCurve(float[]... parts) {
		this.parts = parts;
	}

	@Override
	protected Path[] buildPaths(float width, float height) {
		Path[] result = new Path[parts.length];
		for (int i = 0; i < parts.length; i++) {
			float[] p = parts[i];
			Path path = new Path();
			path.moveTo(p[0] * width, p[1] * height);
			// j + 1 < p.length drops a trailing odd coordinate; fewer than two points give a path
			// with no area.
			for (int j = 2; j + 1 < p.length; j += 2) {
				path.lineTo(p[j] * width, p[j + 1] * height);
			}
			// Closing joins the last point to the first, so the first point need not be repeated.
			path.close();
			result[i] = path;
		}
		return result;
	}
}
