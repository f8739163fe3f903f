/*
 * Lays out a collage grid of image frames separated by draggable vertical and horizontal dividing
 * lines, with one CustomImageView per frame placed inside layerImages by its margins.
 * setGridNumber builds the frame and line descriptions and the views, and refreshMe turns the
 * current line positions into margins and layout params, then redraws the shadow mask when
 * shadowSize is positive. A touch-down classifies the target as sticker, vertical line, horizontal
 * line or image frame (touchInWhat 4, 1, 2, 3); later move and up events drive that target using
 * touchInNum and the previous pointer position. Sizes, thickness, corner radius, shadow size and
 * bitmaps live in static WorkSpace fields shared with the rest of the editor. setGridNumber has to
 * run before refreshMe and the touch paths, since _images and the line lists start null and
 * refreshMe reads them unchecked.
 */
package org.dorridex.photobooster.editor.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.StickerFragment;
import org.dorridex.photobooster.editor.WorkSpace;

public class GridImagesViewSimple extends GridImagesView {

  /**
   * Frame descriptions; index i here matches index i in _imageViews and in WorkSpace.imageBitmaps.
   */
  List _images = null;
  /**
   * Line descriptions: varp is a fraction of width for vertical lines and of height for horizontal
   * ones, and startp/endp index into the other list, a negative value meaning the line runs to the
   * view edge.
   */
  List _vLines = null;
  List _hLines = null;
  List _imageViews = new ArrayList();

  public GridImagesViewSimple(Context context) {
    super(context);

   }

  /**
   * Hit band is hl above and below the line, spanning x between its bounding vertical lines; e.g.
   * maxWorkWidhtHeight 1000 and lineThinkness 0.01 give hl = 1000 * 0.02 = 20, so a line at varp
   * 0.5 on height 800 is hit for y strictly between 380 and 420. The first matching line wins.
   */
  private int getHLineNumberAtPoint(Point p) {
    float hl = WorkSpace.maxWorkWidhtHeight * Math.max(WorkSpace.lineThinkness, 0.02f);
    if (_hLines == null) return -1;
    for (int i = 0; i < _hLines.size(); i++) {
      LineDescription iL = (LineDescription) _hLines.get(i);
      int l = (int) (iL.varp * WorkSpace.height - hl);
      int L = iL.startp >= 0 ? (int) (((LineDescription)_vLines.get(iL.startp)).varp * WorkSpace.width) : 0;
      int r = (int) (iL.varp * WorkSpace.height  + hl);
      int R = iL.endp >= 0 ? (int) (((LineDescription)_vLines.get(iL.endp)).varp * WorkSpace.width) : WorkSpace.width;
      if (p.x > L && p.x < R && p.y > l && p.y < r) {return i;}
    }

    return -1;
  }

  /**
   * Mirror of the horizontal test with the axes swapped: the band lies around varp * width and
   * spans y between the bounding horizontal lines.
   */
  private int getVLineNumberAtPoint(Point p) {
    float hl = WorkSpace.maxWorkWidhtHeight * Math.max(WorkSpace.lineThinkness, 0.02f);

    if (_vLines == null) return -1;
    for (int i = 0; i < _vLines.size(); i++) {
      LineDescription iL = (LineDescription) _vLines.get(i);
      int l = (int) (iL.varp * WorkSpace.width - hl);
      int L = iL.startp >= 0 ? (int) (((LineDescription)_hLines.get(iL.startp)).varp * WorkSpace.height) : 0;
      int r = (int) (iL.varp * WorkSpace.width  + hl);
      int R = iL.endp >= 0 ? (int) (((LineDescription)_hLines.get(iL.endp)).varp * WorkSpace.height) : WorkSpace.height;
      if (p.x > l && p.x < r && p.y > L && p.y < R) return i;
    }
    return -1;
  }

  /**
   * Moves the line by the y delta since the last event as a fraction of height, e.g. a 40 px drag
   * on height 800 adds 0.05. If any frame's calcRealMargins returns false, the old varp is
   * restored and the move is refused.
   */
  private void resetCurrHLine(float x, float y) {
    float v = ((LineDescription)_hLines.get(touchInNum)).varp + (y - mPrevMoveY) / WorkSpace.height;
    float ov = ((LineDescription)_hLines.get(touchInNum)).varp;

    ((LineDescription)_hLines.get(touchInNum)).varp = v;
    for(int i=0; i<_images.size(); i++) {
        if (!((ImageDescription)_images.get(i)).calcRealMargins(WorkSpace.width, WorkSpace.height, WorkSpace.lineThinkness, _vLines, _hLines)) {
          ((LineDescription)_hLines.get(touchInNum)).varp = ov;
          refreshMe();
          return;
        }
    }
    refreshMe();
  }

