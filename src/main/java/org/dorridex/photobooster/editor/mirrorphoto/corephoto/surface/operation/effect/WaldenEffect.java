package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Washed out: brighter, a yellow tint in the lights and blue in the shadows.
 */
public class WaldenEffect extends AbstractEffect
{
	public WaldenEffect()
	{
		name = "Walden";
	}

	@Override
	public String getShaderHeader()
	{
		// The screen brightens red and green more than blue; the fade then tints shadows blue and
		// lights yellow.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxScreen(color, vec3(0.12, 0.12, 0.04));\n"
				+ " c = fxFade(c, vec3(0.06, 0.08, 0.16), vec3(1.0, 1.0, 0.88));\n"
				+ " return clamp(fxSaturation(c, 0.85), 0.0, 1.0);\n"
				+ "}\n";
	}
}
