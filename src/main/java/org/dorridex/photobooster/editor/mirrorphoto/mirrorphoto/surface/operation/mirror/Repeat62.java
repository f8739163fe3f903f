/*
 * Emits a GLSL fragment that repeats a cell about three wide and two high by wrapping s at 0.33
 * and t at 0.5. With halfEffect set, effect() covers coordY above 0.5 on the camera path and
 * textureCoordinate.t below 0.5 otherwise. Path and category getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

public class Repeat62 extends AbstractMirror {

    public Repeat62() {
        super(2, 3);
        this.thumbFileName = "repeat62";
    }

    public String getShaderContent() {

        // On the camera path the wrapped values are doubled before sampling, so coordX 0.53 wraps
        // to s=0.2 and reads at 0.4.
        if (isCamera) {
            return "float s=coordX;\n"
                    + "float t=coordY;\n"
                    + "t=mod(t,0.5);\n"
                    + "s=mod(s,0.33);\n"
                    + "texel = texture2D(inputImageTexture, vec2(s*2.0,t*2.0)).rgb;\n"
                    + (this.halfEffect ? "if(coordY>0.5){texel=effect(texel);}\n" : "");
        }

        return "float s= textureCoordinate.x;\n"
                + "float t= textureCoordinate.y;\n"
                + "t=mod(t,0.5);\n"
                + "s=mod(s,0.33);\n"
                + "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
                + (this.halfEffect ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");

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
