/*
 * Describes one image operation: a display name and thumbnail, plus a GLSL snippet with an
 * optional header, texture asset paths and a starting texture id.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation;

import android.graphics.Bitmap;

public interface IOperation {

	/**
	 * Asset folder prefixes; IBlender builds its thumbnail folder by appending to THUMB_PATH.
	 */
	public static final String TEXTURE_PATH = "textures/";
	public static final String THUMB_PATH = "thumbs/";

	String getName();
	
	Bitmap getThumb();

	String getThumbPath();

	String getShaderContent();

	String getCategoryName();

	String getCategoryImageUrl();
	
	String[] getTexturePaths();

	String getShaderHeader();

	String getFullPath();
	
	int getStartTextId();
	
}
