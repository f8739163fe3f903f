package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Toasted: raised contrast, an orange overlay, a warm bright centre and reddish burnt edges.
 */
public class ToasterEffect extends AbstractEffect
{
	public ToasterEffect()
	{
		name = "Toaster";
	}

	@Override
	public String getShaderHeader()
	{
		// In the centre the warm screen wins; in the corners (weight 0.1) the darkened red-brown
		// colour does.
		return METHODS + "vec3 effect(vec3 color) {\n"
				+ " vec3 c = fxContrast(color, 1.2);\n"
				+ " c = fxOverlay(c, vec3(0.70, 0.52, 0.38));\n"
				+ " c = mix(c * vec3(0.6, 0.35, 0.3), fxScreen(c, vec3(0.12, 0.06, 0.0)), fxVignette(0.9));\n"
				+ " return clamp(c, 0.0, 1.0);\n"
				+ "}\n";
	}
}
