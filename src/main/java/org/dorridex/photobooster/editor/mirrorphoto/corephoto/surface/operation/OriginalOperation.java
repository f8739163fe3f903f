/*
 * Operation that holds only a name and a thumbnail path. Every shader, category, texture and path
 * getter returns null, and the start texture id is 0, so code that reads those values must handle
 * null here.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation;

import android.graphics.Bitmap;

public class OriginalOperation implements IOperation {

	private String thumbPath;
	private String name;
	
	public OriginalOperation(String thumbPath){
		// The one-argument form names the entry "Original".
		this(thumbPath, "Original");
	}
	
	public OriginalOperation(String thumbPath, String name){
		this.thumbPath = thumbPath;
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public Bitmap getThumb() {
		// No bitmap is held; only the path from getThumbPath identifies the thumbnail.
		return null;
	}

	@Override
	public String getThumbPath() {
		return thumbPath;
	}

	@Override
	public String getShaderContent() {
		return null;
	}

	@Override
	public String getCategoryName() {
		return null;
	}

	@Override
	public String getCategoryImageUrl() {
		return null;
	}

	@Override
	public String[] getTexturePaths() {
		return null;
	}

	@Override
	public String getShaderHeader() {
		return null;
	}

	@Override
	public String getFullPath() {
		return null;
	}

	@Override
	public int getStartTextId() {
		return 0;
	}

}
