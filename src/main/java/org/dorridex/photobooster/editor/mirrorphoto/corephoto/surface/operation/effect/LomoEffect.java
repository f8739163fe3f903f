package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Toy camera: a strong S-curve, raised contrast and saturation, and dark corners.
 */
public class LomoEffect extends AbstractEffect
{
	public LomoEffect()
	{
		name = "Lomo";
	}

	@Override
	public String getShaderHeader()
	{
		// Curve, then contrast, then saturation; contrast 1.2 maps 0.25 to 0.2, and corners fall
		// to black.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxCurve(color, 1.0);\n"
				+ " c = fxContrast(c, 1.2);\n"
				+ " c = fxSaturation(c, 1.35);\n"
				+ " return clamp(c * fxVignette(1.0), 0.0, 1.0);\n"
				+ "}\n";
	}
}