  /**
   * Same as resetCurrHLine but along x, scaled by width.
   */
  private void resetCurrVLine(float x, float y) {
    float v = ((LineDescription)_vLines.get(touchInNum)).varp + (x - mPrevMoveX) / WorkSpace.width;
    float ov = ((LineDescription)_vLines.get(touchInNum)).varp;

    ((LineDescription)_vLines.get(touchInNum)).varp = v;
    for(int i=0; i<_images.size(); i++) {
      if (!((ImageDescription)_images.get(i)).calcRealMargins(WorkSpace.width, WorkSpace.height, WorkSpace.lineThinkness, _vLines, _hLines)) {
        ((LineDescription)_vLines.get(touchInNum)).varp = ov;
        refreshMe();
        return;
      }
    }
    refreshMe();
  }

  /**
   * A frame covers the area inside its four margins; bounds are strict and the lowest index wins
   * on overlap.
   */
  @Override
  int getImageNumberAtPoint(Point p) {
    if (_images == null) return -1;
    for (int i = 0; i < _images.size(); i++) {
      ImageDescription iL = (ImageDescription) _images.get(i);
      if (p.x > iL.fLeftM && p.x < WorkSpace.width - iL.fRightM && p.y > iL.fTopM && p.y < WorkSpace.height - iL.fBottomM) return i;
    }
    return -1;
  }

