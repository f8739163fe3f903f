/*
 * Three stacked slots, each about 0.307 tall and 1-3*padding-2*border wide, which is 0.36 with
 * defaults. All of them are shifted right by 1.5*padding to x 0.32, so their right edge is at 0.68
 * and the gaps on both sides are 0.32.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R33 extends AbstractGrid {
    public  R33(){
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
        float w=1-padding*3-borderWidth*2,h=(1-borderWidth*4)/3;
        float x=borderWidth,y=borderWidth;
        parts[0]=new RectF(x+padding*3/2,y,w,h);
        parts[1]=new RectF(x+padding*3/2,y+borderWidth+h,w,h);
        parts[2]=new RectF(x+padding*3/2,y+borderWidth*2+h*2,w,h);
    }
}
