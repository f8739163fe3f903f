/*
 * Lays out photos by row from an array of per-row counts. Rows get equal height, and each row is
 * split into equal-width cells with borderWidth gaps on every side.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class GeneralFR extends AbstractGrid {
    protected int [] rows;
    public GeneralFR(int[] layout){
        int totalImages=0;
        int row=layout.length;
        rows=new int[row];
        for(int i=0;i<row;i++){
            totalImages+=layout[i];
            // The copy is reversed, so the last layout entry gets the smallest y and becomes
            // parts[0].
            rows[i]=layout[row-i-1];
        }
        this.borderWidth =.02f;
        this.parts=new RectF[totalImages];
        updateParts();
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
        float w,h;
        float x,y;
        int index=0;
        float cellSize=1-(rows.length+1)*borderWidth;
        // Layout {2,1} becomes rows {1,2} with h=0.47, giving (0.02,0.02,0.96,0.47),
        // (0.02,0.51,0.47,0.47) and (0.51,0.51,0.47,0.47).
        h=cellSize/rows.length;
        for(int i=0;i<rows.length;i++){
            //top to bottom
            cellSize=1-(rows[i]+1)*borderWidth;
            w=cellSize/rows[i];
            int n=rows[i];
            y=(i+1)*borderWidth+i*h;
            for(int j=0;j<n;j++){
                //left to right
                x=(j+1)*borderWidth+j*w;
                if(w<=0)w=.01f;
                if(h<=0)h=.01f;
                parts[index++]=new RectF(x,y,w,h);
            }
        }
    }
}
