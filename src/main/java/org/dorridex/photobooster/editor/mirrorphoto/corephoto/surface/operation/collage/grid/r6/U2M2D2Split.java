/*
 * Splits the square into three equal rows with two cells each. The vertical split moves by a fixed
 * 0.2: right in the top row, centred in the middle, and left in the bottom. Widths come from (1 -
 * 3·borderWidth)/2 and heights from (1 - 4·borderWidth)/3, each clamped to 0.02 if not positive.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6;

import android.graphics.RectF;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;

public class U2M2D2Split extends AbstractGrid {
    public U2M2D2Split() {
        super(6);
    }

    @Override
    public void updateParts() {

        float w = (1.0f - borderWidth * 3) / 2;
        float h = (1.0f - borderWidth * 4) / 3;

        if (w <= 0)
            w = 0.02f;

        if (h <= 0)
            h = 0.02f;

        // Because 0.2 is absolute, the narrowed cells reach zero width once w drops to 0.2, which
        // happens at borderWidth 0.2.
        final float increaseRatio = 0.2f;
        parts[0] = new RectF(borderWidth, borderWidth, w + increaseRatio, h);
        // With borderWidth 0.01, w is 0.485. The top-left cell is 0.685 wide, so this one starts
        // at 0.705 and is 0.285 wide, ending at 0.99.
        parts[1] = new RectF(2 * borderWidth + w + increaseRatio, borderWidth, w - increaseRatio, h);

        parts[2] = new RectF(borderWidth, 2 * borderWidth + h, w, h);
        parts[3] = new RectF(2 * borderWidth + w, 2 * borderWidth + h, w, h);

        parts[4] = new RectF(borderWidth, 3 * borderWidth + 2 * h, w - increaseRatio, h);
        // This cell shifts left by the same 0.2 that the cell beside it lost, and widens by 0.2 to
        // keep the right margin.
        parts[5] = new RectF(2 * borderWidth + w - increaseRatio, 3 * borderWidth + 2 * h, w + increaseRatio, h);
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
        return "thumbs/splits/u2m2d2.jpg";
    }
}
