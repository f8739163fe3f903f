package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Icy: raised contrast, a blue overlay, cool lifted shadows and a vignette.
 */
public class HudsonEffect extends AbstractEffect
{
	public HudsonEffect()
	{
		name = "Hudson";
	}

	@Override
	public String getShaderHeader()
	{
		// Overlay with 0.5 keeps a channel, so red 0.42 darkens and blue 0.62 brightens; corners
		// end at 0.4.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxContrast(color, 1.15);\n"
				+ " c = fxOverlay(c, vec3(0.42, 0.50, 0.62));\n"
				+ " c = fxScreen(c, vec3(0.02, 0.04, 0.08));\n"
				+ " return clamp(c * fxVignette(0.6), 0.0, 1.0);\n"
				+ "}\n";
	}
}