  /**
   * Forwards to the superclass's onTouchEvent, not to the override below.
   */
  @Override
  public boolean onTouch(View v, MotionEvent ev) {

    return super.onTouchEvent(ev);

  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    
    // While a panel other than the sticker one is current, touches are swallowed without effect.
    if (WorkSpace.currentView != null && !(WorkSpace.currentView instanceof StickerFragment)) return true;
    // The gesture detector gets first claim; an event it consumes reaches none of the handling
    // below.
    if (mDetector.onTouchEvent(ev)) return true;
    // Get pointer count from the event object
    final int pointerCount = ev.getPointerCount();

    switch (ev.getAction()) {

      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN: //5
      case MotionEvent.ACTION_POINTER_2_DOWN: //261

        WorkSpace.resetAllStickerActive();
        // A two-finger touch targets an image only when both pointers fall in the same frame;
        // otherwise touchInWhat and touchInNum keep their earlier values.
        if (pointerCount>=2) {
          Point pi1 = new Point((int) ev.getX(0), (int) ev.getY(0));
          Point pi2 = new Point((int) ev.getX(1), (int) ev.getY(1));
          int i1 = getImageNumberAtPoint(pi1);
          int i2 = getImageNumberAtPoint(pi2);
          if (i1 >= 0 && i1 == i2) {
            touchInWhat=3;
            touchInNum=i1;
          }
        } else {
          mPrevMoveX = (int) ev.getX();
          mPrevMoveY = (int) ev.getY();
          Point p = new Point(mPrevMoveX, mPrevMoveY);
          // Priority order is sticker, vertical line, horizontal line, image frame; a miss sets
          // touchInWhat 0 and touchInNum -1.
          int i = getStickerNumberAtPoint(p);
          if (i >= 0) { touchInWhat = 4; touchInNum = i;}
          else {
            i = getVLineNumberAtPoint(p);
            if (i >= 0) {
              touchInWhat = 1;
              touchInNum = i;
              refreshMe();
              for(CustomImageView cImg : (List<CustomImageView>)_imageViews) { cImg.scaleImageToFitFrame();}
            }
            else {
              i = getHLineNumberAtPoint(p);
              if (i >= 0) {
                touchInWhat = 2;
                touchInNum = i;
                refreshMe();
                for(CustomImageView cImg : (List<CustomImageView>)_imageViews) { cImg.scaleImageToFitFrame();}
              }
              else {
                i = getImageNumberAtPoint(p);
                if (i >= 0) {touchInWhat = 3;
                  touchInNum = i;
                }
                else { touchInWhat=0;
                  touchInNum = i;
                }
              }
            }
          }
        } //end touch 1
        // The chosen image or sticker receives the down event first; the block below then applies
        // move handling too, where a line drag has zero delta on a single-pointer down because
        // mPrevMoveX/Y were just set from this same event.
        if (touchInWhat == 3) {
          ((CustomImageView)_imageViews.get(touchInNum)).processTouchEvent(ev);
        }
        else if (touchInWhat == 4) {
          initMovingCurrSticker(ev);
        };

        if (touchInWhat == 3) {
          ((CustomImageView)_imageViews.get(touchInNum)).processTouchEvent(ev);
        }
        else if (touchInWhat == 1){
          resetCurrVLine(ev.getX(), ev.getY());
          refreshMe();
          for(CustomImageView cImg : (List<CustomImageView>)_imageViews) { cImg.scaleImageToFitFrame();}
        }
        else if (touchInWhat == 2) {
          resetCurrHLine(ev.getX(), ev.getY());
          refreshMe();
          for(CustomImageView cImg : (List<CustomImageView>)_imageViews) { cImg.scaleImageToFitFrame();}
        }
        else if (touchInWhat == 4) {
          movingCurrSticker(ev);
        };

        // Stored so the next move's delta is measured from this position.
        mPrevMoveX = (int) ev.getX(); mPrevMoveY = (int) ev.getY();
      break;

      case MotionEvent.ACTION_MOVE:
      if (touchInWhat == 3) {
        // The size check keeps touchInNum inside the view list, e.g. after setGridNumber rebuilt
        // it with fewer frames.
        if (_imageViews.size() > touchInNum)((CustomImageView)_imageViews.get(touchInNum)).processTouchEvent(ev);
      }
      else if (touchInWhat == 1){
        resetCurrVLine(ev.getX(), ev.getY());
        refreshMe();
        for(CustomImageView cImg : (List<CustomImageView>)_imageViews) { cImg.scaleImageToFitFrame();}
      }
      else if (touchInWhat == 2) {
        resetCurrHLine(ev.getX(), ev.getY());
        refreshMe();
        for(CustomImageView cImg : (List<CustomImageView>)_imageViews) { cImg.scaleImageToFitFrame();}
      }
      else if (touchInWhat == 4) {
        movingCurrSticker(ev);
      };

      // Deltas are per event, so the reference point advances after every move.
      mPrevMoveX = (int) ev.getX(); mPrevMoveY = (int) ev.getY();

      break;


      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP: //6
      case MotionEvent.ACTION_POINTER_2_UP: //262
        if (touchInWhat == 3) {
          if (_imageViews.size() > touchInNum)((CustomImageView)_imageViews.get(touchInNum)).processTouchEvent(ev);
        }
        else if (touchInWhat == 1){
          resetCurrVLine(ev.getX(), ev.getY());
          refreshMe();
          for(CustomImageView cImg : (List<CustomImageView>)_imageViews) { cImg.scaleImageToFitFrame();}
        }
        else if (touchInWhat == 2) {
          resetCurrHLine(ev.getX(), ev.getY());
          refreshMe();
          for(CustomImageView cImg : (List<CustomImageView>)_imageViews) { cImg.scaleImageToFitFrame();}
        }
        else if (touchInWhat == 4) {
          movingCurrSticker(ev);
        };
      // Cleared so moves arriving without a new down drive no target.
      touchInWhat=0;
      break;
    }
    return true;
  }

  /**
   * Recomputes every frame's margins from the current lines and applies them as insets of a
   * MATCH_PARENT layout; margins are truncated to whole pixels and calcRealMargins' result is
   * ignored here.
   */
  void refreshMe() {

    for(int i = 0; i<_images.size(); i++) {
      ImageDescription id = (ImageDescription)_images.get(i);
      CustomImageView cImg = (CustomImageView)_imageViews.get(i);
      id.calcRealMargins(WorkSpace.width, WorkSpace.height, WorkSpace.lineThinkness, _vLines, _hLines);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

      lp.setMargins((int)id.fLeftM, (int)id.fTopM, (int)id.fRightM, (int)id.fBottomM);
      cImg.setLayoutParams(lp);


    }

    if (WorkSpace.shadowSize > 0) resetShadow();

  }

