package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * The original picture: effect() is the identity, so the operations that call it always find it.
 */
public class NoEffect extends AbstractEffect
{
	public NoEffect()
	{
		name = "Original";
	}

	@Override
	public String getShaderHeader()
	{
		// No METHODS: the identity needs no helpers, and the content still calls effect().
		return "vec3 effect(vec3 color) {\n return color;\n}\n";
	}
}
