/*
 * Gives the top-left two thirds of a 3 by 3 grid to one large cell. Three small cells fill the
 * right column, and two fill the rest of the bottom row. The third is (1 - 4·borderWidth)/3,
 * clamped to 0.02 once borderWidth reaches 0.25.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6;

import android.graphics.RectF;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;

public class TLR6 extends AbstractGrid {
    public TLR6() {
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

        // The large cell spans everything except one third and three gaps. With borderWidth 0.01
        // it is 0.65 square from (0.01, 0.01).
        parts[0] = new RectF(borderWidth, borderWidth, (1.0f - w) - borderWidth * 3, (1.0f - h) - borderWidth * 3);

        parts[1] = new RectF((1.0f - w) - borderWidth, borderWidth, w, h);
        parts[2] = new RectF((1.0f - w) - borderWidth, 2 * borderWidth + h, w, h);
        // (1 - h) - borderWidth puts the cell against the bottom margin, so it also completes the
        // bottom row.
        parts[3] = new RectF((1.0f - w) - borderWidth, (1.0f - h) - borderWidth, w, h);

        parts[4] = new RectF(borderWidth, (1.0f - h) - borderWidth, w, h);
        // The second bottom cell starts one third plus two gaps in, at x 0.34 in the 0.01 example,
        // filling the space left of the corner cell.
        parts[5] = new RectF(2 * borderWidth + w, (1.0f - h) - borderWidth, w, h);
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
        return "thumbs/splits/blr6.jpg";
    }
}
