/*
 * Builds a pinwheel of five cells: four strips wrap clockwise around a centre square in the unit
 * square. borderWidth is capped before any size is derived, and updateParts writes into parts out
 * of index order. The three descriptor getters return null.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r5;

import android.graphics.RectF;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;

public class R5Split extends AbstractGrid {

    public R5Split() {
        super(5);
    }

    @Override
    public void updateParts() {
        // Limit border max value
        if (borderWidth >= 0.1) {
            borderWidth = 0.1f;
        }

        // ww is one third of the usable span plus two gaps, and hh is two thirds plus three gaps.
        // With borderWidth 0.01 they are 0.34 and 0.67, which gives a top strip 0.66 by 0.32, a
        // right strip from x 0.68, a left strip from y 0.34, a bottom strip from y 0.68, and a
        // 0.33 centre square at (0.34, 0.34).
        float ww = (1.0f - borderWidth * 4) / 3 + 2 * borderWidth;
        float hh = 2 * (1.0f - borderWidth * 4) / 3 + 3 * borderWidth;

        RectF r = new RectF(borderWidth, borderWidth, hh - borderWidth, ww - 2 * borderWidth);
        parts[0] = r;

        r = new RectF(hh + borderWidth, borderWidth, (1.0f - hh) - 2 * borderWidth, hh - borderWidth);
        parts[3] = r;

        r = new RectF(borderWidth, ww, ww - 2 * borderWidth, (1.0f - ww) - borderWidth);
        parts[1] = r;

        r = new RectF(ww, borderWidth + hh, (1.0f - ww) - borderWidth, (1.0f - hh) - 2 * borderWidth);
        parts[2] = r;

        r = new RectF(ww, ww, hh - ww, hh - ww);
        parts[4] = r;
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
}
