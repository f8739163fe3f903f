/*
 * Two stacked slots, each of full width less padding and half the height left after three borders.
 * The first sits at the left and the second is pushed right by padding, so with defaults they are
 * (0.02,0.02,0.76,0.47) and (0.22,0.51,0.76,0.47).
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R22 extends AbstractGrid {
    public  R22(){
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
        float w=1-borderWidth*2-padding,h=(1-borderWidth*3)/2;
        float x=borderWidth,y=borderWidth;
        parts[0]=new RectF(x,y,w,h);
        parts[1]=new RectF(x+padding,y+borderWidth+h,w,h);
    }
}
