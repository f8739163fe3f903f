/*
 * Operation whose shader snippet is switched by a camera flag and a half-effect flag, both set
 * before the shader is requested.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IBlender extends IOperation{
	
	/**
	 * Resolves to thumbs/blenders/.
	 */
	public static final String THUMB_PATH = IOperation.THUMB_PATH+"blenders/";

	void setCamera(boolean isCamera);

	void setHalfEffect(boolean halfEffect);
}
