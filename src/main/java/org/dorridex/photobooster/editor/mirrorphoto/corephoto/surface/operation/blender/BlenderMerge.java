/*
 * Editor-only blender that mixes srcTexel and desTexel with splitV as the weight; for example,
 * splitV 0.25 keeps 75 percent source. Camera mode emits nothing.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender;

public class BlenderMerge extends AbstractBlender {

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "merge.png";
	}

	@Override
	public String getShaderContent() {
		StringBuilder sb = new StringBuilder();
		if(!isCamera){
			sb.append("texel= mix(srcTexel, desTexel, splitV);\n");
		}
		return sb.toString();
	}

}
