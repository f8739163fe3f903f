/*
 * Holds a position (x, y) together with two per-axis factors drx and dry, and supplies a fixed
 * table of such points keyed by an integer id.
 */
package org.dorridex.photobooster.editor.classes;

public class ScalablePoint {
	public double x=0, y=0;
	public double drx=1, dry=1;
	public ScalablePoint(double x, double y, double drx, double dry) {
		this.x = x;
		this.y = y;
		this.drx = drx;
		this.dry = dry;
	}
	/**
	 * Float arguments are widened to double on assignment, so the stored values keep only float
	 * precision.
	 */
	public ScalablePoint(float x, float y, float drx, float dry) {
		this.x = x;
		this.y = y;
		this.drx = drx;
		this.dry = dry;
	}
	/**
	 * Builds a new instance on every call, so callers may change the result freely. Ids 0 to 3 sit
	 * on the corners (0,0), (1,0), (1,1) and (0,1) of the unit square in that order, with the
	 * signs of drx and dry pointing into the square. From id 4 on, the factors mix the magnitudes
	 * 0, 0.5, 1 and 1+√2/2.
	 */
	public static ScalablePoint getSpecialPoint(int id) {
		// sqr*0.5 is √2/2, about 0.7071, so 1+sqr*0.5 is about 1.7071.
		double sqr = Math.sqrt(2d);
      	switch (id) {
      		case 0: return new ScalablePoint(0, 0, 1.0, 1.0);
      		case 1: return new ScalablePoint(1, 0, -1.0, 1.0);
      		case 2: return new ScalablePoint(1, 1, -1.0, -1.0);
      		case 3: return new ScalablePoint(0, 1, 1.0, -1.0);
      		case 4: return new ScalablePoint(0, 0, 1+sqr*0.5, 1.0);
      		case 5: return new ScalablePoint(1, 0, -1-sqr*0.5, 1.0);
      		case 6: return new ScalablePoint(0.5, 0.5, 0.0, -sqr*0.5);
      		case 7: return new ScalablePoint(1, 0, -1.0, 1+sqr*0.5);
      		case 8: return new ScalablePoint(1, 1, -1.0, -1-sqr*0.5);
      		case 9: return new ScalablePoint(0.5, 0.5, sqr*0.5, 0.0);
      		case 10: return new ScalablePoint(1, 1, -1-sqr*0.5, -1.0);
      		case 11: return new ScalablePoint(0, 1, 1+sqr*0.5, -1.0);
      		case 12: return new ScalablePoint(0.5, 0.5, 0.0, sqr*0.5);
      		case 13: return new ScalablePoint(0, 0, 1.0, 1+sqr*0.5);
      		case 14: return new ScalablePoint(0, 1, 1.0, -1-sqr*0.5);
      		case 15: return new ScalablePoint(0.5, 0.5, -sqr*0.5, 0.0);
      		case 16: return new ScalablePoint(0.5, 0, -0.5, 1.0);
      		case 17: return new ScalablePoint(0.5, 0, 0.5, 1.0);
      		case 18: return new ScalablePoint(1, 0.5, -1.0, -0.5);
      		case 19: return new ScalablePoint(1, 0.5, -1.0, 0.5);
      		case 20: return new ScalablePoint(0.5, 1, 0.5, -1.0);
      		case 21: return new ScalablePoint(0.5, 1, -0.5, -1.0);
      		case 22: return new ScalablePoint(0, 0.5, 1.0, 0.5);
      		case 23: return new ScalablePoint(0, 0.5, 1.0, -0.5);
      		case 24: return new ScalablePoint(0.5, 0.5, -0.5, -0.5);
      		case 25: return new ScalablePoint(0.5, 0.5, 0.5, -0.5);
      		case 26: return new ScalablePoint(0.5, 0.5, 0.5, 0.5);
      		case 27: return new ScalablePoint(0.5, 0.5, -0.5, 0.5);
      	}
      	// Any id outside 0 to 27, negatives included, gets the same point as id 0.
      	return new ScalablePoint(0, 0, 1.0f, 1.0f);
	}
}
