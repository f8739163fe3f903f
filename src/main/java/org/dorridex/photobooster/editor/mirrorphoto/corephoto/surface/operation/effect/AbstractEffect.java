package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

import android.graphics.Bitmap;

/**
 * Base of the effects: the content applies the header's effect() to the texel, unless only the
 * header is wanted. Effects need no textures unless a subclass says otherwise.
 */
public abstract class AbstractEffect implements IEffect
{
	/**
	 * Helpers that the effects' headers put before their effect(). The fx prefix keeps them apart
	 * from the names of the other operations; the vignette reads the templates' textureCoordinate.
	 */
	protected static final String METHODS = "float fxLuma(vec3 c){ return dot(c, vec3(0.299, 0.587, 0.114)); }\n"
			+ "vec3 fxSaturation(vec3 c, float s){ return mix(vec3(fxLuma(c)), c, s); }\n"
			+ "vec3 fxContrast(vec3 c, float k){ return clamp((c - 0.5) * k + 0.5, 0.0, 1.0); }\n"
			+ "vec3 fxCurve(vec3 c, float k){ return mix(c, c * c * (3.0 - 2.0 * c), k); }\n"
			+ "vec3 fxOverlay(vec3 b, vec3 s){ return mix(2.0 * b * s, 1.0 - 2.0 * (1.0 - b) * (1.0 - s), step(0.5, b)); }\n"
			+ "vec3 fxScreen(vec3 b, vec3 s){ return 1.0 - (1.0 - b) * (1.0 - s); }\n"
			+ "vec3 fxFade(vec3 c, vec3 black, vec3 white){ return mix(black, white, c); }\n"
			+ "float fxVignette(float amount){ vec2 d = textureCoordinate - 0.5; return clamp(1.0 - amount * dot(d, d) * 2.0, 0.0, 1.0); }\n";

	/**
	 * Shown as the effect's name by getName.
	 */
	protected String name;
	protected int index;
	protected boolean headerOnly;

	@Override
	public void setIndex(int index)
	{
		this.index = index;
	}

	@Override
	public void setHeaderOnly(boolean headerOnly)
	{
		this.headerOnly = headerOnly;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getShaderContent()
	{
		// The template's texel must be a vec3 for this assignment to compile.
		return headerOnly ? "" : " texel = effect(texel);\n";
	}

	@Override
	public String getThumbPath()
	{
		// e.g. index 3 gives "thumbs/effects/3.png"
		return THUMB_PATH + "effects/" + index + ".png";
	}

	@Override
	public Bitmap getThumb()
	{
		// No bitmap thumbnail; the picture is named by getThumbPath instead.
		return null;
	}

	@Override
	public String[] getTexturePaths()
	{
		// No extra textures, so the header samples nothing beyond the picture.
		return null;
	}

	@Override
	public int getStartTextId()
	{
		return 0;
	}

	@Override
	public String getCategoryName()
	{
		return null;
	}

	@Override
	public String getCategoryImageUrl()
	{
		return null;
	}

	@Override
	public String getFullPath()
	{
		return null;
	}
}
