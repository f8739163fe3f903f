/*
 * Two full-width slots stacked, with padding taken from the shared height and left as a gap at
 * high y. Each height is (1-0.06-0.2)/2=0.37, and the slots start at y 0.02 and 0.41, ending at
 * 0.78.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class R26 extends AbstractGrid {
    public  R26(){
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
        float w=(1-borderWidth*2),h=(1-borderWidth*3-padding)/2;
        float x=borderWidth,y=borderWidth;
        parts[0]=new RectF(x,y,w,h);
        parts[1]=new RectF(x,y+borderWidth+h,w,h);
    }
}
