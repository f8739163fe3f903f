package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Dark and moody: desaturated, darker midtones, a purple-brown range and burnt corners.
 */
public class SutroEffect extends AbstractEffect
{
	public SutroEffect()
	{
		name = "Sutro";
	}

	@Override
	public String getShaderHeader()
	{
		// pow 1.25 darkens midtones, 0.5 to about 0.42; vignette 1.1 reaches black just before the
		// corners.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxSaturation(color, 0.6);\n"
				+ " c = pow(c, vec3(1.25));\n"
				+ " c = fxFade(c, vec3(0.06, 0.02, 0.06), vec3(0.92, 0.84, 0.82));\n"
				+ " return clamp(c * fxVignette(1.1), 0.0, 1.0);\n"
				+ "}\n";
	}
}
