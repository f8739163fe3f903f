/*
 * A three-by-three grid of cells, each (1-0.08)/3, about 0.307 on a side, with no padding used.
 * parts[0] spans two columns and all three rows, giving about (0.02,0.02,0.633,0.96). The third
 * column holds a two-row slot at y 0.02 and a single cell at y 0.673, and both start at x 0.673.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R35 extends AbstractGrid {
    public  R35(){
        super(3);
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
    public String getFullPath() {
        return null;
    }

    @Override
    public void updateParts() {
        float w=(1-borderWidth*4)/3,h=(1-borderWidth*4)/3;
        float x=borderWidth,y=borderWidth;
        parts[0]=new RectF(x,y,borderWidth+w*2,h+h*2+borderWidth*2);
        parts[1]=new RectF(x+w*2+borderWidth*2,y,w,h+h+borderWidth);
        parts[2]=new RectF(x+w*2+borderWidth*2,y+h+h+borderWidth*2,w,h);
    }
}
