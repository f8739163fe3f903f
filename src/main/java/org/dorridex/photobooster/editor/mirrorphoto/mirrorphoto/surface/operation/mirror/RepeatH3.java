/*
 * Emits a GLSL fragment that repeats one third of the image three times along one axis, with
 * effect() on the middle band when halfEffect is set. Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RepeatH3 extends AbstractMirror {

    public RepeatH3() {
        super(3, 1);
        this.thumbFileName = "umdmirror";
    }

    public String getShaderContent() {
        if (isCamera) {
            // The camera path shifts both outer thirds of s by 0.333 into the middle third, so
            // coordX 0.8 reads at about 0.467 and 0.1 at about 0.433; it samples the full texture
            // without the sX, sY, fW, fH window.
            return "float s=coordX;\n"
                    + "float t=coordY;\n"
                    + "if(s>0.666){s=s-0.333;}\n"
                    + "else if(s<0.333){s=0.333+s;}\n"
                    + "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
                    + (this.halfEffect ? "if(coordX>0.333&&coordX<0.666){texel=effect(texel);}\n" : "");
        }

        // Here the repeat runs along t instead, wrapping at 0.333 so that only the first third of
        // the fH window is read.
        return "float s=textureCoordinate.s;\n"
                + "float t=textureCoordinate.t;\n"

                + "t=mod(t,0.333);\n"
                + "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"

                + (this.halfEffect ? "if(textureCoordinate.t>0.333&&textureCoordinate.t<0.666){texel=effect(texel);}\n" : "");
    }

    public String getCategoryName() {
        return null;
    }

    public String getCategoryImageUrl() {
        return null;
    }

    public String getFullPath() {
        return null;
    }

}
