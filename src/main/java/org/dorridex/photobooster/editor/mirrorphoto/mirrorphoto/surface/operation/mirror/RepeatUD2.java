/*
 * Emits a GLSL fragment that shows the first half of the image twice along one axis, with effect()
 * on the second copy when halfEffect is set. Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RepeatUD2 extends AbstractMirror {

    public RepeatUD2() {
        super(2, 1);
        this.thumbFileName = "repeatud2";
    }

    public String getShaderContent() {
        if (isCamera) {
            // The camera path splits on coordX rather than t: coordX 0.9 reads at s=0.4 from the
            // full texture, with no sX, sY, fW, fH window.
            return "float s=coordX;\n"
                    + "float t=coordY;\n"
                    + "if(s>0.5){s=s-0.5;}\n"
                    + "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
                    + (this.halfEffect ? "if(coordX>0.5){texel=effect(texel);}\n" : "");
        }
        // Values of t above 0.5 are shifted down by a half; the effect takes that shifted copy, as
        // the camera path does.
        return "float s=textureCoordinate.s;\n"
                + "float t=textureCoordinate.t;\n"
                + "if(t>0.5){t=t-0.5;}\n"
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
