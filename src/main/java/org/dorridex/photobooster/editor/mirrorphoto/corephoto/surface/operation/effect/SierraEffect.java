package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Soft and dusty: lower contrast, warm faded range, less saturation and a light vignette.
 */
public class SierraEffect extends AbstractEffect
{
	public SierraEffect()
	{
		name = "Sierra";
	}

	@Override
	public String getShaderHeader()
	{
		// Contrast 0.85 maps 0..1 to 0.075..0.925 before the fade; corners keep half their
		// brightness.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxContrast(color, 0.85);\n"
				+ " c = fxFade(c, vec3(0.10, 0.08, 0.06), vec3(0.96, 0.92, 0.86));\n"
				+ " c = fxSaturation(c, 0.85);\n"
				+ " return clamp(c * fxVignette(0.5), 0.0, 1.0);\n"
				+ "}\n";
	}
}
