package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderUlDr extends AbstractBlender {

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "uldr.png";
	}

	@Override
	public String getShaderContent() {
		StringBuilder sb = new StringBuilder();
		// The right side is flipped vertically (1.0-t), and a band from 0.4 to 0.6 cross-fades the
		// two sides.
		if (isCamera) {
			// the editor template declares s and t itself and has no coordX
			sb.append("float s=coordX;\n");
			sb.append("float t=coordY;\n");
		}
		sb.append("if(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}\n");
		sb.append("else if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;");
		sb.append(halfEffect?" texel=effect(texel);":"").append(" }\n");
		sb.append("else{");
		sb.append("vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; ");
		sb.append("vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;");
		sb.append(halfEffect?"t2=effect(t2);":"");
		sb.append("float param= (s-0.4)/0.2; ");
		sb.append("texel= mix(t1,t2,param); ");
		sb.append("}\n");
		return sb.toString();
	}

}
