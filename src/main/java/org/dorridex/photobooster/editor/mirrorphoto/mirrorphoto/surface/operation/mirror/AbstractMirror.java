/*
 * Base for the mirror operations. It stores the grid size and the isCamera and halfEffect flags
 * that subclasses read in getShaderContent, so those setters must run before the shader text is
 * built. Members without data return null or 0.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

import android.graphics.Bitmap;

public abstract class AbstractMirror implements IMirror {

	protected int index;
	protected boolean isCamera;
	protected int rows;
	protected int cols;
	protected boolean halfEffect;
	protected String thumbFileName;


	public AbstractMirror(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
	}

	@Override
	public Bitmap getThumb() {
		return null;
	}

	@Override
	public int getCols() {
		return cols;
	}

	@Override
	public String[] getTexturePaths() {
		return null;
	}

	@Override
	public String getName() {
		return "M-" + index;
	}

	@Override
	public int getRows() {
		return rows;
	}

	@Override
	public int getStartTextId() {
		return 0;
	}

	@Override
	public String getShaderHeader() {
		return null;
	}

	/**
	 * With thumbFileName lrmirror this gives thumbs/mirrors/lrmirror.jpg.
	 */
	@Override
	public String getThumbPath() {
		return THUMB_PATH + thumbFileName + ".jpg";
	}

	public void setHalfEffect(boolean halfEffect) {
		this.halfEffect = halfEffect;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void setIsCamera(boolean isCamera) {
		this.isCamera = isCamera;
	}
}
