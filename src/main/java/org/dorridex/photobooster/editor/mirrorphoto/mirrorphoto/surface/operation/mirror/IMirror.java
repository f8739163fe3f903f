package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * A mirror layout operation: grid size and a shader fragment that maps screen coordinates to
 * texture coordinates.
 */
public interface IMirror extends IOperation {
	static final String TEXTURE_PATH = "textures/mirrors/";
	static final String THUMB_PATH = "thumbs/mirrors/";

    public int getCols();

    public int getRows();

	/**
	 * Set thu tu cua mirror
	 */
	public void setIndex(int index);

	/**
	 * Xac dinh mirror duoc dung cho camera hay anh
	 */
	public void setIsCamera(boolean isCamera);
}
