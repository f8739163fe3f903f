/*
 * Emits a GLSL fragment with three bands along one axis and, when halfEffect is set, effect() on
 * the middle band. Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RepeatV3 extends AbstractMirror {

    public RepeatV3() {
        super(1, 3);
        this.thumbFileName = "lmrmirror";
    }

    public String getShaderContent() {
        if (isCamera) {
            // On the camera path the outer thirds of t are reflected about 0.66 and 0.33 into the
            // middle third, so coordY 0.8 reads at 0.52 and 0.1 reads at 0.56, making the outer
            // bands mirror images.
            return "float s=coordX;\n"
                    + "float t=coordY;\n"
                    + "if(t>0.66){t=1.32-t;}\n"
                    + "else if(t<0.33){t=0.66-t;}\n"
                    + "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
                    + (this.halfEffect ? "if(coordY>0.33&&coordY<0.66){texel=effect(texel);}\n" : "");
        }
        // The non-camera path repeats rather than reflects, wrapping s at 0.333 so that each band
        // reads the first third of the fW window.
        return "float s=textureCoordinate.s;\n"
                + "float t=textureCoordinate.t;\n"
                + " s=mod(s,0.333);\n"
                + "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
                + (this.halfEffect ? "if(textureCoordinate.s>0.333&&textureCoordinate.s<0.666){texel=effect(texel);}\n" : "");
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
