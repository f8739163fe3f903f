/*
 * Relative layout that zooms its children around a pivot, overlays freehand strokes, and routes
 * every touch by mStatus. Export mode reports touches inside the centred inner content area to the
 * activity's listener. Zoom mode turns finger moves into calls to scale(), and drawing mode
 * collects strokes that dispatchDraw paints over the children at the same scale. setMaxValues
 * defines the inner area after layout, and scale(), hit-testing and getContentBitmap all depend on
 * it.
 */
package org.dorridex.photobooster.editor.classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZoomableRelativeLayout extends RelativeLayout{
	
	public final static int STATUS_EVENT_EXPORT=1;
	public final static int STATUS_ZOOMING=2;
	public final static int STATUS_NONE=0;
	public final static int STATUS_DRAWING=3;
	
	/**
	 * Current zoom, held between 1 and 20 by scale(). The pivot is the view point that stays fixed
	 * while scaling.
	 */
	float mScaleFactor=1.0f;
	float mPivotX;
	float mPivotY;
	
	/**
	 * Size of the centred content area. Both stay zero until setMaxValues runs.
	 */
	float innerW=0f;
	float innerH=0f;
	
	
	public int mStatus=STATUS_NONE;
	
	volatile boolean singleClicked=false;
	
	/**
	 * Distance between the first two pointers at the last pinch step. Zero means no pinch is under
	 * way.
	 */
	volatile float o_dis=0f;
	
	/**
	 * First pointer's position at the previous zoom-mode event, used to turn finger travel into
	 * pivot travel.
	 */
	volatile float touched_ox;
	volatile float touched_oy;
	
	volatile float touched_x;
	volatile float touched_y;
	
	
	/**
	 * Finished strokes in content coordinates, held in a synchronized list created on first use.
	 */
	private List mDrawingPaths=null;
	private DrawingPath currentDrawingPath=null;
	
	public int mColor=Color.RED;
	public int mPenWidth=1;
	
	public interface OnZoomableRelativeLayoutTouchEventListener{
	    public void OnContentClickEvent(int action,float x,float y);  
	}
	
	private class DrawingPath {
		public Path path;
		public Paint paint;		
	}
	
	OnZoomableRelativeLayoutTouchEventListener mListener=null;

	
	public ZoomableRelativeLayout(Context context) {
		super(context);
		
	}
	
	public ZoomableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ZoomableRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The activity becomes the listener and must implement the interface. Otherwise a
	 * ClassCastException naming the activity is thrown.
	 */
	public void setActivity(Activity activity) {
 
		try { 
			mListener = (OnZoomableRelativeLayoutTouchEventListener) activity;
		} catch (ClassCastException e) { 
			throw new ClassCastException(activity.toString() + " must implement OnZoomableRelativeLayoutTouchEventListener"); 
		} 
	} 

	
	/**
	 * Each value is clamped to the view's current size, so a call before layout leaves the inner
	 * area at zero.
	 */
	public void setMaxValues(float fixedWidth,float fixedHeight){
		innerH=Math.min(getHeight(), fixedHeight);
		innerW=Math.min(getWidth(), fixedWidth);
	}
	
	private void addDrawingPath(DrawingPath path){
		if(mDrawingPaths==null)
			mDrawingPaths=Collections.synchronizedList(new ArrayList());
		mDrawingPaths.add(path);
	}
	
	/**
	 * Each stroke gets a new Paint, so later changes to mColor or mPenWidth never alter strokes
	 * already drawn. Pen width 1 gives a 5-pixel line.
	 */
	private Paint getCurrentPaint(){
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setColor(mColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(mPenWidth*5);
		return paint;
	}
	
	
	
	protected void dispatchDraw(Canvas canvas) {
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(mScaleFactor, mScaleFactor, mPivotX, mPivotY);
	    super.dispatchDraw(canvas);
	    

	    // Strokes are drawn inside the same scaled save block as the children, so their content
	    // coordinates zoom with the picture.
	    if(mDrawingPaths!=null){
			for(DrawingPath p:(List<DrawingPath>)mDrawingPaths){
				canvas.drawPath(p.path, p.paint);
			}
		}
	    if(currentDrawingPath!=null){
			canvas.drawPath(currentDrawingPath.path, currentDrawingPath.paint);
		}
	    
	    
	    canvas.restore();
	}
	
	public void restore(){
		mScaleFactor=1.0f;
		invalidate();
	}
	
	public void scale(float factor,float px,float py){
		// Outside zoom mode the call is ignored.
		if(mStatus!=STATUS_ZOOMING)
			return;
		
    	
		this.mScaleFactor=factor;
		this.mPivotX=px;
		this.mPivotY=py;
		
		mScaleFactor = Math.min(20.0f, Math.max(1.0f, mScaleFactor));
		float marginX=(getWidth()-innerW)/2;
		float marginY=(getHeight()-innerH)/2;
		

		// The pivot is centred while the scaled inner area is narrower than the view. If innerW is
		// still zero, the ratio is infinite, so the pivot stays centred.
		if(getWidth()/innerW>mScaleFactor||mScaleFactor==1.0f)
			mPivotX=getWidth()/2;
		else{
			// The pivot is kept within [xx, width - xx] so the inner edges stay at or past the
			// view edges. Example: width 1000, innerW 500, factor 4 gives xx ≈ 333, and that pivot
			// maps the inner left edge at 250 to 333 + 4·(250 - 333) ≈ 0.
			float xx=Math.min(getWidth(), marginX+marginX/(mScaleFactor-1));
			mPivotX=Math.min(Math.max(mPivotX, xx), getWidth()-xx);
		}
		

		
		if(getHeight()/innerH>mScaleFactor||mScaleFactor==1.0f)
			mPivotY=getHeight()/2;
		else{
			float yy=Math.min(getHeight(), marginY+marginY/(mScaleFactor-1));
			mPivotY=Math.min(Math.max(mPivotY, yy), getHeight()-yy);
		}

		
		invalidate();
	}

	/**
	 * Super is never called and true is always returned, so child views get no touches through
	 * this layout.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
	    int pointerCount = event.getPointerCount();
	    // touch position mapped back into unscaled content coordinates
	    float touched_cx=(event.getX() + (mScaleFactor-1.0f)*mPivotX) / mScaleFactor;
		float touched_cy=(event.getY() + (mScaleFactor-1.0f)*mPivotY) / mScaleFactor;
		
		float marginY=(getHeight()-innerH)/2;
		float marginX=(getWidth()-innerW)/2;
		
		Boolean touchedEvent=false;
		// The hit test runs in content coordinates and is strict. With factor 2 and pivot 500, a
		// touch at x=0 maps to 250, which is the inner edge when width is 1000 and innerW 500, so
		// it counts as outside.
		touchedEvent=touched_cy>(marginY)&&touched_cy<(getHeight()-marginY)&&touched_cx>(marginX)&&touched_cx<(getWidth()-marginX);
		
		touched_x=event.getX();
		touched_y=event.getY();
		
		
		// Export mode forwards every action of a touch inside the inner area, not only taps.
		if(mStatus==STATUS_EVENT_EXPORT&&mListener!=null&&touchedEvent)
			mListener.OnContentClickEvent(event.getAction(), touched_cx, touched_cy);

		
	    switch (event.getAction()) {
	        // A second pointer's down (pointer index 1); the starting distance between the two
	        // fingers is taken here for pinch scaling.
	        case MotionEvent.ACTION_POINTER_2_DOWN:
	        	if (pointerCount==2) {
				    o_dis=(float)Math.sqrt((touched_x-event.getX(1))*(touched_x-event.getX(1))+
				    		(touched_y-event.getY(1))*(touched_y-event.getY(1)));
	            }else{
	            	o_dis=0f;
	        	}
	        	singleClicked=false;
	            break;

	        case MotionEvent.ACTION_DOWN:
	        	if(mStatus==STATUS_ZOOMING){
		        	if (pointerCount==2) {
					    o_dis=(float)Math.sqrt((touched_x-event.getX(1))*(touched_x-event.getX(1))+
					    		(touched_y-event.getY(1))*(touched_y-event.getY(1)));
		            }else{
		            	o_dis=0f;
		        	}
		            
		        	touched_ox=event.getX();
		            touched_oy=event.getY();
	        	}else if(mStatus==STATUS_DRAWING){
        		currentDrawingPath=new DrawingPath();
        		currentDrawingPath.paint=getCurrentPaint();
        		currentDrawingPath.path=new Path();
        		float tmpx=(event.getX() + (mScaleFactor-1.0f)*mPivotX) / mScaleFactor;
        		float tmpy=(event.getY() + (mScaleFactor-1.0f)*mPivotY) / mScaleFactor;
        		// A moveTo and a lineTo to the same point mean a tap alone still leaves a
        		// round-capped dot.
        		currentDrawingPath.path.moveTo(tmpx, tmpy);
        		currentDrawingPath.path.lineTo(tmpx, tmpy);
        	}
	        	
	        	
	            singleClicked=true;
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	if(mStatus==STATUS_ZOOMING){
		        	if(o_dis>0f&&pointerCount>1){
		        		float new_dis=(float)Math.sqrt((touched_x-event.getX(1))*(touched_x-event.getX(1))+
				    		(touched_y-event.getY(1))*(touched_y-event.getY(1)));
		        		// The ratio of the new distance to the previous one is applied, then the
		        		// new distance is stored, so each move scales step by step.
		        		float scale=new_dis/o_dis;
		        		o_dis=(float)Math.sqrt((touched_x-event.getX(1))*(touched_x-event.getX(1))+
				    		(touched_y-event.getY(1))*(touched_y-event.getY(1)));
		        		// Steps that would take the factor to 1 or below are dropped. The pivot
		        		// still moves against the finger by delta / factor.
		        		if(mScaleFactor*scale>1f)
		        			scale(mScaleFactor*scale,((mPivotX+(touched_ox-event.getX())/mScaleFactor)),((mPivotY+(touched_oy-event.getY())/mScaleFactor)));
		        	}else{
		        		// One finger pans without changing the factor, moving the pivot opposite
		        		// to the finger so the zoomed content follows it.
		        		scale(mScaleFactor,((mPivotX+(touched_ox-event.getX())/mScaleFactor)),((mPivotY+(touched_oy-event.getY())/mScaleFactor)));
		        	}
		        	touched_ox=event.getX();
		            touched_oy=event.getY();
	        	} else if(mStatus==STATUS_DRAWING){
	        		float tmpx=(event.getX() + (mScaleFactor-1.0f)*mPivotX) / mScaleFactor;
	        		float tmpy=(event.getY() + (mScaleFactor-1.0f)*mPivotY) / mScaleFactor;
		        	currentDrawingPath.path.lineTo(tmpx, tmpy);
		        	invalidate();
	        	}
	            singleClicked=false;
	            break;
        	case MotionEvent.ACTION_UP: 
        		o_dis=0f;
        		singleClicked=false;
        		
        		if(mStatus==STATUS_DRAWING){
	        		float tmpx=(event.getX() + (mScaleFactor-1.0f)*mPivotX) / mScaleFactor;
	        		float tmpy=(event.getY() + (mScaleFactor-1.0f)*mPivotY) / mScaleFactor;
		        	currentDrawingPath.path.lineTo(tmpx, tmpy);
		        	// The finished stroke joins the list, so undo can remove it.
		        	addDrawingPath(currentDrawingPath);
		        	currentDrawingPath=null;
	        		invalidate();
        		}

                break; 
        	case MotionEvent.ACTION_CANCEL: 
                singleClicked=false;
        		o_dis=0f;
                
                break; 
        	case MotionEvent.ACTION_OUTSIDE: 
        		o_dis=0f;
                singleClicked=false;
                break; 

	    }
	    
		return true;
	}
	
	
	/**
	 * Removes the newest finished stroke, and does nothing when there are none.
	 */
	public void undo(){
		if(mDrawingPaths!=null&&mDrawingPaths.size()>0){
			mDrawingPaths.remove(mDrawingPaths.size()-1);
			invalidate();
		}
	}

	public Bitmap getContentBitmap(int maxW,int maxH){
		
		// Zoom is reset to 1 so that draw() below renders unscaled, and the view stays unzoomed
		// afterwards.
		mScaleFactor=1.0f;
		invalidate();
		

		float wFactor=maxW/innerW;
		float hFactor=maxH/innerH;
		
		
		Bitmap retBmp=Bitmap.createBitmap(maxW, maxH, Bitmap.Config.ARGB_8888);
		Canvas retCanvas=new Canvas(retBmp);
		
		// The inner area is mapped onto the whole bitmap with independent factors, so it stretches
		// if maxW:maxH differs from the inner aspect. Example: width 1000, innerW 500, maxW 2000
		// gives factor 4 and shift -1000, so the inner left edge lands at 250·4 - 1000 = 0.
		retCanvas.translate(-(getWidth()-innerW)*wFactor/2f,-(getHeight()-innerH)*hFactor/2f);
		retCanvas.scale(wFactor, hFactor);
		this.draw(retCanvas);
	    
		return retBmp;
	}
	
}
