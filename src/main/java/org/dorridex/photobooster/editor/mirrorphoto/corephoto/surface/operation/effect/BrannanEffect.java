package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Metallic: much less saturation, a hard S-curve and a greenish-yellow overlay.
 */
public class BrannanEffect extends AbstractEffect
{
	public BrannanEffect()
	{
		name = "Brannan";
	}

	@Override
	public String getShaderHeader()
	{
		// fxCurve with k 1 is full smoothstep: 0.25 becomes 0.156 and 0.75 becomes 0.844.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxSaturation(color, 0.55);\n"
				+ " c = fxCurve(c, 1.0);\n"
				+ " c = fxContrast(c, 1.15);\n"
				+ " c = fxOverlay(c, vec3(0.55, 0.56, 0.44));\n"
				+ " return clamp(c, 0.0, 1.0);\n"
				+ "}\n";
	}
}
