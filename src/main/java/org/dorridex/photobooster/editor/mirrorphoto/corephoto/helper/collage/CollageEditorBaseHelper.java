/*
 * Swaps in a GL surface view that renders all image overlays into an offscreen framebuffer and
 * then draws that framebuffer's texture onto the screen as one full-surface overlay.
 * onSurfaceCreated forgets the old framebuffer handle, and onSurfaceChanged rebuilds the composite
 * overlay and a framebuffer sized to the new surface, so drawFrame must not run before the first
 * onSurfaceChanged. drawFrame paints the background on screen, paints the background and every
 * overlay into the framebuffer, then draws the composite overlay, whose updateParams rebinds the
 * default framebuffer. Touch picking checks text, then stickers, then falls back to the first
 * image overlay, and addOverlays runs its list changes on the GL thread.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.FBOOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class CollageEditorBaseHelper extends PhotoEditorBaseHelper {

    public CollageEditorBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV glsv) {
        // The glsv argument is ignored: the base helper always receives a new EditorGLSV that
        // reports back to this helper as its listener.
        super.createSurfaceView(new EditorGLSV(activity, this));
    }

    class EditorGLSV extends EditorBaseGLSV implements GLSurfaceView.Renderer, MultiTouchController.MultiTouchObjectCanvas {
        private static final String TAG = "EditorGLSV";
        /**
         * Holds the one framebuffer name; null means no framebuffer exists in the current GL
         * context, which tells onSurfaceChanged whether there is anything to delete.
         */
        private IntBuffer fboIds;
        /**
         * Colour texture attached to that framebuffer; it is recreated at the new surface size on
         * every onSurfaceChanged.
         */
        private int fboTextureId;

        public EditorGLSV(Context context, GLSVListener listener) {
            super(context, listener);
            textTextureId = 8;
        }


        /** A new GL context holds none of the old framebuffer and texture, so none is released. */
        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            fboIds = null;
            super.onSurfaceCreated(unused, config);
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            super.onSurfaceChanged(unused, width, height);
            // draws the offscreen texture onto the default framebuffer
            curOverlay = new OpenGLOverlay("", 0, (int) surWidth, (int) surHeight, 7, 1) {
                @Override
                protected void updateParams() {
                    // drawFrame still has the offscreen framebuffer bound when it draws
                    // curOverlay, so binding 0 here sends the composite to the screen instead of
                    // back into the texture it reads.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    super.updateParams();
                }
            };

            // Release the previous framebuffer and its colour texture
            if (fboIds != null) {
                GLES20.glDeleteFramebuffers(1, fboIds);
                GLES20.glDeleteTextures(1, new int[]{fboTextureId}, 0);
            }

            GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
            // The texture is created while unit 7 is active and uses the width and height passed
            // to this call, so the offscreen image always matches the current surface size.
            fboTextureId = OpenGLUtils.createTexture(width, height, GLES20.GL_RGBA);
            fboIds = IntBuffer.allocate(1);
            GLES20.glGenFramebuffers(1, fboIds);
            // The new framebuffer is left bound when this method returns.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, fboTextureId, 0);
            // The status is only logged, and later frames render the same way whatever it reports.
            if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE)
                Utils.printLog(TAG, "FBO setup successfully. ");
            else
                Utils.printLog(TAG, "Error to setup FBO. ");
        }

        @Override
        public void drawFrame() {
            GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // This background pass goes to the screen; the pass below repeats it inside the
            // framebuffer, so the composited texture carries its own background under the
            // overlays.
            surfaceBgOverlay.draw();

            //draw background
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceBgOverlay.draw();

            for (Overlay overlay : overlays) {
                overlay.draw();
            }

            // The offsets are reset to 0 and the sizes to 1 on every frame, which undoes any
            // change made elsewhere before the whole offscreen texture is composited.
            curOverlay.setSX(0);
            curOverlay.setSY(0);
            curOverlay.setFW(1);
            curOverlay.setFH(1);
            curOverlay.draw();
        }

        @Override
        public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo pt) {
            // Text overlays take priority, then stickers when a sticker manager exists. If neither
            // is hit, the first image overlay is chosen, so a touch on empty space still selects
            // overlays.get(0), and the list must not be empty.
            Overlay foundOverlay = textManager.getDraggableObjectAtPoint(pt);
            if (foundOverlay == null && stickerManager != null)
                foundOverlay = stickerManager.getDraggableObjectAtPoint(pt);
            if (foundOverlay == null) foundOverlay = overlays.get(0);

            // The listener is notified and a render requested only when the selection changes, so
            // repeated touches on the same overlay fire nothing.
            if (foundOverlay != selectedOverlay) {
                selectedOverlay = foundOverlay;
                listener.onOverlaySelect(selectedOverlay);
                requestRender();
            }
            return foundOverlay;
        }

        @Override
        public void addOverlays(final File[] imageFiles) {
            // Overlays are created and added on the GL thread, so the new FBOOverlays are built
            // with the context current and the list is never changed while drawFrame iterates it.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (imageFiles == null) return;
                    for (File file : imageFiles) {
                        // Each overlay takes the list's current size as its index argument, so
                        // indices follow on from existing overlays: with 2 already present, three
                        // files get 2, 3 and 4.
                        Overlay overlay = new FBOOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, overlays.size(), 1);
                        overlays.add(overlay);
                    }
                }
            });
        }
    }
}
