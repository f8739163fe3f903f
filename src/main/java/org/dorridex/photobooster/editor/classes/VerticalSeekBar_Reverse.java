/*
 * Mirror image of the plain vertical seek bar. The track is drawn from the top down, and touch
 * handling flips the progress so the top edge means zero.
 */
package org.dorridex.photobooster.editor.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar_Reverse extends SeekBar{

	
	public VerticalSeekBar_Reverse(Context context) {
		super(context);
	}

	public VerticalSeekBar_Reverse(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public VerticalSeekBar_Reverse(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	protected void onDraw(Canvas c) {
	    // Rotating by 90 degrees and then shifting up by the width puts the start of the track at
	    // the top edge.
	    c.rotate(90);
	    c.translate(0, -getWidth());
	    super.onDraw(c);
	}
	 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try{
	        synchronized (this) {
	            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
	            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	        }
		} catch (Exception e) {
		}
	}


	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    // The width and height swap in the same way as in measuring, so the track length follows
	    // the view's height.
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
	    	// With max 100 and height 400, y=100 gives 100 - (100 - 25) = 25. The outer term is
	    	// the literal 100, not the current maximum.
	    	setProgress(100 - (this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight())));
	    	Log.i("Progress",this.getProgress()+"");
	    	onSizeChanged(getWidth(), getHeight(), 0, 0);
	    break;
		}

	      return true;
	}

	
}
