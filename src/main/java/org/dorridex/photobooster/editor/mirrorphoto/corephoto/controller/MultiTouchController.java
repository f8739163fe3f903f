package org.dorridex.photobooster.editor.mirrorphoto.corephoto.controller;

import android.view.MotionEvent;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

/**
 * Turns the touch events of a surface into drag, pinch-scale and twist-rotate calls on the overlay
 * under the first finger. Offsets are in view pixels, the angle in radians.
 */
public class MultiTouchController {

	/**
	 * The surface side: finds the overlay under a point and reads and writes its position.
	 */
	public interface MultiTouchObjectCanvas {
		Overlay getDraggableObjectAtPoint(PointInfo touchPoint);

		void getPositionAndScale(Overlay obj, PositionAndScale objPosAndScaleOut);

		boolean setPositionAndScale(Overlay obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		void selectObject(Overlay obj, PointInfo touchPoint);
	}

	/**
	 * One touch state: the first finger, or the middle of the first two fingers.
	 */
	public static class PointInfo {
		private float x, y;
		/** distance and angle (radians) between the two fingers; 0 with one finger */
		private float diameter, angle;

		private void set(float x, float y, float diameter, float angle) {
			this.x = x;
			this.y = y;
			this.diameter = diameter;
			this.angle = angle;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}

	/**
	 * Position of an overlay as the canvas reports and receives it.
	 */
	public static class PositionAndScale {
		private float xOff, yOff, scale = 1, angle;

		public void set(float xOff, float yOff, float scale, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.scale = scale;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getAngle() {
			return angle;
		}
	}

	private static final float MIN_DIAMETER = 10;

	private final MultiTouchObjectCanvas objectCanvas;
	private final PointInfo curPt = new PointInfo();
	private final PositionAndScale startPos = new PositionAndScale();
	private final PositionAndScale newPos = new PositionAndScale();
	private Overlay selectedObject;
	private float startX, startY, startDiameter, startAngle;

	public MultiTouchController(MultiTouchObjectCanvas objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		int count = event.getPointerCount();
		// -1 means no pointer is left out.
		int skip = -1;
		if (action == MotionEvent.ACTION_POINTER_UP) {
			// ACTION_POINTER_UP still reports the finger being lifted; leaving it out keeps the
			// touch point on the fingers that stay down.
			skip = event.getActionIndex();
		}
		readPoint(event, skip);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				selectedObject = objectCanvas.getDraggableObjectAtPoint(curPt);
				// Called even when nothing is under the finger, with a null overlay.
				objectCanvas.selectObject(selectedObject, curPt);
				anchor();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// the number of fingers changed: the gesture goes on from where the overlay is now
				anchor();
				break;
			case MotionEvent.ACTION_MOVE:
				if (selectedObject != null) {
					float scale = startPos.getScale();
					float angle = startPos.getAngle();
					// Scale and angle change only with two fingers more than MIN_DIAMETER apart,
					// both at the anchor and now; this keeps startDiameter from being near zero.
					// Otherwise only the offset moves.
					if (count >= 2 && startDiameter > MIN_DIAMETER && curPt.diameter > MIN_DIAMETER) {
						// Example: fingers 100 px apart at the anchor and 150 px now, with a start
						// scale of 2, give 2 * 150 / 100 = 3.
						scale = scale * curPt.diameter / startDiameter;
						angle = angle + curPt.angle - startAngle;
					}
					// The offset moves by the finger's travel since the anchor, so the overlay
					// does not jump to the finger.
					newPos.set(startPos.getXOff() + curPt.x - startX, startPos.getYOff() + curPt.y - startY,
							scale, angle);
					objectCanvas.setPositionAndScale(selectedObject, newPos, curPt);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Later moves change nothing until the next ACTION_DOWN.
				selectedObject = null;
				break;
		}
		return true;
	}

	/**
	 * Later moves are measured from this state. Without a new anchor when a finger is added or
	 * lifted, the midpoint and diameter would jump.
	 */
	private void anchor() {
		if (selectedObject != null) {
			objectCanvas.getPositionAndScale(selectedObject, startPos);
		}
		startX = curPt.x;
		startY = curPt.y;
		startDiameter = curPt.diameter;
		startAngle = curPt.angle;
	}

	/**
	 * The first two fingers still down (leaving out the one being lifted) make the touch point.
	 */
	private void readPoint(MotionEvent event, int skip) {
		float[] xs = new float[2];
		float[] ys = new float[2];
		int n = 0;
		// Only the first two fingers count; a third one is ignored.
		for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
			if (i != skip) {
				xs[n] = event.getX(i);
				ys[n] = event.getY(i);
				n++;
			}
		}
		if (n >= 2) {
			float dx = xs[1] - xs[0];
			float dy = ys[1] - ys[0];
			curPt.set((xs[0] + xs[1]) / 2, (ys[0] + ys[1]) / 2, (float) Math.hypot(dx, dy),
					(float) Math.atan2(dy, dx));
		} else {
			// One finger gives no diameter or angle. At least one pointer is always read, because
			// ACTION_POINTER_UP comes with two or more.
			curPt.set(xs[0], ys[0], 0, 0);
		}
	}
}
