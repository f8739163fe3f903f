/*
 * Filter with every adjustment left at Java's default 0.0 and a null name, shown by its fixed
 * return.png thumbnail.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.filter;

public class ReturnFilter extends AbstractFilter
{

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

	@Override
	public String getThumbPath()
	{
		return THUMB_PATH + "return.png";
	}
}
