package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Golden glow: lower contrast, a warm screen and a brighter warm centre.
 */
public class RiseEffect extends AbstractEffect
{
	public RiseEffect()
	{
		name = "Rise";
	}

	@Override
	public String getShaderHeader()
	{
		// Contrast 0.9 maps 0 to 0.05; the warm glow weighs 0.4 in the centre and 0 in the
		// corners.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxContrast(color, 0.9);\n"
				+ " c = fxScreen(c, vec3(0.14, 0.10, 0.04));\n"
				+ " c = mix(c, fxScreen(c, vec3(0.25, 0.18, 0.08)), 0.4 * fxVignette(1.0));\n"
				+ " return clamp(fxSaturation(c, 0.95), 0.0, 1.0);\n"
				+ "}\n";
	}
}
