/*
 * Turns the camera view into a collage. The layout from setOperation divides the surface into
 * cells, and drawFrame draws every cell over a background with a rounded mask on each. Each
 * capture request stores the current cell's pixels as a texture. The request on the last cell
 * instead reads the whole view, hands it to the listener and recycles the stored bitmaps. GL work
 * runs on the GL thread, so layout and pattern changes go through queueEvent.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.ILayout;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.CollageCameraOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.MaskOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

@SuppressLint("ViewConstructor")
public class CollageCameraGLSV extends CameraGLSV {

    /**
     * Taken from ops[1] of setOperation. Its viewports hold left and top offsets, and in right and
     * bottom they hold width and height, all as fractions of the surface.
     */
    private ILayout grid;
    private int[] textIds = new int[20];
    /**
     * GL texture names of captured cells, indexed by cell.
     */
    private int[] textureIds = new int[20];


    /**
     * Cell currently being drawn, read by computeFillRatio.
     */
    private int curRenderIndex;
    /**
     * Next cell to capture; every cell below it already has a texture.
     */
    private int curIndex = 0;
    /**
     * Snapshots in capture order, which bindTextures relies on to match cell indices.
     */
    private List bitmaps = new ArrayList();
    protected BackgroundOverlay surfaceBgOverlay;
    protected MaskOverlay maskOverlay;
    /**
     * Shadows the inherited field, so onSurfaceCreated assigns both fields to the same overlay.
     */
    private CollageCameraOverlay curOverlay;

    protected List patterns;

    protected float borderRadius;


    public CollageCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(0);
        borderRadius = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS", 0.02f);
    }

    /**
     * i counts only non-null bitmaps, so each texture is bound to the unit of the cell it was
     * captured from.
     */
    private void bindTextures() {
        int i = 0;
        for (Object o : bitmaps) {
            if (o != null) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textIds[i]);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                i++;
            }
        }
    }

    private void releaseBitmaps() {
        for (Object o : bitmaps) {
            if (o != null) {
                ((Bitmap) o).recycle();
            }
        }
        bitmaps.clear();
    }

    @Override
    protected void captureImage() {
        if (requestToCapture) {
            // Example with four cells: the requests at curIndex 0, 1 and 2 each store that cell.
            // The request at curIndex 3 reads the whole view and does not advance curIndex.
            if (curIndex != grid.getPartCount() - 1) {
                RectF rectF = grid.getViewPort(curIndex);
                // The viewport's right and bottom act as width and height fractions here, as in
                // drawFrame.
                Bitmap snapshotBitmap = createBitmapFromGLSurface((int) (rectF.left * surWidth),
                        (int) (rectF.top * surHeight), (int) (rectF.right * surWidth),
                        (int) (rectF.bottom * surHeight));
                // The texture must be loaded on the GL thread, before the index moves to the next
                // cell; the cell's texture from an earlier collage is deleted first.
                GLES20.glDeleteTextures(1, textureIds, curIndex);
                textureIds[curIndex] = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textIds[curIndex], snapshotBitmap);

                bitmaps.add(snapshotBitmap);
                requestToCapture = false;
                // Intermediate captures pass null; only the full-view capture passes a Bitmap.
                listener.onImageReady(null);
                curIndex++;
            } else {
                Bitmap snapshotBitmap = createBitmapFromGLSurface(0, 0, getWidth(), getHeight());
                requestToCapture = false;
                listener.onImageReady(snapshotBitmap);
                releaseBitmaps();
            }
        }
    }

    @Override
    protected void computeFillRatio() {
        if (curRenderIndex >= grid.getPartCount())
            return;

        RectF rectF = grid.getViewPort(curRenderIndex);
        float surW, surH;
        float gridSurWidth = rectF.right * surWidth;
        float gridSurHeight = rectF.bottom * surHeight;
        if (gridSurHeight >= gridSurWidth) {
            if (gridSurHeight / gridSurWidth >= camHeight / camWidth) {
                surH = camHeight;
                surW = gridSurWidth * surH / gridSurHeight;
            } else {
                surW = camWidth;
                surH = gridSurHeight * surW / gridSurWidth;
            }
        } else {
            if (gridSurWidth / gridSurHeight >= camWidth / camHeight) {
                surW = camWidth;
                surH = gridSurHeight * surW / gridSurWidth;
            } else {
                surH = camHeight;
                surW = gridSurWidth * surH / gridSurHeight;
            }
        }

        fW = surW / camWidth;
        fH = surH / camHeight;
        sX = (1 - fW) / 2;
        sY = (1 - fH) / 2;
    }

    @Override
    public void drawFrame() {

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surface.updateTexImage();

        // The background covers the whole surface before each cell narrows the viewport.
        GLES20.glViewport(0, 0, (int) surWidth,
                (int) surHeight);
        surfaceBgOverlay.draw();

        // draw each part of the grid
        for (int i = 0; i < grid.getPartCount(); i++) {
            RectF rectF = grid.getViewPort(i);
            this.curRenderIndex = i;
            computeFillRatio();
            curOverlay.setSX(sX);
            curOverlay.setSY(sY);
            curOverlay.setFW(fW);
            curOverlay.setFH(fH);
            // The value is negative for captured cells, zero for the current cell and positive for
            // later ones; the overlay decides how each is drawn.
            curOverlay.setSplitMode(i - curIndex);
            curOverlay.setInputImageTextureSplit(textIds[i]);
            float w = rectF.right * surWidth;
            float h = rectF.bottom * surHeight;
            GLES20.glViewport((int) (rectF.left * surWidth),
                    (int) (rectF.top * surHeight), (int) w, (int) h);
            curOverlay.draw();

            // The shorter side over the longer side, so the mask follows the cell's aspect.
            if (w > h) {
                maskOverlay.setWH(h / w, 1.0f);
            } else {
                maskOverlay.setWH(1.0f, w / h);
            }
            // Converts the radius from a fraction of surface width to a fraction of cell width:
            // 0.02 on a 1080-wide surface with a 540-wide cell gives 0.04.
            maskOverlay.setRadius((borderRadius * surWidth) / w);
            maskOverlay.draw();
        }
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public String getCurIndexLabel() {
        // One-based: curIndex 1 of four cells gives " 2/4".
        return " " + (curIndex + 1) + "/" + grid.getPartCount();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        surfaceBgOverlay = new BackgroundOverlay();
        maskOverlay = new MaskOverlay();
        curOverlay = new CollageCameraOverlay();
        // Set before the base onSurfaceCreated, which then calls initOpenGL on this overlay
        // instead of creating a CameraOverlay.
        super.curOverlay = curOverlay;
        super.onSurfaceCreated(gl, config);
        // The cell textures of a lost context are gone with it, so none is deleted later.
        Arrays.fill(textureIds, 0);

        // texture units used for the captured parts
        if (maxNumOfText <= 8) {
            textIds[0] = 2;
            textIds[1] = 3;
            textIds[2] = 4;
            textIds[3] = 5;
            textIds[4] = 6;
            textIds[5] = 7;
        } else {
            textIds[0] = 7;
            textIds[1] = 8;
            textIds[2] = 9;
            textIds[3] = 10;
            textIds[4] = 11;
            textIds[5] = 12;
            textIds[6] = 13;
            textIds[7] = 14;
            textIds[8] = 15;
            textIds[9] = 16;
            textIds[10] = 17;
        }
    }

    public void resetIndex() {
        curIndex = 0;
    }

    public void setBorderRadius(float radius) {
        this.borderRadius = radius;
    }

    @Override
    public void setOperation(final IOperation ops[]) {
        // a new layout releases the captured parts
        if (ops != null && grid != ops[1]) {
            releaseBitmaps();
            curIndex = 0;
            grid = (ILayout) ops[1];
            updateBorderWidth();
        }
        if (curOverlay != null) {
            // The overlay operations, the crop and the texture bindings all need the GL context,
            // so they run on its thread.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    curOverlay.setOperations(ops);
                    computeFillRatio();
                    bindTextures();
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Utils.printLog(TAG, "surfaceDestroyed Start");
        releaseBitmaps();
        super.surfaceDestroyed(surfaceHolder);
        Utils.printLog(TAG, "surfaceDestroyed End");
    }

    public void updateBackground(final int color) {
        if (surfaceBgOverlay != null) {
            // The top byte selects the kind. 0 sets a solid color at once. 1 uses the low 24 bits
            // as a pattern index, so 0x01000003 picks pattern 3. Any other value is ignored.
            int type = (color >> 24) & 0xff;
            if (type == 0) {
                surfaceBgOverlay.setColor(color);
                maskOverlay.setColor(color);
                requestRender();
            } else if (type == 1) {
                queueEvent(new Runnable() {
                    public void run() {
                        surfaceBgOverlay.setOperations(new IOperation[]{(IOperation) patterns.get(color & 0xffffff)});
                        maskOverlay.setOperations(new IOperation[]{(IOperation) patterns.get(color & 0xffffff)});
                        requestRender();
                    }
                });

            }
        }
    }

    public void updateBorderWidth() {
        // The width is set before updateParts so the recomputed cells use it.
        float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
        grid.setBorderWidth(borderWidth);
        grid.updateParts();
    }
}
