/*
 * Base for blenders: it gives null or empty defaults for the IOperation getters and keeps two
 * flags that subclasses read while building shader text. setCamera and setHalfEffect must be
 * called before getShaderContent, because the returned GLSL depends on them.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

import android.graphics.Bitmap;

public class AbstractBlender implements IBlender {

	/**
	 * True selects a subclass's camera snippet, false its editor snippet; both flags default to
	 * false.
	 */
	protected boolean isCamera;
	protected boolean halfEffect;
	
	@Override
	public String getThumbPath() {
		// Fallback thumbnail, resolving to thumbs/blenders/0.jpg.
		return THUMB_PATH+"0.jpg";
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
		// An empty array rather than null, so the caller gets zero texture paths without a null
		// case.
		return new String[]{};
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
	
	@Override
	public void setCamera(boolean isCamera) {
		this.isCamera = isCamera;
	}

	@Override
	public void setHalfEffect(boolean halfEffect) {
		this.halfEffect = halfEffect;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public Bitmap getThumb() {
		return null;
	}

}
