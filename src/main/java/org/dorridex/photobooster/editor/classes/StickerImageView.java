/*
 * Draws an image sticker, or a text label over a numbered background bitmap, inside a margin.
 * While the sticker is active it also draws a frame, a control button in the bottom-right corner
 * and a delete button in the top-left corner. On touch-down the touched region picks the mode:
 * dragging the body moves the view, dragging the control button scales and rotates it, and
 * releasing on the delete button removes it from WorkSpace.layerStickers. The layout size comes
 * from fitting the content bitmap or the measured text into WorkSpace.width and WorkSpace.height,
 * then adding the margin on each side. State is shared through WorkSpace's static fields: a touch
 * first clears every sticker's active flag, then activates this one and brings it to the front.
 */
package org.dorridex.photobooster.editor.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import it.sephiroth.android.library.tooltip.TooltipOverlayDrawable;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.StickerFragment;
import org.dorridex.photobooster.editor.WorkSpace;
import org.dorridex.photobooster.editor.myinterface.UrlToBitmapListener;
import org.dorridex.photobooster.editor.util.UrlToBitmap;

public class StickerImageView extends RelativeLayout implements View.OnTouchListener, UrlToBitmapListener {
	public ProgressDialog progressDialogForUriToBitmap;

	/**
	 * initDefaults sets stickerType to -1 (STICKER_NONE), so onDraw draws no content until a
	 * constructor or the load callback picks a type.
	 */
	public static final int STICKER_NONE = -1, STICKER_IMAGE = 0, STICKER_TEXT = 1;
	public int stickerType;
	/**
	 * Layout size in pixels, margins included; onDraw checks the actual size against this ratio.
	 */
	public int myWidth, myHeight;
	float alpha;
	Typeface typeface;
	int textColor, shadowColor;
	float shadowSize, textAlpha, shadowAlpha;
	
	Bitmap bsticker, bcontrol, bdelete;
	String text;
	
	/**
	 * _isResponse gates all touch input; _isActive decides whether the frame and buttons are
	 * drawn.
	 */
	boolean _isResponse;
	boolean _isActive;
	int margin, controlSize;
	GestureDetector mDetector;
	
	/**
	 * 0 means move, 1 means scale and rotate from the control button, and 2 means the touch began
	 * on the delete button.
	 */
	private int touchIn;
	/**
	 * The touch point, in view-local coordinates, recorded at touch-down; later moves measure from
	 * it.
	 */
	private float mPrevMoveX, mPrevMoveY;
	private float mFirstX, mFirstY;
	private int fontNum, textBackground;
	/**
	 * Mirrors the view's scaleX and scaleY. Button sizes are divided by it so the buttons keep a
	 * steady size on screen.
	 */
	private float mscale;

	// Sets the default state; the URL constructor only does this once the bitmap has loaded
	private void initDefaults() {
		stickerType = -1;
		alpha = 1.0f;
		typeface = Typeface.create("System", Typeface.BOLD);
		textColor = Color.WHITE;
		shadowColor = Color.WHITE;
		shadowSize = 0.0f;
		textAlpha = 1.0f;
		shadowAlpha = 1.0f;
		_isResponse = true;
		_isActive = true;
		// Both values scale from a 480-pixel reference width. For example, a screenWidth of 1080
		// gives margin 56 and controlSize min(100, 112) = 100.
		margin = WorkSpace.screenWidth*25/480;
		controlSize = Math.min(100, WorkSpace.screenWidth*50/480);
		touchIn = 0;
		mPrevMoveX = 0;
		mPrevMoveY = 0;
		mFirstX = 0;
		mFirstY = 0;
		fontNum = 0;
		textBackground = 0;
		mscale = 1.0f;
	}

	public int getFontNum() { return fontNum; }

	public float getMyAlpha() { return alpha; }

	public float getShadowAlpha() { return shadowAlpha; }

	public int getShadowColor() { return shadowColor; }

	public float getShadowSize() { return shadowSize; }

	public String getText() { return text; }

	public float getTextAlpha() { return textAlpha; }

	public int getTextBackground() { return textBackground; }

	public int getTextColor() { return textColor; }

	public boolean isActive() { return _isActive; }

