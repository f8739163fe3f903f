/*
 * Emits a GLSL fragment that fills the second half of the output with the first half reflected
 * through the centre, flipping both coordinates. With halfEffect set, it applies effect() to that
 * second half. Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class UlDr extends AbstractMirror {

    public UlDr() {
        super(2, 1);
        this.thumbFileName = "uldr";
    }

    public String getShaderContent() {

        if (isCamera) {
            return "float s=coordX;\n"
                    + "float t=coordY;\n"
                    + "if(s>0.5){s=1.0-s; t=1.0-t;}\n"
                    + "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
                    + (this.halfEffect ? "if(coordX>0.5){texel=effect(texel);}\n" : "");
        }

        // Flipping s together with t sends (0.3, 0.8) to (0.7, 0.2), the point opposite it through
        // the centre.
        return "float s=textureCoordinate.s;\n"
                + "float t=textureCoordinate.t;\n"
                + "if(t>0.5){t=1.0-t; s=1.0-s;}\n"
                + "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
                + (this.halfEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
    }

    public String getFullPath() {
        return null;
    }

    public String getCategoryName() {
        return null;
    }

    public String getCategoryImageUrl() {
        return null;
    }
}
