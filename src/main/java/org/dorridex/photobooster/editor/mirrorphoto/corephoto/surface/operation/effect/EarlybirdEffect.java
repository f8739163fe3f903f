package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Faded cream: less saturation, a warm overlay, soft blacks and darker corners.
 */
public class EarlybirdEffect extends AbstractEffect
{
	public EarlybirdEffect()
	{
		name = "Earlybird";
	}

	@Override
	public String getShaderHeader()
	{
		// Vignette amount 0.7 leaves the corners at 0.3 of their brightness and the centre
		// unchanged.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxSaturation(color, 0.7);\n"
				+ " c = fxOverlay(c, vec3(0.62, 0.52, 0.40));\n"
				+ " c = fxFade(c, vec3(0.10, 0.06, 0.04), vec3(0.98, 0.94, 0.85));\n"
				+ " return clamp(c * fxVignette(0.7), 0.0, 1.0);\n"
				+ "}\n";
	}
}
