/*
 * Filter operations add a saturation setter, and the constants give asset folders for filter
 * thumbnails and textures.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.filter;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IFilter extends IOperation
{
	public static final String THUMB_PATH = "thumbs/filters/";
	public static final String TEXTURE_PATH = "textures/filters/";
	public  void setSatValue(float satValue);
}
