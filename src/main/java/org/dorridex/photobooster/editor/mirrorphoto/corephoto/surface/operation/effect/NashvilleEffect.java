package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Pastel: blacks lifted to blue, peach lights, a pink overlay and a touch more contrast.
 */
public class NashvilleEffect extends AbstractEffect
{
	public NashvilleEffect()
	{
		name = "Nashville";
	}

	@Override
	public String getShaderHeader()
	{
		// No final clamp is needed, since fxContrast already clamps to 0..1; black fades to (0.12,
		// 0.08, 0.22).
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxFade(color, vec3(0.12, 0.08, 0.22), vec3(1.0, 0.93, 0.84));\n"
				+ " c = fxOverlay(c, vec3(0.62, 0.50, 0.48));\n"
				+ " return fxContrast(c, 1.08);\n"
				+ "}\n";
	}
}
