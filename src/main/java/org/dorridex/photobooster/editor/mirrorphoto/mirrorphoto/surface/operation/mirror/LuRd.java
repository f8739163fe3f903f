/*
 * Two side-by-side cells where the s > 0.5 half is the other half turned by 180 degrees, so both
 * coordinates flip. The camera branch tests coordY instead of s.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class LuRd extends AbstractMirror {

	public LuRd() {
		super(1, 2);
		thumbFileName = "lurd";
	}

	@Override
	public String getShaderContent() {
		String shaderContent = "";
		if(isCamera){
	        shaderContent =
	        		// mirror filter effect
	        		"float s=coordX;\n" +
	                "float t=coordY;\n" +
	                "if(t>0.5){t=1.0-t; s=1.0-s;}\n" +
	        		"texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
	        		(halfEffect? "if(coordY>0.5){texel=effect(texel);}\n" : "");
		}else{
			// Example: (s, t) = (0.7, 0.2) samples (0.3, 0.8), the point reflection of that spot
			// through the centre.
			shaderContent =
	        		// mirror filter effect
	                "float s=textureCoordinate.s;\n" +
	                "float t=textureCoordinate.t;\n" +
	                "if(s>0.5){s=1.0-s; t=1.0-t;}\n" +
	        		"texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
	        		(halfEffect? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
		}
		return shaderContent;
	}

	@Override
	public String getCategoryImageUrl() {
		return null;
	}

	@Override
	public String getCategoryName() {
		return null;
	}

	@Override
	public String getFullPath() {
		return null;
	}
}
