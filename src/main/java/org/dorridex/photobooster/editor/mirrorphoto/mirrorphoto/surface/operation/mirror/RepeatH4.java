/*
 * Emits a GLSL fragment that repeats one quarter of the image four times along one axis. With
 * halfEffect set, it applies effect() to the first and third quarters, so the strips alternate.
 * Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RepeatH4 extends AbstractMirror {

    public RepeatH4() {
        super(4, 1);
        this.thumbFileName = "repeath4";
    }

    public String getShaderContent() {

        if (isCamera) {
            // Each branch moves s into the band from 0.5 to 0.75: coordX 0.9 becomes 0.65, 0.4
            // becomes 0.65 and 0.1 becomes 0.6, while values already in that band stay put.
            return "float s= coordX;\n"
                    + "float t= coordY;\n"
                    + "if(s>0.75){s=s-0.25;}\n"
                    + "else if(s>0.5){}\n"
                    + "else if(s>0.25){s=0.25+s;}\n"
                    + "else{s=0.5+s;}\n"
                    + "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
                    + (this.halfEffect ? "if(coordX<0.25|| (coordX>0.5&&coordX<0.75)){texel=effect(texel);}\n" : "");
        }

        // The non-camera path repeats along t instead, wrapping at 0.25 inside the sX, sY, fW, fH
        // window.
        return "float s=textureCoordinate.s;\n"
                + "float t=textureCoordinate.t;\n"

                + "t=mod(t,0.25);\n"
                + "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"

                + (this.halfEffect ? "if(textureCoordinate.t<0.25||(textureCoordinate.t>0.5&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" : "");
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
