/*
 * Blender whose snippet is empty, adding no shader statements, shown with the original.png
 * thumbnail.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

public class B1 extends AbstractBlender {

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "original.png";
	}

	@Override
	public String getShaderContent() {
		return "";
	}

}
