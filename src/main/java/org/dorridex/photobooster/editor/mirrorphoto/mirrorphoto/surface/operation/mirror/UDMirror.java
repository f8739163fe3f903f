/*
 * Emits a GLSL fragment that reflects one half of the image onto the other, with effect() on the
 * reflected half when halfEffect is set. The camera path folds coordX and the other path folds t.
 * Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class UDMirror extends AbstractMirror {

    public UDMirror() {
        super(2, 1);
        this.thumbFileName = "udmirror";
    }

    public String getShaderContent() {
        if (isCamera) {
            return "float s=coordX;\n"
                    + "float t=coordY;\n"
                    + "if(s>0.5){s=1.0-s;}\n"
                    + "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
                    + (this.halfEffect ? "if(coordX>0.5){texel=effect(texel);}\n" : "");
        }
        // Example: t=0.8 reads at 0.2, so points the same distance either side of 0.5 show the
        // same texels inside the sX, sY, fW, fH window.
        return "float s=textureCoordinate.s;\n"
                + "float t=textureCoordinate.t;\n"
                + "if(t>0.5){t=1.0-t;}\n"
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
