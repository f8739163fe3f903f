/*
 * Draws a collage whose parts have arbitrary shapes by using the stencil buffer. setCollage has an
 * ICurve paint every part into a one-byte-per-pixel bitmap, uploads it through stencilOverlay and
 * keeps a copy in bitmapBuffer. drawFrame first writes each part number into the stencil, then
 * draws each part's photo only where the stencil holds that number. Touches read the part number
 * under the finger from bitmapBuffer, and the selected part is outlined by redrawing the bitmap
 * with a border written as value 10. Bitmap, canvas and buffer are created on the GL thread, so
 * setCollage must have run before any border, border width or touch work that uses them.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartSOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.StencilOverlay;

public class CollageEditorSGLSV extends EditorBaseGLSV {
    protected static final String TAG = "CollageSGLSV";

    protected float borderWidth;
    protected BackgroundOverlay photoBgOverlay;
    protected StencilOverlay stencilOverlay;
    protected int curIndex;
    /**
     * Number of parts in the current curve; 0 until setCollage has run, so drawFrame draws no
     * parts before then.
     */
    private int partCount;
    /**
     * One byte per surface pixel holding the 1-based part number, or 0 outside every part; read on
     * each touch.
     */
    private ByteBuffer bitmapBuffer;
    /**
     * Canvas over collageBitmap into which the curve draws part shapes and the selection border.
     */
    private Canvas collageCanvas;
    private Bitmap collageBitmap;
    private ICurve curCurve;
    /**
     * Texture unit of the stencil bitmap, set in onSurfaceCreated.
     */
    protected int stencilTextureId;

    public CollageEditorSGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", 0.02F);
        patterns = HelperUtils.loadPatterns(0);
        curIndex = -1;
    }

    /**
     * Repaints the part shapes, adds the border of the selected part and re-uploads the bitmap so
     * the next frame shows the new mark.
     */
    private void drawBorderMark() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                Utils.printLog(TAG, "drawBorderMark-> width:" + width + " height:" + height);
                curCurve.drawPaths(collageCanvas);
                if (curIndex != -1)
                    curCurve.drawBorder(collageCanvas, curIndex);

                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                requestRender();
            }
        });
    }

    /**
     * Every part covers the full surface because the stencil test, not the overlay size, limits
     * where it shows; texture units follow file order from startTextureId.
     */
    public void addOverlays(final File files[]) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String filePath = null;
                        if (files[i] != null) filePath = files[i].getAbsolutePath();
                        int textureId = startTextureId + i;
                        PartSOverlay newOverlay = new PartSOverlay(filePath, (int) surWidth,
                                (int) surHeight, textureId);
                        overlays.add(newOverlay);
                    }
                }
            }
        });
    }

    /**
     * Redraws only when a part was marked, so repeated calls cost nothing.
     */
    public void clearBorderMark() {
        if (curIndex != -1) {
            curIndex = -1;
            drawBorderMark();
        }
    }

    protected void drawFrame() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        // The stencil is cleared to 0 every frame, so pixels outside all parts never match a part
        // number.
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // Color and depth writes are off while the stencil is filled, so the stencil overlay
        // leaves nothing visible.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);

        for (int i = 1; i <= partCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, 0xFFFFFFFF);  // write part index i into the stencil
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            // The overlay gets part number i as a fraction, e.g. part 3 gives 3/256, while the
            // stencil reference is i itself.
            stencilOverlay.setIValue((float) i / 256);
            stencilOverlay.draw();
        }

        // The border is written after the parts so it replaces their numbers where they overlap,
        // and it is left out of captures.
        if (curIndex != -1 && !requestToCapture) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 10, 0xFFFFFFFF);  // write the border mark value into the stencil
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            stencilOverlay.setIValue(10.0f / 256);
            stencilOverlay.draw();
        }

        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);

        for (int i = 1; i <= partCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, 0xFFFFFFFF);  // draw only where stencil == i
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            // Gray is drawn first so a part with no overlay still shows; then the overlay's own
            // color and, when it has a path, its picture.
            photoBgOverlay.setColor(Color.GRAY);
            photoBgOverlay.draw();
            // Parts beyond the end of the overlay list stay gray.
            if (i - 1 < overlays.size()) {
                PartSOverlay overlay = (PartSOverlay) overlays.get(i - 1);
                photoBgOverlay.setColor(overlay.getBgColor());
                photoBgOverlay.draw();
                if (overlay.getImagePath() != null) overlay.draw();
            }
        }

        if (curIndex != -1 && !requestToCapture) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, 10, 0xFFFFFFFF);  // draw only where stencil == 10
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            // Pixels marked 10 become the red selection border.
            photoBgOverlay.setColor(Color.RED);
            photoBgOverlay.draw();
        }

        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
    }

    /**
     * Gives paths to parts without a picture in list order on the GL thread, stopping when paths
     * run out and ignoring any extra paths.
     */
    public void fillImageForEmptyOverlays(final String[] paths) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (Overlay overlay : overlays) {
                    if (overlay.getImagePath() == null && i < paths.length) {
                        overlay.setImagePath(paths[i]);
                        overlay.load();
                        i = i + 1;
                    }
                }
            }
        });
    }

    public float getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        // Text is tested before stickers, and a hit on either clears any part border.
        Overlay touchedOverlay = textManager.getDraggableObjectAtPoint(touchPoint);

        if (touchedOverlay == null && stickerManager != null) {
            touchedOverlay = stickerManager.getDraggableObjectAtPoint(touchPoint);
        }

        if (touchedOverlay != null) {
            if (curIndex != -1) {
                curIndex = -1;
                drawBorderMark();
            }
        } else {
            // Touch coordinates are truncated to pixels and turned into a row-major offset: on a
            // 100-pixel-wide surface, (5, 2) gives 5 + 2 × 100 = 205.
            int stencilX = ((int) touchPoint.getX());
            int stencilY = ((int) touchPoint.getY());
            int position = stencilX + stencilY * ((int) surWidth);
            // The collage bitmap stores the 1-based part number per pixel
            int index = (bitmapBuffer.get(position) & 0x000000ff) - 1;

            // A byte of 3 gives index 2; a byte of 0 gives -1, which, like an index with no
            // overlay, clears the mark.
            if (index >= 0 && index < overlays.size()) {
                touchedOverlay = overlays.get(index);
                if (curIndex != index) {
                    curIndex = index;
                    drawBorderMark();
                }
            } else {
                if (curIndex != -1) {
                    curIndex = -1;
                    drawBorderMark();
                }
            }
        }

        // The listener hears of a selection only when it differs from the last one, and a picked
        // part is told its index.
        if (touchedOverlay != selectedOverlay) {
            selectedOverlay = touchedOverlay;
            if (selectedOverlay instanceof PartSOverlay) {
                ((PartSOverlay) selectedOverlay).setCurIndex(curIndex);
            }
            listener.onOverlaySelect(selectedOverlay);
            requestRender();
        }
        return touchedOverlay;
    }

    public int getNumOfEmptyOverlays() {
        int count = 0;
        for (Overlay overlay : overlays) {
            if (overlay.getImagePath() == null) count = count + 1;
        }
        return count;
    }

    /**
     * True also when there are no overlays, since 0 equals 0.
     */
    public boolean isScreenEmpty() {
        return (getNumOfEmptyOverlays() == overlays.size());
    }

    /**
     * Texture units: text 1, stencil 2; with more than 8 units stickers get 4 and parts start at
     * 5, otherwise parts start at 4.
     */
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        int[] maxUnits = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxUnits, 0);
        maxNumOfText = maxUnits[0];
        textTextureId = 1;
        stencilTextureId = 2;
        if (maxNumOfText > 8) {
            stickerTextureId = 4;
            startTextureId = 5;
        } else {
            startTextureId = 4;
        }
        stencilOverlay = new StencilOverlay(stencilTextureId);
        photoBgOverlay = new BackgroundOverlay();
        super.onSurfaceCreated(gl10, eglConfig);
    }

    /**
     * The curve is stored at once, while the bitmap, paths and buffer are built on the GL thread
     * at the current surface size.
     */
    public void setCollage(final ICurve curve) {
        curCurve = curve;
        queueEvent(new Runnable() {
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                // ALPHA_8 stores one byte per pixel, so width × height bytes hold the whole
                // bitmap, e.g. 1080 × 1920 gives 2073600 bytes.
                collageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                collageBitmap.setHasAlpha(true);
                collageCanvas = new Canvas(collageBitmap);
                curve.setBorderWidth(borderWidth);
                curve.initPaths(width, height);
                curve.drawPaths(collageCanvas);
                if (curIndex != -1) {
                    curve.drawBorder(collageCanvas, curIndex);
                }
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                // The hit-test buffer is filled here and by updateBorderWidth; border-mark redraws
                // do not refresh it.
                bitmapBuffer = ByteBuffer.allocate(width * height);
                collageBitmap.copyPixelsToBuffer(bitmapBuffer);
                // partCount is set last, so frames drawn before this point still use the old
                // count.
                partCount = curve.getPartCount();
            }
        });
    }

    /**
     * All overlays share the surface size, so a swap needs no resize; the swapped pictures show at
     * the next redraw.
     */
    public void swapOverlays(int firstPosition, int lastPosition) {
        Collections.swap(overlays, firstPosition, lastPosition);
    }

    /**
     * The new width is stored at once and applied on the GL thread; setCollage must have created
     * the canvas, bitmap and buffer first.
     */
    public void updateBorderWidth(final float borderWidth) {
        this.borderWidth = borderWidth;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                curCurve.setBorderWidth(borderWidth);
                curCurve.drawPaths(collageCanvas);
                // Taps are then tested against the new part shapes.
                bitmapBuffer.clear();
                collageBitmap.copyPixelsToBuffer(bitmapBuffer);
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                requestRender();
            }
        });
    }

    /**
     * curIndex is read when the task runs on the GL thread, so a selection made between the call
     * and then decides which part gets the picture.
     */
    public void updateCurrentOverlay(final File file) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (curIndex >= 0 && curIndex < overlays.size()) {
                    Overlay overlay = overlays.get(curIndex);
                    if (overlay != null) {
                        overlay.setImagePath(file.getAbsolutePath());
                        overlay.load();
                    }
                }
            }
        });
    }
}
