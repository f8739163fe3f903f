/*
 * Three side-by-side slots forming a staircase. Each is about 0.307 wide and 1-0.4-0.04=0.56 tall,
 * and each one steps down by padding. With defaults, the slots start at x 0.02, 0.347 and 0.673
 * and at y 0.02, 0.22 and 0.42, and the last one ends at y 0.98.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R32 extends AbstractGrid {
    public  R32(){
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
        float w=(1-borderWidth*4)/3,h=1-padding*2-borderWidth*2;
        float x=borderWidth,y=borderWidth;
        parts[0]=new RectF(x,y,w,h);
        parts[1]=new RectF(x+w+borderWidth,y+padding,w,h);
        parts[2]=new RectF(x+w*2+borderWidth*2,y+padding*2,w,h);
    }
}
