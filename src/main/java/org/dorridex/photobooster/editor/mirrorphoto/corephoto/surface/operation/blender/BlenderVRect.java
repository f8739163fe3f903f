/*
 * Vertical band blender: camera mode blurs columns more than 0.3 from the horizontal centre and
 * optionally applies effect in the middle band. Editor mode yields an empty snippet.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderVRect extends AbstractBlender {

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "vrect.png";
	}

	@Override
	public String getShaderContent() {
		StringBuilder sb = new StringBuilder();
		if(isCamera){
			sb.append("float absV= abs(textureCoordinate.s-0.5);\n");
			sb.append("texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n");
			// Example: s 0.1 gives absV 0.4, so that column is blurred.
			sb.append("if(absV > 0.3){texel=blurPixel();}\n");
			sb.append("else{");
			sb.append(halfEffect?"texel=effect(texel);":"");
			sb.append(" }\n");
		}
		return sb.toString();
	}
}
