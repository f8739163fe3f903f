package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Rosy and faded: blacks lifted to a pink tone, a slight red screen, a little less saturation.
 */
public class N1977Effect extends AbstractEffect
{
	public N1977Effect()
	{
		name = "1977";
	}

	@Override
	public String getShaderHeader()
	{
		// Black becomes (0.16, 0.07, 0.10) before the screen; fxScreen with these tints only
		// brightens.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxFade(color, vec3(0.16, 0.07, 0.10), vec3(1.0, 0.92, 0.94));\n"
				+ " c = fxScreen(c, vec3(0.10, 0.02, 0.04));\n"
				+ " return clamp(fxSaturation(c, 0.9), 0.0, 1.0);\n"
				+ "}\n";
	}
}
