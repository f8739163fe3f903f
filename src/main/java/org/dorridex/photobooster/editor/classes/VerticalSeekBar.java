/*
 * Vertical seek bar built by rotating a stock SeekBar. Measurement and size callbacks swap width
 * and height, so the base class lays out a horizontal track along the view's height. Drawing
 * rotates that track upright, and touches set progress from the vertical position, with the top
 * meaning maximum.
 */
package org.dorridex.photobooster.editor.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar{
	
	public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rotating by -90 degrees and then shifting by the height puts the start of the track at the
     * bottom edge.
     */
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }
     
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	try{
            synchronized (this) {
                // The specs go in swapped, and the measured size is swapped back, so the parent
                // sees a tall view.
                super.onMeasure(heightMeasureSpec, widthMeasureSpec);
                setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
            }
    	} catch (Exception e) {
    	}
    }


    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!this.isEnabled()) {
        	return false;
        }

    	switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
        	// Progress falls from the top down. With max 100 and height 400, a touch at y=100
        	// gives 100 - 25 = 75.
        	setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
        	Log.i("Progress",getProgress()+"");
        	onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;
    	}

          return true;
    }

}
