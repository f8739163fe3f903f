/*
 * Two side-by-side slots, each half the width left after three borders and of full height less
 * padding. The second is pushed down by padding, so with defaults they are (0.02,0.02,0.47,0.76)
 * and (0.51,0.22,0.47,0.76).
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R23 extends AbstractGrid {
    public  R23(){
        super(2);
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
        float w=(1-borderWidth*3)/2,h=1-borderWidth*2-padding;
        float x=borderWidth,y=borderWidth;
        parts[0]=new RectF(x,y,w,h);
        parts[1]=new RectF(x+borderWidth+w,y+padding,w,h);
    }
}
