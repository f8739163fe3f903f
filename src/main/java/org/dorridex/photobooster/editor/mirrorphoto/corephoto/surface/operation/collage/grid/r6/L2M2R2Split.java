/*
 * Makes three equal columns with two cells each. The split point moves by a fixed 0.2: down in the
 * left column, centred in the middle, and up in the right. Widths come from (1 - 4·borderWidth)/3
 * and heights from (1 - 3·borderWidth)/2, each clamped to 0.02 if it is not positive.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6;

import android.graphics.RectF;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;

public class L2M2R2Split extends AbstractGrid {
    public L2M2R2Split() {
        super(6);
    }

    @Override
    public void updateParts() {

        float w = (1.0f - borderWidth * 4) / 3;
        float h = (1.0f - borderWidth * 3) / 2;

        if (w <= 0)
            w = 0.02f;

        if (h <= 0)
            h = 0.02f;

        // The offset is an absolute 0.2, not scaled by h. Once h falls to 0.2 (borderWidth 0.2),
        // the shortened cells reach zero height.
        final float increaseRatio = 0.2f;
        parts[0] = new RectF(borderWidth, borderWidth, w, h + increaseRatio);
        // With borderWidth 0.01, h is 0.485. The left top cell is then 0.685 tall, and this cell
        // starts at 0.705 and is 0.285 tall, ending at 0.99.
        parts[1] = new RectF(borderWidth, 2 * borderWidth + h + increaseRatio, w, h - increaseRatio);

        parts[2] = new RectF(2 * borderWidth + w, borderWidth, w, h);
        parts[3] = new RectF(2 * borderWidth + w, 2 * borderWidth + h, w, h);

        parts[4] = new RectF(3 * borderWidth + 2 * w, borderWidth, w, h - increaseRatio);
        // The top cell above is shortened by the same 0.2, so this lower cell starts 0.2 higher
        // and grows by 0.2, again ending at the bottom margin.
        parts[5] = new RectF(3 * borderWidth + 2 * w, 2 * borderWidth + h - increaseRatio, w, h + increaseRatio);
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public String getCategoryImageUrl() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return "thumbs/splits/l2m2r2.jpg";
    }
}
