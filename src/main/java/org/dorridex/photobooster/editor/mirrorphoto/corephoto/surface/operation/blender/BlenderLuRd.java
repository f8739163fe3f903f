/*
 * Stacks two vertically shifted copies of the image. Below t 0.4 it samples 0.2 further along t;
 * above 0.6 it samples mirrored in s and 0.2 back; the 0.4 to 0.6 band cross-fades the two. With
 * halfEffect, effect touches only the mirrored copy.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderLuRd extends AbstractBlender {

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "lurd.png";
	}
	
	@Override
	public String getShaderContent() {
		StringBuilder sb = new StringBuilder();
			if (isCamera) {
				// the editor template declares s and t itself and has no coordX
				sb.append("float s=coordX;\n");
				sb.append("float t=coordY;\n");
			}
			sb.append("if(t<0.4){texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;}\n");
			sb.append("else if(t>0.6){texel = texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;");
			sb.append(halfEffect?" texel=effect(texel);":"").append(" }\n");
			sb.append("else{");
			sb.append("vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb; ");
			sb.append("vec3 t2=texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;");
			sb.append(halfEffect?"t2=effect(t2);":"");
			// param rises linearly across the band, so t 0.5 gives 0.5, an even mix, and t 0.6
			// gives only t2.
			sb.append("float param= (t-0.4)/0.2; ");
			sb.append("texel= mix(t1,t2,param); ");
			sb.append("}\n");
		return sb.toString();
	}

}
