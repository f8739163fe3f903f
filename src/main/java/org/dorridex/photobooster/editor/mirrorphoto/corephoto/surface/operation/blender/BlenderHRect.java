/*
 * Horizontal band blender: in camera mode, rows more than 0.3 from the vertical centre are
 * blurred, and the middle band optionally gets effect. Editor mode emits nothing.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderHRect extends AbstractBlender {

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "hrect.png";
	}

	@Override
	public String getShaderContent() {
		StringBuilder sb = new StringBuilder();
		if(isCamera){
			// Example: t 0.9 gives absV 0.4, so blurred; t 0.6 gives 0.1 and stays sharp.
			sb.append("float absV= abs(textureCoordinate.t-0.5);\ntexel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n");
			sb.append("if(absV > 0.3){texel=blurPixel();}\n");
			sb.append("else{").append(halfEffect?"texel=effect(texel);":"").append(" }\n");
		}
		return sb.toString();
	}
}
