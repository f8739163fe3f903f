/*
 * Two-copy blender. Camera mode repeats the image along t with a 0.2 shift and cross-fades over t
 * 0.4 to 0.6; with halfEffect, effect touches only the copy used where t exceeds 0.6. Editor mode
 * splits on s at splitV, fading across a band 2*blurV wide.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderRepeatLR2 extends AbstractBlender {

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "lr2.png";
	}
	
	@Override
	public String getShaderContent() {
		if(isCamera){
			StringBuilder sb = new StringBuilder();
			// The camera template supplies coordX and coordY, so local s and t are declared here.
			sb.append("float s=coordX;\n");
			sb.append("float t=coordY;\n");
			sb.append("if(t<0.4){texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;}\n");
			sb.append("else if(t>0.6){texel = texture2D(inputImageTexture, vec2(s,t-0.2)).rgb;");
			sb.append(halfEffect?" texel=effect(texel);":"").append(" }\n");
			sb.append("else{");
			sb.append("vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb; ");
			sb.append("vec3 t2=texture2D(inputImageTexture, vec2(s,t-0.2)).rgb;");
			sb.append(halfEffect?"t2=effect(t2);":"");
			sb.append("float param= (t-0.4)/0.2; ");
			sb.append("texel= mix(t1,t2,param); ");
			sb.append("}\n");
			return sb.toString();
		}else{
			StringBuilder  sb = new StringBuilder();
				sb.append("if(s<(splitV-blurV)){\n");
				sb.append("\t\ttexel=srcTexel;\n");
				sb.append("}else if(s<(splitV+blurV)){\n");
				// param runs from 0 to 1 across the band: splitV 0.5, blurV 0.1 and s 0.45 give
				// 0.25. With blurV 0 this branch is never reached, because its range is empty.
				sb.append(" \tfloat param= (s-splitV+blurV)/(2.0*blurV);\n");
				sb.append("     texel= mix(srcTexel, desTexel, param);\n");
				sb.append("}else{\n");
				sb.append("\t\ttexel=desTexel;\n");
				sb.append("}\n");
			return sb.toString();
		}
	}

}
