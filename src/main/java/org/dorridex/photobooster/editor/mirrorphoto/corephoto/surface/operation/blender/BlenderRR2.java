/*
 * Square blender: the distance is the larger of the horizontal and vertical offsets, so the
 * regions are nested squares. Camera mode blurs beyond 0.35, shows coordinates scaled by 2.0
 * inside 0.25, and fades between them. Editor mode centres on (splitV, splitV), widens both limits
 * by blurV, and picks srcTexel outside and desTexel inside.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderRR2 extends AbstractBlender {

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "rr2.png";
	}

	@Override
	public String getShaderContent() {
		if(isCamera){
			StringBuilder sb = new StringBuilder();
			sb.append("float absV= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));\n");
			sb.append(" if(absV>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n");
			// Scaling by 2.0 about the centre: coordX 0.6 samples at 0.7.
			sb.append(" else if(absV<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb; ");
			sb.append(halfEffect?"texel=effect(texel);":"").append(" }\n");
			sb.append(" else{");
			 // Example: absV 0.27 gives param 0.8, weighting mostly the inner copy.
			 sb.append("       float param= 1.0 - (absV-0.25)/0.1; ");
			 sb.append("       vec3 srcTexel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;");
			 sb.append("       vec3 desTexel=  texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb;");
			 sb.append(halfEffect?"desTexel=effect(desTexel);":"");
			 sb.append("       texel= mix(srcTexel,desTexel,param); ");
			sb.append(" }\n");
			return sb.toString();
		}else{
			StringBuilder sb = new StringBuilder();
			sb.append("float absV= max(abs(textureCoordinate.s-splitV),abs(textureCoordinate.t-splitV));\n");
			sb.append("if(absV>0.35+blurV){texel=srcTexel;}\n");
			sb.append("else if(absV<0.25+blurV){texel=desTexel; }\n");
			sb.append("else{");
			// With blurV 0.05, the fade band runs from 0.30 to 0.40.
			sb.append("    float param= 1.0 - (absV-0.25-blurV)/0.1; ");
			sb.append("    texel= mix(srcTexel,desTexel,param); ");
			sb.append("}\n");
			return sb.toString();
		}
	}
}
