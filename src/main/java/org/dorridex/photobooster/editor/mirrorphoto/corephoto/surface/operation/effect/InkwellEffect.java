package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Black and white: the luminance, with a smooth curve for deeper blacks and brighter whites.
 */
public class InkwellEffect extends AbstractEffect
{
	public InkwellEffect()
	{
		name = "Inkwell";
	}

	@Override
	public String getShaderHeader()
	{
		// Luma weights are Rec. 601; smoothstep maps 0.25 to 0.156 and 0.75 to 0.844.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " return vec3(smoothstep(0.0, 1.0, fxLuma(color)));\n"
				+ "}\n";
	}
}
