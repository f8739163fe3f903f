/*
 * Puts one large cell in the top-right two thirds of a 3 by 3 grid. Three small cells fill the
 * left column, and two more complete the bottom row to its right. Sizes derive from (1 -
 * 4·borderWidth)/3, clamped to 0.02 when not positive.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6;

import android.graphics.RectF;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;

public class TRR6 extends AbstractGrid {
    public TRR6() {
        super(6);
    }

    @Override
    public void updateParts() {

        float w = (1.0f - borderWidth * 4) / 3;
        float h = (1.0f - borderWidth * 4) / 3;

        if (w <= 0)
            w = 0.02f;

        if (h <= 0)
            h = 0.02f;

        // With borderWidth 0.01 the large cell starts at (0.34, 0.01) and is 0.65 square, ending
        // at (0.99, 0.66).
        parts[0] = new RectF(2 * borderWidth + w, borderWidth, (1.0f - w) - borderWidth * 3, (1.0f - h) - borderWidth * 3);

        parts[1] = new RectF(borderWidth, borderWidth, w, h);
        parts[2] = new RectF(borderWidth, 2 * borderWidth + h, w, h);
        // The third left cell also forms the bottom-left corner of the bottom row.
        parts[3] = new RectF(borderWidth, (1.0f - h) - borderWidth, w, h);

        parts[4] = new RectF(2 * borderWidth + w, (1.0f - h) - borderWidth, w, h);
        // 3·borderWidth + 2w places this cell flush with the right margin: 0.67 with width 0.32
        // ends at 0.99.
        parts[5] = new RectF(3 * borderWidth + 2 * w, (1.0f - h) - borderWidth, w, h);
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
        return "thumbs/splits/brr6.jpg";
    }
}
