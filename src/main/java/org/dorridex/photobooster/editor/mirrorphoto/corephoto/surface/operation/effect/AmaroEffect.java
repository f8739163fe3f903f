package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Bright and airy: lifted shadows, a light warm wash and a soft glow in the centre.
 */
public class AmaroEffect extends AbstractEffect
{
	public AmaroEffect()
	{
		name = "Amaro";
	}

	@Override
	public String getShaderHeader()
	{
		// fxFade maps 0 to the dark tint and 1 to the light one, e.g. red 0.5 becomes 0.54; the
		// glow is 0 in the corners.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxFade(color, vec3(0.08, 0.05, 0.10), vec3(1.0, 0.98, 0.95));\n"
				+ " c = fxScreen(c, vec3(0.12, 0.10, 0.06));\n"
				+ " c = fxSaturation(c, 1.15);\n"
				+ " c = mix(c, fxScreen(c, vec3(0.15, 0.12, 0.08)), 0.5 * fxVignette(1.0));\n"
				+ " return clamp(c, 0.0, 1.0);\n"
				+ "}\n";
	}
}
