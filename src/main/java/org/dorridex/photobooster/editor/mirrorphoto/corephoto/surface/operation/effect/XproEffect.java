package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Cross processing: S-curves on red and green, flat lifted blue, a yellow-green overlay and a vignette.
 */
public class XproEffect extends AbstractEffect
{
	public XproEffect()
	{
		name = "XPro";
	}

	@Override
	public String getShaderHeader()
	{
		// s is full smoothstep per channel; blue is squeezed into 0.15..0.85 and corners keep 0.2.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 s = color * color * (3.0 - 2.0 * color);\n"
				+ " vec3 c = vec3(s.r, mix(color.g, s.g, 0.7), color.b * 0.7 + 0.15);\n"
				+ " c = fxOverlay(c, vec3(0.54, 0.56, 0.46));\n"
				+ " return clamp(fxSaturation(c, 1.2) * fxVignette(0.8), 0.0, 1.0);\n"
				+ "}\n";
	}
}
