/*
 * Four mirrored quadrants that mix two folds. t uses |t - 0.5| as in R42, so the t = 0.5 line
 * shows crop t = 0. s uses 1 - s as in R41, so the s = 0.5 line shows crop s = 1.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class R43 extends AbstractMirror {

	public R43() {
		super(1, 1);
		thumbFileName = "r43";
	}

	@Override
	public String getShaderContent() {
		String shaderContent = "";
		if(isCamera){
	        shaderContent =
					// mirror filter effect
					"float s=coordX;\n" +
							"float t=coordY;\n" +
							"if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n" +
							"if(s>0.5){s=1.0-s;}\n" +
							" s=s*2.0; t=t*2.0;\n" +
							"texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
							(halfEffect? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n" : "");
		}else{
			// Example: (0.9, 0.9) folds to (0.1, 0.4) and doubles to (0.2, 0.8); halfEffect skips
			// that quadrant, since both offsets from 0.5 are positive.
			shaderContent =
					// mirror filter effect
					"float s=textureCoordinate.s;\n" +
							"float t=textureCoordinate.t;\n" +
							"if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n" +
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
