package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * A colour lookup effect. Its lookup picture, textures/PATH.png, is a 64x64 table of 16 levels per
 * channel: 16 tiles of 16x16, the tile (left to right, then top to bottom) chosen by blue, the
 * column in a tile by red and the row by green. It is sampled on unit 2 as inputImageTexture2.
 */
public class GeneralBoundEffect extends AbstractEffect
{
	private String path;

	/**
	 * The path is relative to the texture and thumbnail folders, e.g. "effects/100".
	 */
	public GeneralBoundEffect(String name, String path)
	{
		this.name = name;
		this.path = path;
	}

	/**
	 * Blue 0.5 gives b 7.5: tiles 7 and 8 (column 3 row 1, column 0 row 2) mixed half and half;
	 * blue 1 reads tile 15 twice.
	 */
	@Override
	public String getShaderHeader()
	{
		// Red and green land on texel centres of a tile (15/64 wide, offset 0.5/64); the two blue
		// levels around the colour are mixed.
		return "vec3 effect(vec3 color) {\n"
				+ " vec3 c = clamp(color, 0.0, 1.0);\n"
				+ " float b = c.b * 15.0;\n"
				+ " float b0 = floor(b);\n"
				+ " float b1 = min(b0 + 1.0, 15.0);\n"
				+ " vec2 rg = c.rg * 0.234375 + 0.0078125;\n"
				+ " vec2 t0 = vec2(mod(b0, 4.0), floor(b0 * 0.25)) * 0.25 + rg;\n"
				+ " vec2 t1 = vec2(mod(b1, 4.0), floor(b1 * 0.25)) * 0.25 + rg;\n"
				+ " return mix(texture2D(inputImageTexture2, t0).rgb, texture2D(inputImageTexture2, t1).rgb, b - b0);\n"
				+ "}\n";
	}

	@Override
	public String[] getTexturePaths()
	{
		// e.g. "effects/100" gives TEXTURE_PATH + "effects/100.png".
		return new String[] { TEXTURE_PATH + path + ".png" };
	}

	@Override
	public int getStartTextId()
	{
		// Unit 2 is where the header's inputImageTexture2 is read.
		return 2;
	}

	@Override
	public String getThumbPath()
	{
		// The same relative path names the thumbnail, e.g. THUMB_PATH + "effects/100.png".
		return THUMB_PATH + path + ".png";
	}
}
