package org.dorridex.photobooster.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import org.dorridex.photobooster.editor.blendereffect.BlenderMainActivity;
import org.dorridex.photobooster.editor.blendereffect.OverlayMainActivity;
import org.dorridex.photobooster.editor.classes.GridImagesView;
import org.dorridex.photobooster.editor.classes.StickerImageView;

/**
 * The state the collage editor shares with its panels and views: sizes, the current style, the
 * photos, the work and sticker layers and the screen that hosts them.
 */
public class WorkSpace {

  /**
   * All fields are static: they outlive any screen and are reset by MainActivity.onCreate.
   */
  public static int screenWidth, screenHeight;
  /** The work layer's size in pixels. */
  public static int width, height;
  /** The long side of the work layer, whatever its ratio. */
  public static int maxWorkWidhtHeight = 900;
  /**
   * The layout now shown. MainActivity.addPhoto reads it to decide whether to switch.
   */
  public static int _gridNumber = 0;
  /** Line width as a part of the long side (0..0.1). */
  public static float lineThinkness = 0.01f;
  public static float cornerRadius = 0;
  public static float shadowSize = 0;
  /**
   * Index into ratioButtonResourceIds, so 0 is 1:1.
   */
  public static int selectedRatio = 0;

  /**
   * getHintColorDrawable takes an index from 0 to 14 into this table.
   */
  public static int[] selColors = {
    0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
    0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548
  };
  /** 1:1, 3:2, 2:3, 4:3, 3:4, 2:1, 1:2, in StyleFragment's order. */
  public static int[] ratioButtonResourceIds = {
    R.drawable.collage_ratio_0, R.drawable.collage_ratio_1, R.drawable.collage_ratio_2,
    R.drawable.collage_ratio_3, R.drawable.collage_ratio_4, R.drawable.collage_ratio_5,
    R.drawable.collage_ratio_6
  };
  public static int[] bgImagePatternResourceIds = {
    R.drawable.collage_pattern_0, R.drawable.collage_pattern_1, R.drawable.collage_pattern_2,
    R.drawable.collage_pattern_3
  };
  /** Files under assets/fonts/; entry 0 stands for the system bold font and is not read. */
  public static String[] fontNames = {"System", "collage_serif.ttf", "collage_mono.ttf"};

  /**
   * Nine slots, all of them filled by MainActivity.addPhoto.
   */
  public static Bitmap[] imageBitmaps = new Bitmap[9];
  public static GridImagesView workLayer;
  public static RelativeLayout layerStickers;
  /** The editor panel on screen, or null. */
  public static Object currentView;
  /**
   * Text sticker for TextFragment to edit; null makes it add a new one.
   */
  public static StickerImageView currentStickerImageView;

  public static MainActivity mainActivity;
  public static BlenderMainActivity blenderMainActivity;
  public static OverlayMainActivity overlayMainActivity;
  public static MainActivity nameOnCakeActivity;

  public static void resetAllStickerActive() {
    // Null until MainActivity has built the sticker layer.
    if (layerStickers == null) return;
    for (int i = 0; i < layerStickers.getChildCount(); i++) {
      View v = layerStickers.getChildAt(i);
      if (v instanceof StickerImageView) ((StickerImageView) v).setActive(false);
    }
  }

  /** A round seek-bar thumb in the colour selColors[colorIndex]. */
  public static Drawable getHintColorDrawable(Resources res, int colorIndex) {
    GradientDrawable d = new GradientDrawable();
    d.setShape(GradientDrawable.OVAL);
    d.setColor(selColors[colorIndex]);
    // Stroke is 2dp but at least 1px: density 0.75 gives 1.5, which truncates to 1. The 24dp thumb
    // is 72px at density 3.
    d.setStroke(Math.max(1, (int) (2 * res.getDisplayMetrics().density)), 0xFF606060);
    int size = (int) (24 * res.getDisplayMetrics().density);
    d.setSize(size, size);
    return d;
  }

  /** Turns a mask of the cells into their shadow: the mask's shape, dark and blurred by size. */
  public static Bitmap highlightImage(Bitmap mask, float size) {
    Bitmap out = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(out);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // BlurMaskFilter rejects a radius of 0, hence the 0.1 floor. Size 5 gives radius 10.
    paint.setMaskFilter(new BlurMaskFilter(Math.max(size, 0.1f) * 2, BlurMaskFilter.Blur.NORMAL));
    int[] offset = new int[2];
    // The blurred alpha is larger than the mask, and offset tells where to draw it so it lines up.
    Bitmap alpha = mask.extractAlpha(paint, offset);
    Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
    shadow.setColor(0xAA000000);
    // Shifted by size down and right. What falls outside the mask's size is cut off.
    canvas.drawBitmap(alpha, offset[0] + size, offset[1] + size, shadow);
    return out;
  }
}
