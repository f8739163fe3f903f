/*
 * Circular blender. The camera variant blurs beyond radius 0.35 from the centre, shows coordinates
 * scaled by 1.43 about the centre inside 0.25, and fades between them. The editor variant centres
 * the circle on splitV, pushes both radii out by blurV, and picks srcTexel outside and desTexel
 * inside.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderRC2 extends AbstractBlender {

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "rc2.png";
	}

	@Override
	public String getShaderContent() {
		if(isCamera){
			StringBuilder sb = new StringBuilder();
			sb.append(" float radius=length(textureCoordinate-0.5);\n");
			sb.append(" if(radius>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n");
			// Scaling about 0.5: coordX 0.6 samples at 0.643.
			sb.append("else if(radius<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb; ");
			sb.append(halfEffect?"texel=effect(texel);":"").append(" }\n");
			sb.append("else {");
			sb.append("       vec3 srcTexel=texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; ");
			sb.append("       vec3 desTexel=texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb;");
			sb.append(halfEffect?"desTexel=effect(desTexel);":"");
			// param is 1 at radius 0.25 and 0 at 0.35; for example, radius 0.3 gives 0.5, an even
			// mix.
			sb.append("       float param= 1.0 - (radius-0.25)/0.1; ");
			sb.append("       texel= mix(srcTexel,desTexel,param); ");
			sb.append("}\n");
			return sb.toString();
		}else{
			StringBuilder sb = new StringBuilder();
			// splitV is subtracted from both components, so the centre sits at (splitV, splitV).
			sb.append(" float radius=length(textureCoordinate-splitV);\n");
			sb.append(" if(radius>0.35+blurV){texel = srcTexel; }\n");
			sb.append("else if(radius<0.25+blurV){texel = desTexel;  }\n");
			sb.append("else {");
			sb.append("       float param= 1.0 - (radius-0.25-blurV)/0.1; ");
			sb.append("       texel= mix(srcTexel,desTexel,param); ");
			sb.append("}\n");
			return sb.toString();
		}
	}
}
