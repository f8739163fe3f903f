/*
 * An OpenGL overlay for a mirrored image. It passes the fixed values 0 and 1 to the base
 * constructor and switches off translate, rotate and scale, so the user cannot move it.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.overlay;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class MirrorOverlay extends OpenGLOverlay {
    public MirrorOverlay(String filepath, int srcWidth, int srcHeight, int textureId) {
        super(filepath, 0, srcWidth, srcHeight, textureId, 1);
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }
}
