/*
 * Frame operations share these asset folders; Frame appends the index and .png to each.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.frame;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IFrame extends IOperation
{
	public static final String THUMB_PATH = "thumbs/frames/";
	public static final String TEXTURE_PATH = "textures/frames/";
}
