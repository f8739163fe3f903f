package org.dorridex.photobooster.editor.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A collage cell: shows its photo covering the cell with rounded corners; one finger pans the
 * photo, two fingers zoom it (never below covering the cell).
 */
public class CustomImageView extends ImageView {

  private Bitmap bitmap;
  private float cornerRadius;
  private final Matrix matrix = new Matrix();
  /**
   * minScale is the scale that just covers the cell. transX and transY place the photo's top-left
   * corner and stay at or below 0.
   */
  private float minScale = 1, scale = 1, transX, transY;
  private float lastX, lastY, lastDist;
  private final Path clip = new Path();

  public CustomImageView(Context context) {
    super(context);
    setScaleType(ScaleType.MATRIX);
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    bitmap = bm;
    super.setImageBitmap(bm);
    scaleImageToFitFrame();
  }

  public void setCornerRadius(float radius) {
    cornerRadius = radius;
    invalidate();
  }

  /** Scales the photo to just cover the cell, centred. */
  public void scaleImageToFitFrame() {
    // The sizes are 0 before layout. onSizeChanged calls this again once they are known.
    if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
    // Example: a 300x300 cell and a 600x400 photo give max(0.5, 0.75) = 0.75. The photo becomes
    // 450x300 with transX -75.
    minScale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    scale = minScale;
    transX = (getWidth() - bitmap.getWidth() * scale) / 2;
    transY = (getHeight() - bitmap.getHeight() * scale) / 2;
    applyMatrix();
  }

  /** Pans with one pointer and zooms about the pointers' middle with two. */
  public boolean processTouchEvent(MotionEvent ev) {
    if (bitmap == null) return false;
    int n = ev.getPointerCount();
    // With two pointers the midpoint is tracked, so panning and zooming follow the pair. Further
    // pointers are ignored.
    float x = n > 1 ? (ev.getX(0) + ev.getX(1)) / 2 : ev.getX();
    float y = n > 1 ? (ev.getY(0) + ev.getY(1)) / 2 : ev.getY();
    float dist = n > 1 ? (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1)) : 0;
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        transX += x - lastX;
        transY += y - lastY;
        // lastDist is 0 just after a pointer lifts, so the first move after that only pans and the
        // zoom cannot jump.
        if (n > 1 && lastDist > 0) {
          // Zooming never goes below the covering scale.
          float s = Math.max(minScale, scale * dist / lastDist);
          float px = x - getLeft(), py = y - getTop();
          // Keeps the photo point under the fingers fixed: (px - transX) / scale is the same
          // before and after.
          transX = px - (px - transX) * s / scale;
          transY = py - (py - transY) * s / scale;
          scale = s;
        }
        applyMatrix();
        break;
      default:
        break;
    }
    // An UP of one of two pointers leaves the other as the one to follow.
    if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
      // Follows the pointer that stays down, so the next move does not jump from the midpoint to
      // that finger.
      int keep = ev.getActionIndex() == 0 ? 1 : 0;
      x = ev.getX(keep);
      y = ev.getY(keep);
      dist = 0;
    }
    // Stored for every action, including DOWN, so the first move pans from the touch point.
    lastX = x;
    lastY = y;
    lastDist = dist;
    return true;
  }

  private void applyMatrix() {
    // The photo keeps covering the cell: no gap may open at any edge.
    float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
    // Clamped to [width - w, 0]. Because scale >= minScale makes w >= width, this range is never
    // empty. Example: w 450 in a 300 cell gives -150..0.
    transX = Math.min(0, Math.max(getWidth() - w, transX));
    transY = Math.min(0, Math.max(getHeight() - h, transY));
    // Scale first, then translate, so the offsets are in view pixels, not scaled ones.
    matrix.setScale(scale, scale);
    matrix.postTranslate(transX, transY);
    setImageMatrix(matrix);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    scaleImageToFitFrame();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The clip is rebuilt on every draw from the current size. A radius of 0 draws square corners
    // without clipping.
    if (cornerRadius > 0) {
      clip.reset();
      clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
      canvas.clipPath(clip);
    }
    super.onDraw(canvas);
  }
}
