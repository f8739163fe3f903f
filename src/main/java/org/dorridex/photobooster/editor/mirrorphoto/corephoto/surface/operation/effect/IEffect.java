package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * A colour effect. Its shader header defines vec3 effect(vec3 color), which mirrors and blenders
 * call directly; its content applies that function to the whole texel.
 */
public interface IEffect extends IOperation
{
	/**
	 * The position in the effect list; it names the thumbnail.
	 */
	void setIndex(int index);

	/**
	 * With header only, the content is empty: effect() stays defined for the operations that call
	 * it on a part of the picture, but the whole texel is left as it is.
	 */
	void setHeaderOnly(boolean headerOnly);
}
