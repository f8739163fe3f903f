/*
 * Emits a GLSL fragment with four strips along one axis and, with halfEffect set, effect() on the
 * first and third strips. Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RepeatV4 extends AbstractMirror {

    public RepeatV4() {
        super(1, 4);
        this.thumbFileName = "repeatv4";
    }

    public String getShaderContent() {

        if (isCamera) {
            // Each branch maps t into the band from 0.5 to 0.75: coordY 0.9 gives 1.5-0.9=0.6, 0.4
            // gives 0.6 and 0.1 gives 0.6. The first two branches reflect, and the last one
            // shifts.
            return "float s= coordX;\n"
                    + "float t= coordY;\n"
                    + "if(t>0.75){t=1.5-t;}\n"
                    + "else if(t>0.5){}\n"
                    + "else if(t>0.25){t=1.0-t;}\n"
                    + "else{t=0.5+t;}\n"
                    + "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
                    + (this.halfEffect ? "if(coordY<0.25|| (coordY>0.5&&coordY<0.75)){texel=effect(texel);}\n" : "");
        }

        // Off the camera path, s wraps at 0.25, repeating the first quarter of the fW window.
        return "float s=textureCoordinate.s;\n"
                + "float t=textureCoordinate.t;\n"
                + "s=mod(s,0.25);\n"
                + "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
                + (this.halfEffect ? "if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5&&textureCoordinate.s<0.75)){texel=effect(texel);}\n" : "");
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
