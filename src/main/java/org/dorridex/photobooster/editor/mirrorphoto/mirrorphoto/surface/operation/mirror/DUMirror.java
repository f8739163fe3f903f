/*
 * Two stacked cells that mirror each other about the t = 0.5 line of the photo, with the effect
 * optionally applied to the t > 0.5 half. The camera branch folds coordX instead.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class DUMirror extends AbstractMirror {

	public DUMirror() {
		super(2, 1);
		thumbFileName = "dumirror";
	}

	@Override
	public String getShaderContent() {
		String shaderContent = "";
		if(isCamera){
	        shaderContent =
	        		// mirror filter effect
	        		"float s=coordX;\n" +
	                "float t=coordY;\n" +
	                "if(s>0.5){s=s-0.5;}\n" +
	                "else{s=0.5-s;}\n" +
	        		"texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
	        		(halfEffect? "if(coordX>0.5){texel=effect(texel);}\n" : "");
		}else{
			// t = 0.3 and t = 0.7 both become 0.2, so the halves meet at the crop's t = 0 edge.
			// MirrorGLSV passes fH times rows = 2, so 0..0.5 covers the whole crop height.
			shaderContent =
	        		// mirror filter effect
	                "float s=textureCoordinate.s;\n" +
	                "float t=textureCoordinate.t;\n" +
	                "if(t>0.5){t=t-0.5;}\n" +
	                "else{t=0.5-t;} \n" +
	        		"texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
	        		(halfEffect? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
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
