/*
 * Overlays a PNG frame, identified by a string index, on the image: getTexturePaths names the
 * asset, and the shader content samples it from texture unit 1, matching getStartTextId.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.frame;

import android.graphics.Bitmap;

public class Frame implements IFrame
{
	private String index;

	public Frame(String index)
	{
		this.index = index;
	}

	@Override
	public String getShaderHeader()
	{
		return null;
	}

	@Override
	public String getShaderContent()
	{

		// Blends by the frame's alpha: 0 keeps texel, 1 replaces it with the frame colour, and 0.5
		// averages the two.
		return " vec3 frame= texture2D(inputImageTexture1, textureCoordinate).rgb;\n" + " float frameAlpha= texture2D(inputImageTexture1, textureCoordinate).a;\n" + " texel= mix(texel, frame, frameAlpha);\r\n";
	}

	@Override
	public String[] getTexturePaths()
	{
		// One texture only, e.g. index "3" loads textures/frames/3.png.
		return new String[] { TEXTURE_PATH + index + ".png" };
	}

	@Override
	public int getStartTextId()
	{
		return 1;
	}

	@Override
	public String getName()
	{
		return "F-" + index;
	}

	@Override
	public String getThumbPath()
	{
		return THUMB_PATH + index + ".png";
	}

	@Override
	public Bitmap getThumb()
	{
		return null;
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
