package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Rich and warm: a strong S-curve, more saturation, less blue and a vignette.
 */
public class HefeEffect extends AbstractEffect
{
	public HefeEffect()
	{
		name = "Hefe";
	}

	@Override
	public String getShaderHeader()
	{
		// fxCurve 0.8 goes 80% of the way to smoothstep; corners darken to 0.4 of their
		// brightness.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxCurve(color, 0.8);\n"
				+ " c = fxSaturation(c, 1.3);\n"
				+ " c *= vec3(1.06, 1.0, 0.88);\n"
				+ " return clamp(c * fxVignette(0.6), 0.0, 1.0);\n"
				+ "}\n";
	}
}
