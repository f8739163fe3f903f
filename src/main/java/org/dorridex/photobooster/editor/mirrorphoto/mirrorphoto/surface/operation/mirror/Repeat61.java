/*
 * Emits a GLSL fragment that repeats a cell two wide and about three high by wrapping s at 0.5 and
 * t at 0.33. With halfEffect set, effect() covers one horizontal half: the right half on the
 * camera path and the left half otherwise. Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class Repeat61 extends AbstractMirror {

    public Repeat61() {
        super(3, 2);
        this.thumbFileName = "repeat61";
    }

    public String getShaderContent() {

        if (isCamera) {
            return "float s=coordX;\n"
                    + "float t=coordY;\n"
                    + "t=mod(t,0.33);\n"
                    + "s=mod(s,0.5);\n"
                    + "texel = texture2D(inputImageTexture, vec2(s*2.0,t*2.0)).rgb;\n"
                    + (this.halfEffect ? "if(coordX>0.5){texel=effect(texel);}\n" : "");
        }

        // Example: (0.8, 0.7) wraps to s=0.3 and t of about 0.04, so only the part of the window
        // from sX, sY up to half of fW and a third of fH is ever read.
        return "float s= textureCoordinate.x;\n"
                + "float t= textureCoordinate.y;\n"
                + "t=mod(t,0.33);\n"
                + "s=mod(s,0.5);\n"
                + "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
                + (this.halfEffect ? "if(textureCoordinate.s<0.5){texel=effect(texel);}\n" : "");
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