	/**
	 * Touch offsets arrive in the view's local, scaled and rotated frame. Multiplying by mscale
	 * and rotating by the view's angle turns them into movement in the parent. Because the view
	 * follows the finger, each call sees only the movement since the last placement. Example:
	 * rotation 90°, mscale 0.5 and a finger 20 px to the right locally give dx 10 and dy 0, so
	 * mFirstY grows by 10.
	 */
	void moveTo(float x, float y) {
		float dx = (x-mPrevMoveX)*mscale;
		float dy = (y-mPrevMoveY)*mscale;
		float cosa = (float) Math.cos(getRotation()*Math.PI/180);
		float sina = (float) Math.sin(getRotation()*Math.PI/180);
		mFirstX += cosa*dx - sina*dy;
		mFirstY += sina*dx + cosa*dy;
		setX(mFirstX);
		setY(mFirstY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAlpha((int)(alpha*255));
        float w = getWidth(), h = getHeight();
        if (stickerType == STICKER_IMAGE) {
        	// This is an exact float comparison of the width and height ratios. When the laid-out
        	// size has lost the myWidth:myHeight proportion, resetSize refits it and the image is
        	// skipped on this pass.
        	if (w/myWidth == h/myHeight) {
        		if (bsticker != null)
        			canvas.drawBitmap(bsticker, new Rect(0, 0, bsticker.getWidth(), bsticker.getHeight()), new RectF(margin, margin, w-margin, h-margin), paint);
        	} else resetSize();
        } else if (stickerType == STICKER_TEXT) {
        	if (bsticker != null)
        		canvas.drawBitmap(bsticker, new Rect(0, 0, bsticker.getWidth(), bsticker.getHeight()), new RectF(margin, margin, w-margin, h-margin), paint);
        	// The text size is 60% of the inner height; for example, height 200 and margin 25 give
        	// 150*0.6 = 90.
        	float textSize = (getHeight()-margin*2)*0.6f;
        	paint.setTypeface(typeface);
        	paint.setTextSize(textSize);
        	paint.setStyle(Paint.Style.FILL);
        	paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            if (text != null && text.length() > 0) {
            	if (shadowSize != 0) {
            		paint.setColor(shadowColor);
            		paint.setAlpha((int)(shadowAlpha*255));
            		// The shadow is drawn first, shifted up and left by 8 px per unit of
            		// shadowSize, so the text covers it. The horizontal centre is 45% of the
            		// width.
            		canvas.drawText(text, w/2*0.9f-shadowSize * 8, h*2/3.0f-margin/2-shadowSize * 8, paint);
            	}
            	paint.setColor(textColor);
            	paint.setAlpha((int)(textAlpha*255));
            	canvas.drawText(text, w/2*0.9f, h*2/3.0f-margin/2, paint);
        	}
        }
        // Resets the alpha so the frame and buttons stay opaque whatever the sticker's alpha is.
        paint.setAlpha(255);
        
        if (!_isActive) return;

        paint.setColor(0xFF4C4C4C);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRoundRect(
        		new RectF(margin, margin, w-margin, h-margin),
        		5, 5, paint);
        // The button bitmaps come from the constructors, so they are decoded here only when still
        // unset, as with the plain constructor or a URL sticker that has not loaded yet.
        if (bcontrol == null) {
        	bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.image_control_button);
			Log.e(TooltipOverlayDrawable.TAG, "onDraw: StickerImageView::LineNo-364 bcontrol was null");
        }
        if (bdelete == null){
			bdelete = BitmapFactory.decodeResource(getResources(), R.drawable.image_delete_button);
			Log.e(TooltipOverlayDrawable.TAG, "onDraw: StickerImageView::LineNo-368 bdelete was null");
		}
        
        // Dividing by mscale cancels the view's own scale. For example, controlSize 100 at mscale
        // 0.5 is drawn 200 px locally, which shows as 100 px on screen.
        if (bcontrol != null)
        	canvas.drawBitmap(bcontrol,
        			new Rect(0, 0, bcontrol.getWidth(), bcontrol.getHeight()),
        			new RectF(w-controlSize/mscale, h-controlSize/mscale, w, h),
        			paint);
        if (bdelete != null)
        	canvas.drawBitmap(bdelete,
        			new Rect(0, 0, bdelete.getWidth(), bdelete.getHeight()),
        			new RectF(0, 0, controlSize/mscale, controlSize/mscale),
        			paint);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!_isResponse) return false;
		// Only text stickers have a detector; when it reports the event as consumed, the drag
		// logic is skipped.
		if (mDetector != null && mDetector.onTouchEvent(event))
	          return true;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: 
		case MotionEvent.ACTION_POINTER_DOWN: 
		// ACTION_POINTER_DOWN for the second pointer index.
		case MotionEvent.ACTION_POINTER_2_DOWN:
			// Clears the active flag on every sticker first, so after setActive(true) this is the
			// only active one.
			WorkSpace.resetAllStickerActive();
			// These hit tests use local coordinates divided by mscale, so they match the button
			// rectangles drawn in onDraw.
			if (event.getX()<controlSize/mscale && 
					event.getY()<controlSize/mscale)  touchIn = 2;
			else if (event.getX()>getWidth()-controlSize/mscale && 
					event.getY()>getHeight()-controlSize/mscale) touchIn = 1;
			else touchIn = 0;

