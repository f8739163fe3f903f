/*
 * Supplies shared filter behaviour. Subclasses fill the seven adjustment fields, and
 * getShaderHeader writes them as GLSL float declarations followed by constant shader snippets.
 * getShaderContent then emits statements that read those declarations and reassign texel. Because
 * the content uses the header's variables, the header must come first in the assembled shader.
 * setSatValue must be called before the header is built for the new saturation to appear in it.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.filter;

import android.graphics.Bitmap;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public abstract class AbstractFilter implements IFilter
{

	protected String name;
	protected float contrast, brightness, saturation, vignette, redShift, greenShift, blueShift;
	//saturation value set from outside
	protected float uSat=4.0f;

	protected String thumbPath;

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getThumbPath()
	{
		// Resolves relative to the filter thumbnail folder, e.g. "f1.png" gives
		// "thumbs/filters/f1.png".
		return THUMB_PATH + thumbPath;
	}
	
	@Override
    public  void setSatValue(float satValue) {
	        uSat = satValue;
	        // The shader reads saturation, so the value set here takes its place.
	        saturation = satValue;
	    }
	
	
	@Override
	public String getShaderHeader()
	{
		// Each float is written with Java's toString, so a brightness of 1.5f becomes "float
		// brightness=1.5;".
		return "  float brightness=" + brightness + "; \n" + "  float contrast=" + contrast + ";\n" + "  float saturation=" + saturation + ";\n" + "  float vignette=" + vignette + ";\n" + "  float redShift=" + redShift + ";\n" + "  float greenShift=" + greenShift + ";\n" + "  float blueShift=" + blueShift + ";\n" + OpenGLESConstants.SHADER_PART_METHOD_CSB + OpenGLESConstants.SHADER_PART_METHOD_VIGNETTE + OpenGLESConstants.SHADER_PART_METHOD_COLOR_BALANCE;
	}

	@Override
	public Bitmap getThumb()
	{
		return null;
	}

	@Override
	public String[] getTexturePaths()
	{
		return null;
	}

	@Override
	public String getShaderContent()
	{
        return   " texel = doContrastSaturationBrightness(texel, brightness,saturation,contrast);\n" + " texel = doColorBalance(texel, redShift, greenShift, blueShift);\n" + " texel = doVignette(texel, vignette); \n";
	}

	@Override
	public int getStartTextId()
	{
		return 0;
	}
}
