/*
 * Emits a GLSL fragment that tiles the image in a three-by-three grid. With halfEffect set,
 * effect() applies wherever either coordinate lies strictly between 0.333 and 0.666, which marks
 * the middle row and middle column as a cross. Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class Repeat9 extends AbstractMirror {

    public Repeat9() {
        super(1, 1);
        this.thumbFileName = "repeat9";
    }

    public String getShaderContent() {

        if (isCamera) {
            return "float s=coordX;\n"
                    + "float t=coordY;\n"
                    + "s= mod(s,0.33);\n"
                    + "t= mod(t,0.33);\n"
                    + "texel = texture2D(inputImageTexture, vec2(s*3.0,t*3.0)).rgb;\n"
                    + (this.halfEffect ? "if((coordX>0.333&&coordX<0.666)||(coordY>0.333&&coordY<0.666)){texel=effect(texel);}\n" : "");
        }

        // Multiplying by 3 and taking fract restarts each tile at zero, so 0.5 stays 0.5 and 0.9
        // becomes 0.7, each then scaled into the sX, sY, fW, fH window.
        return "vec2 nCoord=fract(textureCoordinate*3.0);\n"
                + "float s=nCoord.s;\n"
                + "float t=nCoord.t;\n"
                + "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
                + (this.halfEffect ? "if((textureCoordinate.s>0.333&&textureCoordinate.s<0.666)||(textureCoordinate.t>0.333&&textureCoordinate.t<0.666)){texel=effect(texel);}\n" : "");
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
