/*
 * Repeats the photo in a 4x4 grid of unmirrored tiles. The photo branch uses fract on the
 * coordinate times 4, and the camera branch uses mod 0.25 times 4; both give the same tile
 * coordinate. With halfEffect, the effect covers the middle two columns and middle two rows,
 * leaving the four corner tiles of sixteen unchanged.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class Repeat16 extends AbstractMirror {

	public Repeat16() {
		super(1, 1);
		thumbFileName = "repeat16";
	}

	@Override
	public String getShaderContent() {
		String shaderContent = "";
		if(isCamera){
	        shaderContent =
	        		// mirror filter effect
	        		"float s=coordX;\n" +
	                "float t=coordY;\n" +
	                "s=mod(s,0.25);\n" +
	                "t=mod(t,0.25);\n" +
	        		"texel = texture2D(inputImageTexture, vec2(s*4.0,t*4.0)).rgb;\n" +
	        		(halfEffect? "if((coordX>0.25&&coordX<0.75)||(coordY>0.25&&coordY<0.75)){texel=effect(texel);}\n" : "");
		}else{
			// Example: (0.6, 0.3) times 4 is (2.4, 1.2), so the tile samples (0.4, 0.2) of the
			// crop.
			shaderContent =
	        		// mirror filter effect
	                "vec2 nCoord=fract(textureCoordinate*4.0);\n" +
	        		"float s=nCoord.s;\n" +
	                "float t=nCoord.t;\n" +
	        		"texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
	        		(halfEffect? "if((textureCoordinate.s>0.25&&textureCoordinate.s<0.75)||(textureCoordinate.t>0.25&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" : "");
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
