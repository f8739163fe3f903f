/*
 * Splits the unit square into six staggered columns separated by borderWidth gaps, with
 * even-indexed columns starting one row lower than odd ones. updateParts rebuilds every cell from
 * the current borderWidth, so it has to run again whenever that value changes.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R68 extends AbstractGrid {

    public R68() {
        super(6);
    }

    @Override
    public void updateParts() {
        float w = (1.0f - borderWidth * 7) / 6;
        float h = (1.0f - borderWidth * 7) / 6;
        // h2 is five rows plus the four gaps between them. With borderWidth 0.01, w and h are
        // 0.155 and h2 is 0.815, so odd columns span y 0.01 to 0.825 and even ones span 0.175 to
        // 0.99.
        float h2 = 5 * h + 4 * borderWidth;

        // The last two RectF arguments carry each cell's width and height, not its right and
        // bottom edges.
        parts[0] = new RectF(borderWidth, h + 2 * borderWidth, w, h2);
        parts[1] = new RectF(w + 2 * borderWidth, borderWidth, w, h2);

        parts[2] = new RectF(2 * w + 3 * borderWidth, h + 2 * borderWidth, w, h2);
        parts[3] = new RectF(3 * w + 4 * borderWidth, borderWidth, w, h2);

        parts[4] = new RectF(4 * w + 5 * borderWidth, h + 2 * borderWidth, w, h2);
        parts[5] = new RectF(5 * w + 6 * borderWidth, borderWidth, w, h2);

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
