/*
 * Menu entries are operations carrying an integer command returned by getCmd.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IMenu extends IOperation
{
	public static final String THUMB_PATH = "thumbs/menus/";
	public int getCmd();
}
