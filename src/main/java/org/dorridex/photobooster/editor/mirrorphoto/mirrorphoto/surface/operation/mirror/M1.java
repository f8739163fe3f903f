/*
 * Single cell with no folding: the photo branch samples the crop window directly and the camera
 * branch the full coordinate. The effect is applied to every pixel, since halfEffect is never
 * read.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class M1 extends AbstractMirror {

	public M1() {
		super(1, 1);
		thumbFileName = "m1";
	}

	@Override
	public String getShaderContent() {
		String shaderContent = "";
		if(isCamera){
	        shaderContent =
	        		"float s=coordX;\n" +
	                "float t=coordY;\n" +
	        		"texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
	        		"texel=effect(texel);\n";
		}else{
			// With fW = 0.625 and sX = 0.1875, s running from 0 to 1 samples 0.1875 to 0.8125 of
			// the image width.
			shaderContent =
	        		// mirror filter effect
	                "float s=textureCoordinate.s;\n" +
	                "float t=textureCoordinate.t;\n" +
	        		"texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
	        		"texel=effect(texel);\n";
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
