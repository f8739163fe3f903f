/*
 * Three side-by-side slots, each about 0.307 wide and 1-3*padding-2*border tall, which is 0.36
 * with defaults. All of them are shifted down by 1.5*padding to y 0.32, so their far edge is at
 * 0.68 and the gaps on both sides are 0.32.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R34 extends AbstractGrid {
    public  R34(){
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
        float w=(1-borderWidth*4)/3,h=1-padding*3-borderWidth*2;
        float x=borderWidth,y=borderWidth;
        parts[0]=new RectF(x,y+padding*3/2,w,h);
        parts[1]=new RectF(x+w+borderWidth,y+padding*3/2,w,h);
        parts[2]=new RectF(x+w*2+borderWidth*2,y+padding*3/2,w,h);
    }
}
