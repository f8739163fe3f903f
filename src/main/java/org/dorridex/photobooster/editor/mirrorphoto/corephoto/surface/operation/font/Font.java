/*
 * Wraps a font asset name as an operation that contributes nothing to the shader and serves only
 * as a preview: getThumb renders a sample from the font file on each call.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class Font implements IFont
{
	private String fontName;
	private Context context;

	public Font(String fontName, Context context)
	{
		this.fontName = fontName;
		this.context = context;
	}

	@Override
	public String getShaderHeader()
	{
		return null;
	}

	@Override
	public String getShaderContent()
	{
		return null;
	}

	@Override
	public String[] getTexturePaths()
	{
		return null;
	}

	@Override
	public int getStartTextId()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return "";
	}

	@Override
	public String getThumbPath()
	{
		return null;
	}

	@Override
	public Bitmap getThumb()
	{
		Bitmap bitmap = Bitmap.createBitmap(120,120, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		// Reads the font from assets/fonts/ on each call, so fontName must match a file there.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(60);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.WHITE);
		// drawPaint ignores text and fills the whole 120x120 canvas, giving a white background
		// before the colour switches to black for the glyphs.
		canvas.drawPaint(textPaint);
		textPaint.setColor(Color.BLACK);
		// Draws "Aa" at size 60 with its baseline at y=60, starting 20 pixels from the left.
		canvas.drawText("Aa", 20, 60, textPaint);
		return bitmap;
	}

	@Override
	public String getCategoryName()
	{
		return null;
	}

	@Override
	public String getCategoryImageUrl()
	{
		return null;
	}

	@Override
	public String getFontName()
	{
		return fontName;
	}

	public void setFontName(String name)
	{
		this.fontName = name;
	}

	@Override
	public String getFullPath()
	{
		return null;
	}

	
}
