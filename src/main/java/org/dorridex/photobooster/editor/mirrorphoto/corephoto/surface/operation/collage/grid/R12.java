/*
 * One slot built with the super(1) defaults, border 0.02 and padding 0.2. It spans the full
 * height, and its width is cut by padding at the high-x end, giving (0.02,0.02,0.76,0.96).
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R12 extends AbstractGrid {
    public  R12(){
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
        float x=borderWidth,y=borderWidth;
        parts[0]=new RectF(x,y,w,h);
    }
}
