/*
 * Base for collage layouts that keep each photo slot as a rectangle in unit coordinates. Each
 * RectF holds left and top in its left and top fields, and width and height in its right and
 * bottom fields. A subclass fills parts in updateParts, and the thumbnail drawing and the hit test
 * then read that array, adding left+right and top+bottom to get the far edges.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.ILayout;

public abstract  class AbstractGrid implements ILayout {
    protected float borderWidth;
    protected RectF parts[];
    private int index;
    protected float padding;

    public AbstractGrid(int numImages,float p){
        borderWidth=0.02f;
        padding=p;
        parts=new RectF[numImages];
        // borderWidth and padding are set first because every updateParts shown reads borderWidth,
        // and most of them also read padding.
        updateParts();
    }
    public AbstractGrid(int numImages){
        this(numImages,0.2f);
    }
    /**
     * Leaves parts null and padding at zero, so a subclass using this must create parts and call
     * updateParts itself.
     */
    public AbstractGrid(){}

    @Override
    public abstract void updateParts();


    @Override
    public void drawThumb(Canvas canvas, int w, int h) {
        Paint paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff009bd9);
        canvas.drawPaint(paint);
        paint.setColor(Color.BLACK);
        for(RectF part:parts){
            // With w=h=120, part (0.02,0.02,0.96,0.76) covers x 2.4..117.6 and y 2.4..93.6.
            canvas.drawRect(part.left*w,part.top*h,(part.left+part.right)*w,(part.top+part.bottom)*h,paint);
        }
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderContent() {
        // texel, splitMode, textureCoordinate and inputImageTextureSplit must come from the
        // enclosing shader. A positive splitMode fades toward grey, so 0.5 becomes
        // 0.5*0.4+0.6=0.8.
        return "if(splitMode<0){\n" +
                "\t\ttexel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n" +
                "}else if(splitMode==0){\n" +
                "\t//render camera\n" +
                "}else{\n" +
                "\ttexel=texel*0.4+ vec3(0.6,0.6,0.6);\n" +
                "}\n";
    }

    @Override
    public int getIndex(float x, float y) {
        int res=-1;
        // parts are laid out with y flipped
        y=1-y;
        // The last matching part wins, and the strict bounds give -1 on edges and border gaps.
        // With R11 defaults (0.02,0.02,0.96,0.76), the point (0.5,0.1) flips to y 0.9, which is
        // past 0.78, so the result is -1.
        for(int i=0;i<parts.length;i++){
            RectF part=parts[i];
            if(part.left<x&&part.left+part.right>x)
                if(part.top<y&&part.top+part.bottom>y)
                    res=i;
        }
        return res;

    }

    @Override
    public int getStartTextId() {
        return 0;
    }

    @Override
    public String getName() {
        return parts.length+" - "+index;
    }

    @Override
    public String getThumbPath() {
        return null;
    }



    @Override
    public int getPartCount() {
        return parts.length;
    }

    @Override
    public RectF getViewPort(int index) {
        return parts[index];
    }

    @Override
    public void setBorderWidth(float borderWidth) {
        // Parts are not rebuilt here, so the new width applies only after updateParts runs again.
        this.borderWidth=borderWidth;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public Bitmap getThumb() {
        Bitmap bitmap=Bitmap.createBitmap(120,120, Bitmap.Config.RGB_565);
        Canvas canvas=new Canvas(bitmap);
        drawThumb(canvas,120,120);
        return AppUtils.flipBitmap(bitmap,1);
    }

    @Override
    public void setIndex(int idx) {
        index=idx;
    }
}
