package org.dorridex.photobooster.editor.blendereffect;

import android.graphics.Bitmap;

import org.dorridex.photobooster.editor.WorkSpace;
import org.dorridex.photobooster.editor.effect.utils.Utils;

/**
 * The overlay screen: the cropped picture (extra Utils.OVERLAY_IMAGE_PATH) under an overlay
 * picture chosen from assets/images/overlay/; stickers, texts, save and result as in the blender.
 */
public class OverlayMainActivity extends BlenderMainActivity {

    @Override
    String imagePathExtra() { return Utils.OVERLAY_IMAGE_PATH; }

    @Override
    String choicePath(int i) { return "images/overlay/overlay_" + i + ".png"; }

    @Override
    void setHost(boolean on) { WorkSpace.overlayMainActivity = on ? this : null; }

    /** The picture under the overlay, the overlay drawn half through. */
    @Override
    Bitmap blend(Bitmap picture, Bitmap choice) {
        // The reverse order of the blender: here the overlay is drawn over the picture at
        // BLEND_ALPHA, at the picture's size.
        return layer(picture, choice, picture.getWidth(), picture.getHeight());
    }
}
