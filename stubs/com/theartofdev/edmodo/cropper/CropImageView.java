// Replacement for Android-Image-Cropper's CropImageView (not served by the registry): shows a
// picture fitted in the view with a crop window over it. The window starts as the whole picture;
// dragging near a corner resizes it, dragging inside moves it. Guidelines (thirds) are drawn
// always (ON), while touching (ON_TOUCH) or never (OFF).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop window is kept in picture pixels and mapped to the screen through one scale and two
 * offsets set by fit(), and drags are turned back into picture pixels by dividing by that scale.
 */
public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix matrix = new Matrix();
    private final float touchRadius;
    private final float minSize;
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /** The crop window in picture pixels. */
    private final RectF window = new RectF();
    /** The picture's place on screen. */
    private float scale = 1f, offsetX, offsetY;
    private int dragging = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 40 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
        shadePaint.setColor(0x99000000);
    }

    public void setGuidelines(Guidelines guidelines) {
        if (guidelines != null) {
            this.guidelines = guidelines;
        }
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The window starts as the whole picture, unlike the library's view, which by default
        // starts it inset by a tenth of the picture on each side.
        window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        fit();
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /** The crop window in picture pixels. */
    public Rect getCropRect() {
        Rect rect = new Rect(Math.round(window.left), Math.round(window.top), Math.round(window.right), Math.round(window.bottom));
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2f;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
    }

    private RectF screenWindow() {
        return new RectF(offsetX + window.left * scale, offsetY + window.top * scale,
                offsetX + window.right * scale, offsetY + window.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        RectF w = screenWindow();
        float right = offsetX + bitmap.getWidth() * scale, bottom = offsetY + bitmap.getHeight() * scale;
        canvas.drawRect(offsetX, offsetY, right, w.top, shadePaint);
        canvas.drawRect(offsetX, w.bottom, right, bottom, shadePaint);
        canvas.drawRect(offsetX, w.top, w.left, w.bottom, shadePaint);
        canvas.drawRect(w.right, w.top, right, w.bottom, shadePaint);
        canvas.drawRect(w, borderPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragging != NONE)) {
            for (int i = 1; i < 3; i++) {
                float x = w.left + w.width() * i / 3f, y = w.top + w.height() * i / 3f;
                canvas.drawLine(x, w.top, x, w.bottom, guidePaint);
                canvas.drawLine(w.left, y, w.right, y, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = pick(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragging != NONE) {
                    drag((x - lastX) / scale, (y - lastY) / scale);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Only the four corners and the inside act as handles here, unlike the library's view, which
     * also lets each edge be dragged on its own.
     */
    private int pick(float x, float y) {
        RectF w = screenWindow();
        if (near(x, y, w.left, w.top)) {
            return LEFT_TOP;
        } else if (near(x, y, w.right, w.top)) {
            return RIGHT_TOP;
        } else if (near(x, y, w.left, w.bottom)) {
            return LEFT_BOTTOM;
        } else if (near(x, y, w.right, w.bottom)) {
            return RIGHT_BOTTOM;
        } else if (w.contains(x, y)) {
            return MOVE;
        }
        return NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchRadius && Math.abs(y - py) <= touchRadius;
    }

    /** Moves or resizes the window by (dx, dy) picture pixels, keeping it inside the picture. */
    private void drag(float dx, float dy) {
        float min = Math.min(minSize / scale, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        float maxW = bitmap.getWidth(), maxH = bitmap.getHeight();
        if (dragging == MOVE) {
            dx = Math.max(-window.left, Math.min(dx, maxW - window.right));
            dy = Math.max(-window.top, Math.min(dy, maxH - window.bottom));
            window.offset(dx, dy);
            return;
        }
        if (dragging == LEFT_TOP || dragging == LEFT_BOTTOM) {
            window.left = Math.max(0, Math.min(window.left + dx, window.right - min));
        } else {
            window.right = Math.min(maxW, Math.max(window.right + dx, window.left + min));
        }
        if (dragging == LEFT_TOP || dragging == RIGHT_TOP) {
            window.top = Math.max(0, Math.min(window.top + dy, window.bottom - min));
        } else {
            window.bottom = Math.min(maxH, Math.max(window.bottom + dy, window.top + min));
        }
    }
}
