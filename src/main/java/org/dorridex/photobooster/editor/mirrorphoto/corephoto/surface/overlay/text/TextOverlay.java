/*
 * Renders a multi-line text into a bitmap for the overlay. createBitmap picks a text size from the
 * smaller display side and measures the lines. If the larger side exceeds maxSize, it shrinks the
 * size and measures again, then draws each line over the background colour. The typeface comes
 * from assets/fonts and falls back to the default on a null name or a load failure. Each setter
 * stores its value and sets the inherited dirty flag.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.text;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.BitmapOverlay;

/**
 * A movable text: its lines are drawn in the text colour on the background colour with a font
 * from assets/fonts, into a bitmap no larger than the GL texture limit.
 */
public class TextOverlay extends BitmapOverlay {
	private AssetManager assets;
	private String text;
	private String fontName;
	private int textColor;
	private int bgColor;
	private int maxSize;

	/** maxSize is the largest texture side the GL allows; 0 means no limit is known. */
	public TextOverlay(AssetManager assets, String text, String fontName, int textColor, int bgColor,
			int displayWidth, int displayHeight, int textureId, int maxSize) {
		super(null, -1, displayWidth, displayHeight, textureId);
		this.assets = assets;
		this.text = text;
		this.fontName = fontName;
		this.textColor = textColor;
		this.bgColor = bgColor;
		this.maxSize = maxSize;
	}

	@Override
	protected Bitmap createBitmap() {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTypeface(loadTypeface());
		// The text size is a tenth of the smaller display side in integer division, and at least
		// 12. For example, 1080x1920 gives 108, and 100x100 gives 12.
		paint.setTextSize(Math.max(12, Math.min(displayWidth, displayHeight) / 10));
		// Null text becomes one empty line. split drops trailing empty strings, so a final newline
		// adds no extra line.
		String[] lines = (text == null ? "" : text).split("\n");
		int[] size = measure(paint, lines);
		// The size is scaled by maxSize over the larger side: a 3000 px side with a 2048 limit
		// multiplies the text size by 2048/3000. The bitmap is then measured again at the new size
		// rather than scaled arithmetically.
		if (maxSize > 0 && Math.max(size[0], size[1]) > maxSize) {
			paint.setTextSize(paint.getTextSize() * maxSize / Math.max(size[0], size[1]));
			size = measure(paint, lines);
		}
		Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(bgColor);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float padding = paint.getTextSize() / 4;
		float lineHeight = metrics.descent - metrics.ascent;
		for (int i = 0; i < lines.length; i++) {
			// The baseline of line i is padding, minus the ascent (which is negative), plus i line
			// heights. This places the top of the first line at the padding.
			canvas.drawText(lines[i], padding, padding - metrics.ascent + i * lineHeight, paint);
		}
		return bitmap;
	}

	/** Width and height of the bitmap: the widest line and all line heights, plus padding. */
	private int[] measure(TextPaint paint, String[] lines) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float padding = paint.getTextSize() / 4;
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		float height = lines.length * (metrics.descent - metrics.ascent);
		return new int[] { (int) Math.ceil(width + 2 * padding), (int) Math.ceil(height + 2 * padding) };
	}

	private Typeface loadTypeface() {
		if (fontName != null) {
			try {
				return Typeface.createFromAsset(assets, "fonts/" + fontName);
			} catch (Exception e) {
				Utils.printLogException(e);
			}
		}
		return Typeface.DEFAULT;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		dirty = true;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		dirty = true;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		dirty = true;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
		dirty = true;
	}
}
