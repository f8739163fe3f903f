/*
 * One slot built with the super(1) defaults, border 0.02 and padding 0.2. It spans the full
 * height, its width is cut by padding, and it is shifted so the gap sits at low x, giving
 * (0.22,0.02,0.76,0.96).
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R14 extends AbstractGrid {
    public  R14(){
        super(1);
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
        float w=1-borderWidth*2-padding,h=1-borderWidth*2;
        float x=borderWidth+padding,y=borderWidth;
        parts[0]=new RectF(x,y,w,h);
    }
}
