package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Hot retro cast: red and green lifted, blue pressed into a narrow band, orange overlay.
 */
public class LordKelvinEffect extends AbstractEffect
{
	public LordKelvinEffect()
	{
		name = "Lord Kelvin";
	}

	@Override
	public String getShaderHeader()
	{
		// Blue 0..1 becomes 0.08..0.83, and pow 0.75 lifts red 0.5 to about 0.59.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = vec3(pow(color.r, 0.75), pow(color.g, 0.95), color.b * 0.75 + 0.08);\n"
				+ " c = fxOverlay(c, vec3(0.65, 0.55, 0.35));\n"
				+ " return clamp(fxSaturation(c, 1.2), 0.0, 1.0);\n"
				+ "}\n";
	}
}
