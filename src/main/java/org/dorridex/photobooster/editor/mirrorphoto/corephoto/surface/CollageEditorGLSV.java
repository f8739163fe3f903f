/*
 * Lays out a collage of rectangular parts on a GLES 2.0 surface: curLayout maps each part index to
 * a viewport whose left and top give the origin and whose right and bottom give the size, all as
 * fractions of the surface. Overlays are PartOverlay objects kept in the same order as the layout
 * parts, so list position i is drawn in viewport i. Work that loads images or touches GL state is
 * queued with queueEvent to run on the render thread. drawFrame redraws every part from the shared
 * fields curLayout, curIndex, borderRadius and the overlay list. Touches pick text first, then
 * stickers, then a part, and curIndex records the picked part for the selection border.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import java.io.File;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.ILayout;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.GeneralFC;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.BorderOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.MaskOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartOverlay;

public class CollageEditorGLSV extends EditorBaseGLSV {

    /**
     * Border width as a fraction of the surface, handed to each layout before its parts are
     * recomputed.
     */
    protected float borderWidth;
    /**
     * Corner radius as a fraction of the surface width; drawFrame rescales it for each part.
     */
    protected float borderRadius;
    protected BackgroundOverlay photoBgOverlay;
    protected MaskOverlay maskOverlay;
    protected ILayout curLayout;
    /**
     * Index of the selected part, or -1 when none; drawFrame outlines this part.
     */
    protected int curIndex;

    public CollageEditorGLSV(Context context) {
        this(context, null);
    }

    public CollageEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        // Both values start from stored preferences and fall back to 0.02 of the surface when none
        // is stored.
        borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", 0.02F);
        borderRadius = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_RADIUS", 0.02F);
        // A default layout is in place so getViewPort can be called before setLayout supplies
        // another.
        curLayout = new GeneralFC(new int[]{1});
        patterns = HelperUtils.loadPatterns(0);
        curIndex = -1;
    }

    /**
     * Creates one part per file on the GL thread; a null entry gives a part with no picture, which
     * getNumOfEmptyOverlays counts and fillImageForEmptyOverlays can fill later.
     */
    public void addOverlays(final File files[]) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String filePath = null;
                        if (files[i] != null) filePath = files[i].getAbsolutePath();
                        // Texture units are consecutive from startTextureId: with startTextureId
                        // 3, files 0, 1 and 2 get units 3, 4 and 5.
                        int textureId = startTextureId + i;
                        RectF rect = curLayout.getViewPort(i);
                        // The part is sized in pixels from its viewport, e.g. a right value of 0.5
                        // on a 1080-pixel-wide surface gives 540 pixels.
                        OpenGLOverlay newOverlay = new PartOverlay(filePath, (int) (surWidth * rect.right),
                                (int) (surHeight * rect.bottom), textureId);
                        overlays.add(newOverlay);
                        // The first part becomes the current overlay; each pass sets it again with
                        // the same result.
                        curOverlay = (OpenGLOverlay) overlays.get(0);
                    }
                }
            }
        });
    }

    /**
     * Draws in order: background over the whole surface, then each part in its own viewport, then
     * the selection border on top.
     */
    public void drawFrame() {
        // Draw background color
        int width = (int) surWidth;
        int height = (int) surHeight;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();

        // Every overlay is cast to PartOverlay, so the list must hold only PartOverlay instances
        // or a ClassCastException stops the frame.
        for (int i = 0; i < overlays.size(); i++) {
            PartOverlay overlay = (PartOverlay) overlays.get(i);
            RectF rect = curLayout.getViewPort(i);
            float overlayWidth = surWidth * rect.right;
            float overlayHeight = surHeight * rect.bottom;
            // A part with zero width or height is skipped, which also keeps the mask ratios below
            // from dividing by zero.
            if (overlayWidth > 0 && overlayHeight > 0) {
                GLES20.glViewport((int) (surWidth * rect.left), (int) (surHeight * rect.top),
                        (int) overlayWidth, (int) overlayHeight);
                // Each part is first filled with its own background color, so areas the picture
                // does not cover show that color.
                photoBgOverlay.setColor(overlay.getBgColor());
                photoBgOverlay.draw();
                overlay.draw();
                // The longer side of the mask is kept at 1.0 and the shorter one scaled: a 400 by
                // 200 part gives 0.5 by 1.0, a 200 by 400 part gives 1.0 by 0.5.
                if (overlayWidth > overlayHeight) {
                    maskOverlay.setWH(overlayHeight / overlayWidth, 1.0f);
                } else {
                    maskOverlay.setWH(1.0f, overlayWidth / overlayHeight);

                }
                // The radius is divided by the part's share of the surface width, keeping it the
                // same share of the surface: 0.02 on a 1000-pixel surface with a 500-pixel part
                // becomes 0.04 (0.02 × 1000 = 0.04 × 500).
                maskOverlay.setRadius(borderRadius * surWidth / overlayWidth);
                maskOverlay.draw();
            }
        }

        // The border is left out of captures so saved images hold only the collage.
        if (!requestToCapture && curIndex >= 0) {
            // Draw border
            RectF rect = curLayout.getViewPort(curIndex);
            float overlayWidth = surWidth * rect.right;
            float overlayHeight = surHeight * rect.bottom;
            if (overlayWidth > 0 && overlayHeight > 0) {
                // The viewport grows 10 pixels on each side, giving the 9-pixel border room beyond
                // the part's edges.
                GLES20.glViewport((int) (surWidth * rect.left) - 10, (int) (surHeight * rect.top) - 10,
                        (int) overlayWidth + 20, (int) overlayHeight + 20);
                borderOverlay.setDisplayHeight(surHeight);
                borderOverlay.setDisplayWidth(surWidth);
                borderOverlay.setImageWidth(overlayWidth);
                borderOverlay.setImageHeight(overlayHeight);
                // The border fills its viewport unrotated and unscaled, so its center, scale,
                // angle and ratios are reset every frame.
                borderOverlay.setCenterX(0.0f);
                borderOverlay.setCenterY(0.0f);
                borderOverlay.setScaleX(1.0f);
                borderOverlay.setScaleY(1.0f);
                borderOverlay.setAngle(0.0f);
                borderOverlay.setWidthRatio(1.0f);
                borderOverlay.setHeightRatio(1.0f);
                ((BorderOverlay) borderOverlay).setBorderThickness(9);

                borderOverlay.draw();
            }
        }
    }

    /**
     * Fills empty parts in list order on the GL thread; e.g. overlays [set, empty, empty] with
     * paths [p, q, r] give p to the second part and q to the third, and r is unused.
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

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * curIndex is reset first, so a touch that hits text, a sticker or nothing leaves no part
     * selected.
     */
    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        Overlay touchedOverlay = null;
        curIndex = -1;

        touchedOverlay = textManager.getDraggableObjectAtPoint(touchPoint);

        if (touchedOverlay == null && stickerManager != null) {
            touchedOverlay = stickerManager.getDraggableObjectAtPoint(touchPoint);
        }

        if (touchedOverlay == null) {
            // The layout is queried in normalized 0..1 coordinates; a negative index means the
            // touch fell outside every part, and a part past the overlays has no picture to pick.
            curIndex = curLayout.getIndex(touchPoint.getX() / surWidth, touchPoint.getY() / surHeight);
            if (curIndex >= 0 && curIndex < overlays.size()) {
                touchedOverlay = overlays.get(curIndex);
            }
        }

        // The listener is told and a redraw requested only when the selection changes, so repeated
        // touches on the same item cause no extra work.
        if (touchedOverlay != selectedOverlay) {
            selectedOverlay = touchedOverlay;
            if (selectedOverlay instanceof PartOverlay) {
                ((PartOverlay) selectedOverlay).setCurIndex(curIndex);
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
     * True when no part has a picture, including when there are no overlays at all (0 equals 0).
     */
    public boolean isScreenEmpty() {
        return (getNumOfEmptyOverlays() == overlays.size());
    }

    /**
     * Resizes each part to its current viewport before loading its image, then tells the listener
     * once every part is loaded, all on the GL thread.
     */
    public void loadOverlays() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (Overlay overlay : overlays) {
                    RectF rect = curLayout.getViewPort(i);
                    overlay.updateWH(((int) (surWidth * rect.right)),
                            ((int) (surHeight * rect.bottom)));
                    overlay.load();
                    i++;
                }
                listener.onImagesLoaded();
            }
        });
    }

    /**
     * Assigns texture units before the base setup: text uses unit 1; with more than 8 units
     * stickers get unit 2 and parts start at 3, otherwise parts start at 2 and no sticker unit is
     * set.
     */
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        int[] maxUnits = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxUnits, 0);
        maxNumOfText = maxUnits[0];
        textTextureId = 1;
        if (maxNumOfText > 8) {
            stickerTextureId = 2;
            startTextureId = 3;
        } else {
            startTextureId = 2;
        }
        // The mask and part background are created here, where the GL context exists, before the
        // base setup runs.
        maskOverlay = new MaskOverlay();
        photoBgOverlay = new BackgroundOverlay();
        super.onSurfaceCreated(gl10, eglConfig);
    }

    public void resetPos() {
        if (overlays != null) {
            for (Overlay overlay : overlays) {
                ((PartOverlay) overlay).resetPos();
            }
        }
    }

    /**
     * Selection is done in getDraggableObjectAtPoint, so nothing happens here.
     */
    @Override
    public void selectObject(Overlay overlay, MultiTouchController.PointInfo touchPoint) {

    }

    /**
     * Only stores the value; no redraw is requested, so it shows at the next drawFrame.
     */
    public void setBorderRadius(float radius) {
        this.borderRadius = radius;
    }

    /**
     * The layout recomputes its parts, but overlay pixel sizes follow only when updateOverlays or
     * loadOverlays runs.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        curLayout.setBorderWidth(borderWidth);
        curLayout.updateParts();
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    /**
     * The operation must be an AbstractGrid or the cast throws; the current border width is
     * applied before the parts are computed.
     */
    public void setLayout(IOperation operation) {
        curLayout = (AbstractGrid) operation;
        curLayout.setBorderWidth(borderWidth);
        curLayout.updateParts();
    }

    /**
     * Reloads after swapping so each picture is resized to the viewport of its new position.
     */
    public void swapOverlays(int firstPosition, int lastPosition) {
        Collections.swap(overlays, firstPosition, lastPosition);
        loadOverlays();
    }

    @Override
    public void updateBackground(final int color) {
        // The top byte selects the background type: 0 is a plain color, 1 a pattern index
        int type = (color >> 24) & 0xff;
        // With type 0 the mask takes the same color as the background; e.g. 0x01000003 is type 1
        // and selects pattern 3, and any other type changes nothing.
        if (type == 0) {
            surfaceBgOverlay.setColor(color);
            maskOverlay.setColor(color);
            requestRender();
        } else if (type == 1) {
            queueEvent(new Runnable() {
                public void run() {
                    // A failing lookup or cast is swallowed; since the argument is built before
                    // setOperations runs, the overlay it was meant for keeps its old background.
                    try {
                        surfaceBgOverlay.setOperations(new IOperation[]{(IOperation) patterns.get(color & 0x00ffffff)});
                        maskOverlay.setOperations(new IOperation[]{(IOperation) patterns.get(color & 0x00ffffff)});
                        requestRender();
                    } catch (Exception e) {
                    }

                }

            });
        }
    }

    public void updateCurrentOverlay(final File file) {
        // The part selected now is kept for the GL thread, so a touch before it runs does not
        // change where the picture goes.
        final int index = curIndex;
        if (index >= 0 && index < overlays.size()) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    Overlay overlay = overlays.get(index);
                    if (overlay != null) {
                        overlay.setImagePath(file.getAbsolutePath());
                        overlay.load();
                    }
                }
            });
        }
    }

    /**
     * Only resizes, without reloading, and does nothing when the overlay count differs from the
     * layout's part count, e.g. three overlays with a four-part layout.
     */
    public void updateOverlays() {
        if (overlays != null && overlays.size() == curLayout.getPartCount()) {
            for (int i = 0; i < curLayout.getPartCount(); i++) {
                RectF rect = curLayout.getViewPort(i);
                overlays.get(i).updateWH(((int) (surWidth * rect.right)),
                        ((int) (surHeight * rect.bottom)));
            }
        }
    }
}
