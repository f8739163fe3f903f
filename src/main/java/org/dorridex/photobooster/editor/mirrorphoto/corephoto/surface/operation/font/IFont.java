/*
 * Font operations expose the asset file name behind them through getFontName.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.font;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IFont extends IOperation
{
	public String getFontName();
}
