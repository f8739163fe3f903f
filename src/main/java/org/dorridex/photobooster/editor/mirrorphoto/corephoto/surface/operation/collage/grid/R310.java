/*
 * Three full-width rows, with padding taken out of the total height and left as a gap at high y.
 * The width 2*border+3*w equals 1-2*border, which is 0.96. The height is (1-0.08-0.2)/3=0.24, so
 * the rows start at y 0.02, 0.28 and 0.54.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R310 extends AbstractGrid {
    public  R310(){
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
        float w=(1-borderWidth*4)/3,h=(1-borderWidth*4-padding)/3;
        float x=borderWidth,y=borderWidth;
        parts[0]=new RectF(x,y,borderWidth*2+w*3,h);
        parts[1]=new RectF(x,y+borderWidth+h,borderWidth*2+w*3,h);
        parts[2]=new RectF(x,y+borderWidth*2+h*2,w*3+borderWidth*2,h);
    }
}
