package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Antique warmth: slightly lower contrast, a yellow-red overlay and a faded range.
 */
public class ValenciaEffect extends AbstractEffect
{
	public ValenciaEffect()
	{
		name = "Valencia";
	}

	@Override
	public String getShaderHeader()
	{
		// The overlay works on a flatter picture, then the fade lifts black to (0.08, 0.05, 0.06).
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxContrast(color, 0.9);\n"
				+ " c = fxOverlay(c, vec3(0.60, 0.52, 0.44));\n"
				+ " c = fxFade(c, vec3(0.08, 0.05, 0.06), vec3(1.0, 0.97, 0.90));\n"
				+ " return clamp(fxSaturation(c, 0.9), 0.0, 1.0);\n"
				+ "}\n";
	}
}
