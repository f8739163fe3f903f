/*
 * Emits a GLSL fragment that shows the first half of the image twice and, with halfEffect set,
 * applies effect() to the second copy. The camera path splits along coordY and the other path
 * along s. Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class RepeatLR2 extends AbstractMirror {

    public RepeatLR2() {
        super(1, 2);
        this.thumbFileName = "repeatlr2";
    }

    public String getShaderContent() {
        if (isCamera) {
            return "float s=coordX;\n"
                    + "float t=coordY;\n"
                    + "if(t>0.5){t=t-0.5;}\n"
                    + "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
                    + (this.halfEffect ? "if(coordY>0.5){texel=effect(texel);}\n" : "");
        }
        // Example: s=0.8 becomes 0.3, so a point in the second half reads the same texels as s=0.3
        // in the first half.
        return "float s=textureCoordinate.s;\n"
                + "float t=textureCoordinate.t;\n"
                + "if(s>0.5){s=s-0.5;}\n"
                + "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
                + (this.halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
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