  /**
   * Draws each frame as a rounded rectangle into a 200x200 mask scaled from view size, e.g. width
   * 1000 gives kx 0.2 so a 50 px left margin lands at 10; the mask is processed by
   * WorkSpace.highlightImage and set as layerShadow's background, stretched back to view size.
   */
  void resetShadow() {
    float kx = 200.f / WorkSpace.width;
    float ky = 200.f / WorkSpace.height;
    Bitmap shadowMask = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    Canvas maskCanvas = new Canvas(shadowMask);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    // Starts fully transparent so only the frame shapes feed the shadow.
    maskCanvas.drawARGB(0, 0, 0, 0);

    paint.setColor(0xff7c7c7c);
    paint.setStyle(Paint.Style.FILL);
    for(int i = 0; i < _images.size(); i++) {
      maskCanvas.drawRoundRect(new RectF(((ImageDescription)_images.get(i)).fLeftM * kx,
              ((ImageDescription)_images.get(i)).fTopM * ky,
              200.f-((ImageDescription)_images.get(i)).fRightM * kx,
              200.f-((ImageDescription)_images.get(i)).fBottomM * ky),
              WorkSpace.cornerRadius * kx,
              WorkSpace.cornerRadius * ky,
              paint);
    }
    shadowMask = WorkSpace.highlightImage(shadowMask, WorkSpace.shadowSize);
    layerShadow.setBackgroundDrawable(new BitmapDrawable(getResources(), shadowMask));
  }

  /**
   * Stores the radius globally, applies it to every view, and redraws the shadow so its corners
   * match.
   */
  @Override
  public void setCornerRadious(float cnrRad) {
    WorkSpace.cornerRadius = cnrRad;
    if (_imageViews != null) {
      for (CustomImageView cImg : (List<CustomImageView>)_imageViews) {
        cImg.setCornerRadius(WorkSpace.cornerRadius);
      }
    }
    if (WorkSpace.shadowSize > 0) resetShadow();
  }

  @Override
  public void setGridNumber(int number) {

    // WorkSpace.imageBitmaps must have at least as many entries as the grid has frames, since each
    // new view takes the bitmap at its index.
    WorkSpace._gridNumber = number;
    _images = ImageDescription.getImagesForSimpleGrid(WorkSpace._gridNumber);
    _vLines = LineDescription.getVLinesForSimpleGrid(WorkSpace._gridNumber);
    _hLines = LineDescription.getHLinesForGrid(WorkSpace._gridNumber);

    // Old views are dropped so indexes in _imageViews line up with the new _images.
    layerImages.removeAllViews();
    _imageViews.clear();
    for(int i = 0; i < _images.size(); i++) {
      CustomImageView cImg = new CustomImageView(getContext());
      cImg.setImageBitmap (WorkSpace.imageBitmaps[i]);
      _imageViews.add(cImg);
      layerImages.addView(cImg);
    }
    refreshMe();
    // Reapplies the current radius to the freshly created views.
    setCornerRadious(WorkSpace.cornerRadius);
  }

  @Override
  public void setImageBitmap (Bitmap newImg, int index) {
    // An index beyond the current frame count is ignored and the stored bitmap is left unchanged.
    if (index >= _imageViews.size()) return;
    WorkSpace.imageBitmaps[index] = newImg;
    ((CustomImageView)_imageViews.get(index)).setImageBitmap (newImg);
  }



  /**
   * Thickness feeds calcRealMargins, so margins are recomputed and images rescaled to their
   * resized frames.
   */
  @Override
  public void setLineThickness(float thkness) {
    WorkSpace.lineThinkness = thkness;
    refreshMe();
    for(CustomImageView cImg : (List<CustomImageView>)_imageViews) { cImg.scaleImageToFitFrame();}
  }

  @Override
  public void setShadowSize(float thkness) {
    // Zero or negative disables the shadow and removes its background.
    if (thkness <= 0) {WorkSpace.shadowSize = 0.0f; layerShadow.setBackgroundDrawable(null); return;}
    WorkSpace.shadowSize = thkness;
    resetShadow();
  }



  /**
   * Centers the view in its parent at w by h and updates WorkSpace width and height, which all
   * margin, hit-test and shadow math scales against.
   */
  @Override
  public void setSize(int w, int h) {
    RelativeLayout.LayoutParams lp =
            new RelativeLayout.LayoutParams(w,h);
    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    this.setLayoutParams(lp);

    WorkSpace.width = w;
    WorkSpace.height = h;
    refreshMe();
  }

}
