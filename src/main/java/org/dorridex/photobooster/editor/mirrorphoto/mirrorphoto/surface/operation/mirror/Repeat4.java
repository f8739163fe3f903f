/*
 * Emits a GLSL fragment that repeats the image in a two-by-two grid. With halfEffect set, it
 * applies effect() to the two tiles where one coordinate is above 0.5 and the other below. The
 * path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class Repeat4 extends AbstractMirror {

    public Repeat4() {
        super(1, 1);
        this.thumbFileName = "repeat4";
    }

    public String getShaderContent() {

        if (isCamera) {
            return "float s=coordX;\nfloat t=coordY;\nif(t>0.5){t=t-0.5;}\nif(s>0.5){s=s-0.5;}\ntexel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
                    + (this.halfEffect ? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n" : "");
        }

        // Example: textureCoordinate (0.7, 0.3) gives nCoord (0.4, 0.6), which is sampled at
        // sX+0.4*fW, sY+0.6*fH; the product (0.2)*(-0.2) is negative, so that tile gets effect().
        return "vec2 nCoord=fract(textureCoordinate*2.0);\n"
                + "float s=nCoord.s;\n"
                + "float t=nCoord.t;\n"
                + "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
                + (this.halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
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