			// Records the start position and the touch-down point that moveTo measures from.
			mFirstX = getX();
			mFirstY = getY();

			mPrevMoveX = x;
			mPrevMoveY = y;
			// When an inactive sticker is selected, StickerFragment's opacity bar is updated to
			// show this sticker's alpha.
			if (!_isActive && WorkSpace.currentView instanceof StickerFragment)
				((StickerFragment) WorkSpace.currentView).setOpacitySeekBar(alpha);
			setActive(true);
			// On touch-down x and y equal the recorded point, so moveTo adds nothing and
			// scaleAndRotateTo sees a ratio of 1 and no angle change.
			if (touchIn == 0) moveTo(x, y);
			else if (touchIn == 1) scaleAndRotateTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchIn == 0) moveTo(x, y);
			else if (touchIn == 1) scaleAndRotateTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			// The sticker is deleted only if the release also falls on the delete button, so
			// sliding off the button before release cancels the delete.
			if (touchIn == 0) moveTo(x, y);
			else if (touchIn == 1) scaleAndRotateTo(x, y);
			else if (touchIn == 2 && event.getX()<controlSize/mscale && 
					event.getY()<controlSize/mscale) WorkSpace.layerStickers.removeView(this);
			break;
		}
		// Returns true for every event so this view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Shrinks the stored size by the smaller ratio, then sets new layout params that have no
	 * centring rule. Example: stored 400x200 and actual 300x200 give multi = min(0.75, 1) = 0.75,
	 * so the new size is 300x150.
	 */
	void resetSize() {
		float multi = Math.min((float)getWidth()/myWidth, (float)getHeight()/myHeight);
		myWidth = (int)(myWidth * multi);
    	myHeight = (int)(myHeight * multi);
		setLayoutParams(new RelativeLayout.LayoutParams(myWidth, myHeight));
    }
	
	/**
	 * Returns the view to scale 1 and rotation 0, and puts it back at its layout position.
	 */
	public void resetView() {
		mscale = 1;
		mFirstX = getLeft();
		mFirstY = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
		setX(mFirstX);
		setY(mFirstY);
		setRotation(0.0f);
	}
	
    /**
     * The rotation added is the change in the atan2 angle of the touch point about the local
     * origin. The scale factor is the ratio of the touch point's distances from the centre (x0,
     * y0), before and after.
     */
    void scaleAndRotateTo(float x, float y) {
    	float x0 = myWidth/2, y0 = myHeight/2;
    	double alpha1 = Math.atan2(mPrevMoveY, mPrevMoveX);
    	double alpha2 = Math.atan2(y, x);
    	float dist1 = (float) Math.sqrt((mPrevMoveX-x0)*(mPrevMoveX-x0)+(mPrevMoveY-y0)*(mPrevMoveY-y0));
    	float dist2 = (float) Math.sqrt((x-x0)*(x-x0)+(y-y0)*(y-y0));
    	// If the touch-down point is exactly at the centre, the ratio would divide by zero, so
    	// scale and rotation are left unchanged.
    	if (dist1 == 0) return;
    	mscale = getScaleX()*dist2/dist1;
    	// Clamps the scale to the range 0.01 to 1.1. For example, scale 0.5 with distances 300 and
    	// 100 gives 1.5, which is clamped to 1.1.
    	mscale = Math.min(1.1f, Math.max(mscale, 0.01f));
		setScaleX(mscale);
		setScaleY(mscale);
    	setRotation((float) (getRotation() + (alpha2-alpha1)*180/Math.PI));
    	invalidate();
    }
    
    /**
     * Activating a sticker also raises it above its siblings in WorkSpace.layerStickers.
     */
    public void setActive(boolean newActive) {
    	_isActive = newActive;
    	if (_isActive) WorkSpace.layerStickers.bringChildToFront(this);
    	invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    /**
     * Overrides View.setAlpha without calling super, so the view's own alpha is unchanged; onDraw
     * applies this value to the sticker content only.
     */
    public void setAlpha(float myAlpha) {
    	alpha = myAlpha;
    	invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public StickerImageView(Context context) {
		super(context);
		initDefaults();
		mDetector = null;
	}
    /**
     * Loads asset sticker s{id}/{pos}.png, decoded within a square of screenWidth pixels, and fits
     * it to the workspace.
     */
    public StickerImageView(Context context, int id, int pos) {
		super(context);
		initDefaults();
		mDetector = null;
		stickerType = StickerImageView.STICKER_IMAGE;

        ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance

		String uri = "images/stickers/s"+id+"/"+pos+".png";
		try {
			bsticker = imageLoader.loadImageSync("assets://" + uri, new ImageSize(WorkSpace.screenWidth, WorkSpace.screenWidth));


			bcontrol = imageLoader.loadImageSync("drawable://" + R.drawable.image_control_button, new ImageSize(50,50));
			bdelete = imageLoader.loadImageSync("drawable://" + R.drawable.image_delete_button, new ImageSize(50,50));

			float w = bsticker.getWidth();
			float h = bsticker.getHeight();
			// Example: a 400x200 bitmap in an 800x800 workspace gives scale min(2, 4) = 2, so the
			// size is 800x400 plus twice the margin.
			float scale = Math.min(WorkSpace.width/w, WorkSpace.height/h);
			myWidth = (int)(w*scale)+margin*2;
			myHeight = (int)(h*scale)+margin*2;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					myWidth, myHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			setLayoutParams(params);
			
			// The sticker starts at half size; the button sizes compensate through mscale.
			mscale = 0.5f;
        	// A RelativeLayout skips onDraw by default; without this line nothing here would be
        	// drawn.
        	this.setWillNotDraw(false);
        	mFirstX = getLeft();
			mFirstY = getTop();
			setScaleX(mscale);
			setScaleY(mscale);
        	
		} catch (Exception e) {
			bsticker = null;
			e.printStackTrace();
		}
	}
    /**
     * The bitmap is loaded from the URL; onBitmapLoadedSuccess then sizes the sticker.
     */
    public StickerImageView(Activity activity, String path) {
		super(activity);
		initDefaults();

        // stickerType stays STICKER_NONE and mDetector stays null until a callback below runs.
        new UrlToBitmap().convertToBitmap(activity, path, progressDialogForUriToBitmap, "Sticker is loading...", this);

	}

	/**
	 * The path argument goes to setText and becomes the displayed text; background selects the
	 * ground_ asset drawn behind it.
	 */
	public StickerImageView(Context activity, String path, int background) {
		super(activity);
		initDefaults();
		mDetector = null;
		stickerType = STICKER_TEXT;
		textBackground = background;
		ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance

		String uri = "images/ground/ground_"+background+".png";
		bsticker = imageLoader.loadImageSync("assets://" + uri, new ImageSize(200, 200));
		bcontrol = imageLoader.loadImageSync("drawable://" + R.drawable.image_control_button, new ImageSize(50,50));
		bdelete = imageLoader.loadImageSync("drawable://" + R.drawable.image_delete_button, new ImageSize(50,50));

		this.setWillNotDraw(false);
		// setText measures the text to set the layout size, so the typeface must already be set.
		setText(path);


		// A double tap marks this sticker as WorkSpace's current one and opens the text editor in
		// the first non-null activity, checked in a fixed order.
		mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				WorkSpace.currentStickerImageView = StickerImageView.this;
				if (WorkSpace.mainActivity != null) {
                    WorkSpace.mainActivity.openTextFragment();
                } else if (WorkSpace.blenderMainActivity != null) {
                    WorkSpace.blenderMainActivity.openTextFragment();
                } else if (WorkSpace.overlayMainActivity != null) {
                    WorkSpace.overlayMainActivity.openTextFragment();
                }  else if (WorkSpace.nameOnCakeActivity != null) {
                    WorkSpace.nameOnCakeActivity.openTextFragment();
                }
				// SimpleOnGestureListener returns false here, so the double tap also goes on to
				// the drag handling.
				return super.onDoubleTap(e);
			}
			@Override
	        public boolean onSingleTapConfirmed(MotionEvent e) {
	            return super.onSingleTapConfirmed(e);
	        }
	    });
		
	}

	/**
	 * Font 0 means the system bold face; any other number indexes WorkSpace.fontNames. setText is
	 * called again so the size is re-measured with the new face.
	 */
	public void setFont(int fontNum) {
		this.fontNum = fontNum;
		if (this.fontNum == 0)
			typeface = Typeface.create("System", Typeface.BOLD);
		else
			typeface = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/" + WorkSpace.fontNames[fontNum]);
		setText(text);
	}

	/**
	 * Turning off response also hides the frame and buttons.
	 */
	public void setIsResponse(boolean isResponse) {
		_isResponse = isResponse;
		if (!_isResponse) setActive(false);
	}

	public void setShadowAlpha(float a) {
		shadowAlpha = a;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setShadowColor(int color) {
		shadowColor = color;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setShadowSize(float size) {
		shadowSize = size;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	/**
	 * Measures the text at 100 px, then scales it to fit the workspace. Example: text width 500 in
	 * a 1000x800 workspace gives scale min(2, 8) = 2, so the size is 1000x200 plus the margins.
	 */
	public void setText(String text) {
		this.text = text;
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		float realTextSize = 100;
		paint.setTextSize(realTextSize);
		float w = paint.measureText(text);
		float h = realTextSize;
		float scale = Math.min(WorkSpace.width/w, WorkSpace.height/h);
		myWidth = (int)(w*scale)+margin*2;
		myHeight = (int)(h*scale)+margin*2;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				myWidth, myHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(params);
		
    	mFirstX = getLeft();
		mFirstY = getTop();
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setTextAlpha(float a) {
		textAlpha = a;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setTextBackground(int pos) {
		textBackground = pos;
		String uri = "images/ground/ground_"+pos+".png";
		ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
		// Here the background is decoded within a square of screenWidth pixels, whereas the text
		// constructor decodes it within 200x200.
		bsticker = imageLoader.loadImageSync("assets://" + uri, new ImageSize(WorkSpace.screenWidth, WorkSpace.screenWidth));

		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	
	public void setTextColor(int myColor) {
		textColor = myColor;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	@Override
	public void onBitmapLoadedSuccess(Bitmap bitmap) {
		// Defaults are applied again now that the bitmap is ready; the alpha set meanwhile stays.
		float keptAlpha = alpha;
		initDefaults();
		alpha = keptAlpha;
		mDetector = null;
		stickerType = STICKER_IMAGE;
		bsticker = bitmap;

		ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance

		bcontrol = imageLoader.loadImageSync("drawable://" + R.drawable.image_control_button, new ImageSize(50,50));
		bdelete = imageLoader.loadImageSync("drawable://" + R.drawable.image_delete_button, new ImageSize(50,50));

		// Uses the same fitting as the asset constructor: the smaller of the two ratios keeps the
		// aspect ratio and the result fits the workspace.
		float w = bsticker.getWidth();
		float h = bsticker.getHeight();
		float scale = Math.min(WorkSpace.width/w, WorkSpace.height/h);
		myWidth = (int)(w*scale)+margin*2;
		myHeight = (int)(h*scale)+margin*2;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				myWidth, myHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(params);

		// The loaded sticker starts at half size, as asset stickers do.
		mscale = 0.5f;
		this.setWillNotDraw(false);
		mFirstX = getLeft();
		mFirstY = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
	}

	@Override
	public void onBitmapLoadedFailed() {
		// stickerType keeps the STICKER_NONE value set by the constructor, so only the frame and
		// buttons are drawn.
		bsticker = null;

	}
	
}
