/*
 * Three columns about 0.307 wide, each holding one cell of a three-row grid whose rows are
 * (1-0.08-0.2)/3=0.24 tall. The outer cells sit in the first row at y 0.02, and the middle cell
 * drops to the third row at y 0.54.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R311 extends AbstractGrid {
    public  R311(){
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
        parts[0]=new RectF(x,y,w,h);
        parts[1]=new RectF(x+w+borderWidth,y+borderWidth*2+h*2,w,h);
        parts[2]=new RectF(x+w*2+borderWidth*2,y,w,h);
    }
}
