/*
 * Builds the four-quadrant shader. Each axis is folded about 0.5 with 1 - x and then doubled, so
 * the centre lines show crop coordinate 1 and the outer edges show 0. With halfEffect, only the
 * two quadrants where exactly one coordinate exceeds 0.5 get the effect.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

/**
 * Four quadrants, each showing the whole picture reflected outward from the centre.
 */
public class R41 extends AbstractMirror {

	public R41() {
		super(1, 1);
		thumbFileName = "r41";
	}

	@Override
	public String getShaderContent() {
		String shaderContent = "";
		if(isCamera){
	        shaderContent =
	        		// mirror filter effect
	        		"float s=coordX;\n" +
	                "float t=coordY;\n" +
	                "if(t>0.5){t=1.0-t;}\n" +
	                "if(s>0.5){s=1.0-s;}\n" +
	                " s=s*2.0; t=t*2.0;\n" +
	        		"texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
	        		(halfEffect? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n" : "");
		}else{
			// Example: s = 0.8 folds to 0.2 and doubles to 0.4, the same as s = 0.2. For (0.2,
			// 0.8) the test gives (-0.3)(0.3) < 0, so that quadrant gets the effect.
			shaderContent =
	        		// mirror filter effect
	                "float s=textureCoordinate.s;\n" +
	                "float t=textureCoordinate.t;\n" +
	                "if(t>0.5){t=1.0-t;}\n" +
	                "if(s>0.5){s=1.0-s;}\n" +
	                " s=s*2.0; t=t*2.0;\n" +
	        		"texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
	        		(halfEffect? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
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
