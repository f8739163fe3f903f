/*
 * Two side-by-side cells mirrored about s = 0.5. |s - 0.5| puts crop coordinate 0 at the seam and
 * 0.5 at both outer edges, so the s < 0.5 half is the reversed copy. halfEffect affects the s >
 * 0.5 half, and the camera branch folds coordY instead.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RLMirror extends AbstractMirror {

	public RLMirror() {
		super(1, 2);
		thumbFileName = "rlmirror";
	}

	@Override
	public String getShaderContent() {
		String shaderContent = "";
		if(isCamera){
	        shaderContent =
	        		// mirror filter effect
	        		"float s=coordX;\n" +
	                "float t=coordY;\n" +
	                "if(t>0.5){t=t-0.5;}\n" +
	                "else{t=0.5-t;}\n" +
	        		"texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
	        		(halfEffect? "if(coordY>0.5){texel=effect(texel);}\n" : "");
		}else{
			// Example: s = 0.2 and s = 0.8 both sample 0.3. MirrorGLSV passes fW times 2, so
			// 0..0.5 covers the whole crop width.
			shaderContent =
	        		// mirror filter effect
	                "float s=textureCoordinate.s;\n" +
	                "float t=textureCoordinate.t;\n" +
	                "if(s>0.5){s=s-0.5;}\n" +
	                "else{s=0.5-s;}\n" +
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
