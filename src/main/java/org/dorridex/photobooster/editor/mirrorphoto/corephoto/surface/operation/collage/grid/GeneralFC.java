/*
 * Lays out photos by column from an array of per-column counts. Columns run left to right at equal
 * width, and each column is split into equal-height cells, with borderWidth gaps around every
 * cell.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

public class GeneralFC extends AbstractGrid {
    protected int [] columns;
    public GeneralFC(int[] layout){
        int totalImages=0;
        int column=layout.length;
        columns=new int[column];
        for(int i=0;i<column;i++){
            totalImages+=layout[i];
            columns[i]=layout[i];
        }
        this.borderWidth=.02f;
        this.parts=new RectF[totalImages];
        // Called here, not through super(n), because the super constructor would run updateParts
        // before columns is set.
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
        // For layout {1,2} and border 0.02, w=(1-3*0.02)/2=0.47. This gives (0.02,0.02,0.47,0.96),
        // then (0.51,0.02,0.47,0.47) and (0.51,0.51,0.47,0.47).
        float cellSize=1-(columns.length+1)*borderWidth;
        w=cellSize/columns.length;
        for(int i=0;i<columns.length;i++){
            //left to right
            cellSize=1-(columns[i]+1)*borderWidth;
            h=cellSize/columns[i];
            int n=columns[i];
            x=(i+1)*borderWidth+i*w;
            for(int j=0;j<n;j++){
                //top to bottom
                y=(j+1)*borderWidth+j*h;
                // Keeps sizes positive when borders use up the span; 49 cells in one column leave
                // 1-50*0.02=0.
                if(w<=0)w=.01f;
                if(h<=0)h=.01f;
                parts[index++]=new RectF(x,y,w,h);
            }
        }
    }

}
