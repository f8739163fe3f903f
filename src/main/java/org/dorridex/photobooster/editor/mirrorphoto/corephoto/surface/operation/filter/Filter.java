/*
 * Concrete filter whose seven adjustment values, thumbnail file name and display name are all
 * fixed at construction; its shader output comes from AbstractFilter.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.filter;

public class Filter extends AbstractFilter
{
	public Filter(float contrast, float brightness, float saturation, float vignette, float redShift, float greenShift, float blueShift, String thumbPath, String name)
	{
		super();
		this.contrast = contrast;
		this.brightness = brightness;
		this.saturation = saturation;
		this.vignette = vignette;
		this.redShift = redShift;
		this.greenShift = greenShift;
		this.blueShift = blueShift;
		this.thumbPath = thumbPath;
		this.name = name;
	}

	/**
	 * Filters carry no full path or category, so these three getters return null.
	 */
	@Override
	public String getFullPath()
	{
		return null;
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
}
