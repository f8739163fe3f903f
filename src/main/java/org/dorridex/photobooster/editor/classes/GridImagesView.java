/*
 * Stacks four full-size layers in draw order (background, shadow, a container for the cell images,
 * and the border frame on top) and leaves grid geometry, cell hit-testing and the onTouch handler
 * to subclasses, which must supply onTouch because this class is abstract. The touch fields are
 * state shared by the helpers. getStickerNumberAtPoint gives the child index to store in
 * touchInNum, and initMovingCurrSticker turns that index into currSticker. movingCurrSticker then
 * moves it by the distance from mPrevMoveX/mPrevMoveY, which the caller must refresh after each
 * move.
 */
package org.dorridex.photobooster.editor.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

import org.dorridex.photobooster.editor.WorkSpace;

/**
 * The collage work layer: a background, a shadow, the cell images and a border frame, stacked in
 * that order; it also finds and drags the stickers of WorkSpace.layerStickers under a touch.
 */
public abstract class GridImagesView extends RelativeLayout implements View.OnTouchListener {

  int touchInWhat = 0;
  /**
   * -1 means nothing is touched, the same value getStickerNumberAtPoint returns on a miss.
   */
  int touchInNum = -1;
  int mPrevMoveX, mPrevMoveY;
  GestureDetector mDetector;
  View layerBackground;
  View layerShadow;
  RelativeLayout layerImages;
  ImageView layerBorder;
  StickerImageView currSticker;

  public GridImagesView(Context context) {
    super(context);
    mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    layerBackground = new View(context);
    layerShadow = new View(context);
    layerImages = new RelativeLayout(context);
    layerBorder = new ImageView(context);
    // FIT_XY stretches any frame bitmap to the view's size, ignoring its aspect ratio, so the
    // frame always meets the edges.
    layerBorder.setScaleType(ImageView.ScaleType.FIT_XY);
    // The order of addView is the draw order, so the border, added last, covers the images.
    View[] layers = {layerBackground, layerShadow, layerImages, layerBorder};
    for (View layer : layers) {
      addView(layer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    layerBackground.setBackgroundColor(WorkSpace.selColors[0]);
  }

  abstract int getImageNumberAtPoint(Point p);

  /** The topmost sticker whose bounds hold the point (the sticker layer lies exactly over this view). */
  int getStickerNumberAtPoint(Point p) {
    if (WorkSpace.layerStickers == null) return -1;
    Rect r = new Rect();
    // Walks from the last child down because later children draw on top, so overlapping stickers
    // resolve to the visible one. The index counts all children, including skipped ones, so it can
    // be passed straight to getChildAt.
    for (int i = WorkSpace.layerStickers.getChildCount() - 1; i >= 0; i--) {
      View v = WorkSpace.layerStickers.getChildAt(i);
      if (!(v instanceof StickerImageView)) continue;
      v.getHitRect(r);
      if (r.contains(p.x, p.y)) return i;
    }
    return -1;
  }

  void initMovingCurrSticker(MotionEvent ev) {
    // touchInNum must hold a StickerImageView index from getStickerNumberAtPoint.
    currSticker = (StickerImageView) WorkSpace.layerStickers.getChildAt(touchInNum);
    currSticker.setActive(true);
  }

  void movingCurrSticker(MotionEvent ev) {
    if (currSticker == null) return;
    // Example: mPrevMoveX 100 and ev.getX() 130 move the sticker 30 px right.
    currSticker.setX(currSticker.getX() + ev.getX() - mPrevMoveX);
    currSticker.setY(currSticker.getY() + ev.getY() - mPrevMoveY);
  }

  public abstract void setCornerRadious(float cnrRad);

  public abstract void setGridNumber(int number);

  public abstract void setImageBitmap(Bitmap newImg, int index);

  public abstract void setLineThickness(float thkness);

  public abstract void setShadowSize(float thkness);

  public abstract void setSize(int w, int h);

  public void setCustomBackgroundColorId(int i) {
    layerBackground.setBackgroundColor(WorkSpace.selColors[i]);
  }

  /** Tiles the pattern drawable over the background. */
  public void setCustomBackgroundImageId(int i) {
    Bitmap b = BitmapFactory.decodeResource(getResources(), WorkSpace.bgImagePatternResourceIds[i]);
    BitmapDrawable d = new BitmapDrawable(getResources(), b);
    d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    layerBackground.setBackgroundDrawable(d);
  }

  /** -1 takes the frame off; 0..10 are the bundled frames, assets/images/frames/s_frame_N.png. */
  public void setCustomBorderId(int id) {
    if (id < 0) {
      layerBorder.setImageDrawable(null);
      return;
    }
    try {
      InputStream in = getContext().getAssets().open("images/frames/s_frame_" + id + ".png");
      setCustomBorderBitmap(BitmapFactory.decodeStream(in));
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setCustomBorderBitmap(Bitmap bmp) {
    layerBorder.setImageBitmap(bmp);
  }
}
