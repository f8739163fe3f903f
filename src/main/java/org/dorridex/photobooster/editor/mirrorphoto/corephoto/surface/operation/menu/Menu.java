/*
 * Plain holder for a menu entry: name, thumbnail path, category image URL and command number are
 * set once in the constructor and returned unchanged, while every shader-related method returns
 * null or 0.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu;

import android.graphics.Bitmap;

public class Menu implements IMenu
{
	private String name;
	private String thumbPath;
	private String categoryUrl;
	private int cmd;

	public Menu(String name, String thumbPath, String categoryUrl, int cmd)
	{
		super();
		this.name = name;
		this.thumbPath = thumbPath;
		this.cmd = cmd;
		this.categoryUrl = categoryUrl;
	}

	@Override
	public int getCmd()
	{
		return cmd;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getThumbPath()
	{
		// Returned as given, without the THUMB_PATH prefix that IMenu defines.
		return thumbPath;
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
	public Bitmap getThumb()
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
		// The only category value kept; getCategoryName stays null.
		return categoryUrl;
	}

	@Override
	public String getFullPath()
	{
		return null;
	}
}
