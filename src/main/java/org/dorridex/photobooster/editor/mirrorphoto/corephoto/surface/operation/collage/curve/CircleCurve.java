package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * The whole surface as the first part, with round parts on top of it. Each circle is
 * {centreX, centreY, radius}: the centre in 0..1 of the surface, origin top left, the radius in
 * 0..1 of the smaller side.
 */
public class CircleCurve extends AbstractCurve {
	private float[][] circles;

	public CircleCurve(float[]... circles) {
		this.circles = circles;
	}

	@Override
	protected Path[] buildPaths(float width, float height) {
		// Slot 0 is the whole surface and the circles follow from 1, so every circle is drawn over
		// it.
		Path[] result = new Path[circles.length + 1];
		result[0] = new Path();
		result[0].addRect(0, 0, width, height, Path.Direction.CW);
		// Radii scale with the smaller side, e.g. 0.25 on 800 x 600 gives 150 px.
		float side = Math.min(width, height);
		for (int i = 0; i < circles.length; i++) {
			Path path = new Path();
			path.addCircle(circles[i][0] * width, circles[i][1] * height, circles[i][2] * side, Path.Direction.CW);
			result[i + 1] = path;
		}
		return result;
	}
}
