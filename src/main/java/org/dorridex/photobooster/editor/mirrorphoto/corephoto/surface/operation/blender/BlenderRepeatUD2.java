/*
 * Two-copy blender, like the left-right one with axes swapped. Camera mode repeats along s with a
 * 0.2 shift and cross-fades over s 0.4 to 0.6. Editor mode splits on t at splitV and fades across
 * 2*blurV.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderRepeatUD2 extends AbstractBlender{

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "ud2.png";
	}
	
	@Override
	public String getShaderContent() {
		if(isCamera){
			StringBuilder sb = new StringBuilder();
			sb.append("float s=coordX;\n");
			sb.append("float t=coordY;\n");
			sb.append("if(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}\n");
			sb.append("else if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,t)).rgb;");
			sb.append(halfEffect?" texel=effect(texel);":"").append(" }\n");
			sb.append("else{");
			sb.append("vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; ");
			sb.append("vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,t)).rgb;");
			sb.append(halfEffect?"t2=effect(t2);":"");
			// Example: s 0.55 gives param 0.75, mostly the copy sampled at s-0.2.
			sb.append("float param= (s-0.4)/0.2; ");
			sb.append("texel= mix(t1,t2,param); ");
			sb.append("}\n");
			return sb.toString();
		}else{
			StringBuilder  sb = new StringBuilder();
			sb.append("if(t<(splitV-blurV)){\n");
			sb.append("\t\ttexel=srcTexel;\n");
			sb.append("}else if(t< (splitV+blurV)){\n");
			// With splitV 0.5 and blurV 0.1, t 0.5 gives param 0.5; blurV 0 makes this branch
			// unreachable.
			sb.append(" \tfloat param= (t-splitV+blurV)/(2.0*blurV);\n");
			sb.append(" \ttexel= mix(srcTexel, desTexel, param);\n");
			sb.append("}else{\n");
			sb.append("\t\ttexel=desTexel;\n");
			sb.append("}");
			return sb.toString();
		}
	}
}
