/*
 * Mirrors the bottom-left layout: the large cell sits in the bottom-right two thirds. Three small
 * cells run along the top row, and two run down the left column below it. All sizes derive from a
 * third of the usable span, (1 - 4·borderWidth)/3, clamped to 0.02 when the border would leave no
 * room.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6;

import android.graphics.RectF;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;

public class BRR6 extends AbstractGrid {
    public BRR6() {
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

        // Starts one third plus two gaps in: (0.34, 0.34) with borderWidth 0.01. Its size is 0.65
        // square.
        parts[0] = new RectF(w + 2 * borderWidth, h + 2 * borderWidth, (1.0f - w) - borderWidth * 3, (1.0f - h) - borderWidth * 3);

        parts[1] = new RectF(borderWidth, borderWidth, w, h);
        parts[2] = new RectF(2 * borderWidth + w, borderWidth, w, h);
        parts[3] = new RectF((1.0f - w) - borderWidth, borderWidth, w, h);

        parts[4] = new RectF(borderWidth, 2 * borderWidth + h, w, h);
        // 3·borderWidth + 2h equals (1 - h) - borderWidth, so this cell lines up with the bottom
        // edge, at y 0.67 in the 0.01 example.
        parts[5] = new RectF(borderWidth, 3 * borderWidth + 2 * h, w, h);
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
        return "thumbs/splits/trr6.jpg";
    }
}
