/*
 * Three stacked slots forming a staircase. Each is 1-0.4-0.04=0.56 wide and about 0.307 tall, and
 * each one steps right by padding. With defaults, the slots start at x 0.02, 0.22 and 0.42 and at
 * y 0.02, 0.347 and 0.673, and the last one ends at x 0.98.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R31 extends AbstractGrid {
    public  R31(){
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
        float w=1-padding*2-borderWidth*2,h=(1-borderWidth*4)/3;
        float x=borderWidth,y=borderWidth;
        parts[0]=new RectF(x,y,w,h);
        parts[1]=new RectF(x+padding,y+borderWidth+h,w,h);
        parts[2]=new RectF(x+padding*2,y+borderWidth*2+h*2,w,h);
    }
}
