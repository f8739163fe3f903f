/*
 * Robolectric tests that drive the editor's GL surfaces by hand. Each test calls onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame itself, and overrides queueEvent so that queued GL work runs
 * inline on the test thread. A GLES20 shadow keeps fragment shader sources and deleted texture
 * names in static lists, which setUp clears before each test. The Listener stands in for the
 * helper: it hands a surface its files on onSurfaceCreated and records selections, load counts and
 * captured bitmaps for the assertions. The tests cover photo loading, shader building (checked
 * with an external validator), texture cleanup, touch handling on overlays and collage parts,
 * camera capture, and the activity's effect grid.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.PolygonCurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.InkwellEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.WaveCurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.MirrorGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Editor surfaces driven the way GLSurfaceView drives them (the renderer calls by hand, the GL
 * queue run at once), on a GL that reports 16 texture units and records the shader texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorSurfacesTest.RecordingGLES20.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSurfacesTest {

    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        /**
         * Sources given to fragment shaders, in the order glShaderSource received them; tests read
         * the last entry as the shader of the newest program.
         */
        static final List<String> fragmentShaders = new ArrayList<String>();
        /**
         * Ids that glCreateShader returned for GL_FRAGMENT_SHADER, so glShaderSource can tell
         * fragment sources from vertex sources.
         */
        static final List<Integer> fragmentIds = new ArrayList<Integer>();
        /**
         * Every nonzero name passed to glDeleteTextures, with duplicates kept, so a test can spot
         * a texture deleted twice.
         */
        static final List<Integer> deletedTextures = new ArrayList<Integer>();

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            for (int i = 0; i < n; i++) {
                // GL ignores the name zero, so only real texture names are counted.
                if (textures[offset + i] != 0) {
                    deletedTextures.add(textures[offset + i]);
                }
            }
        }

        @Implementation
        protected static int glCreateShader(int type) {
            // The id comes from the base shadow; this override only records it.
            int id = ShadowGLES20.glCreateShader(type);
            if (type == GLES20.GL_FRAGMENT_SHADER) {
                fragmentIds.add(id);
            }
            return id;
        }

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            // Sources for ids not seen as fragment shaders, such as vertex shaders, are dropped.
            if (fragmentIds.contains(shader)) {
                fragmentShaders.add(source);
            }
        }

        @Implementation
        protected static void glGetIntegerv(int pname, int[] params, int offset) {
            // Any other query, such as the maximum texture size, gets 4096; only params[offset] is
            // written, so a query with several values gets just its first entry.
            params[offset] = pname == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 4096;
        }
    }

    /** Records what the surface tells its helper; a new surface gets the photos, as the helpers do. */
    static class Listener implements GLSVListener {
        /**
         * Set after the surface is built; while it is null, onSurfaceCreated adds no overlays.
         */
        EditorBaseGLSV surface;
        /**
         * Passed unchanged to addOverlays; tests use it with null slots and as an empty array.
         */
        File[] files;
        /**
         * Last overlay reported by onOverlaySelect; it can be null when a touch lands on nothing.
         */
        Overlay selected;
        Bitmap image;
        int imagesLoaded;
        /**
         * Counts onImageReady calls that carry null. In the camera test, three shots give two null
         * calls and then one bitmap, so this ends at 2.
         */
        int partsTaken;

        public void onViewReady() {}
        public void onOverlaySelect(Overlay object) { selected = object; }
        public void onOverlayMove(Overlay object) {}
        public void onOverlayRemoved(Overlay object) {}
        public void onImagesLoaded() { imagesLoaded++; }
        public void onSurfaceCreated() { if (surface != null) surface.addOverlays(files); }
        public void onSurfaceChanged(int width, int height) {}
        public void onImageReady(Bitmap bitmap) { partsTaken += bitmap == null ? 1 : 0; image = bitmap; }
    }

    private Context context;
    private Listener listener;

    @Before
    public void setUp() {
        // AppUtils is initialised with the application context before any surface is built.
        context = RuntimeEnvironment.getApplication();
        AppUtils.init(context);
        // The recording lists are static and outlive a test, so they are emptied here.
        RecordingGLES20.fragmentShaders.clear();
        RecordingGLES20.deletedTextures.clear();
        listener = new Listener();
    }

    private File photo(int width, int height) throws Exception {
        // Every call writes the same file name, so a later call replaces the earlier photo.
        File file = new File(context.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // A blank ARGB bitmap of the requested size; the PNG encoder ignores the quality of 100.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds x,y pairs, so (290, 290, 310, 290) gives two pointers; a trailing odd value is
        // dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids match their index, which keeps ids stable between the DOWN and MOVE
            // events of one gesture.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void validate(String shader) throws Exception {
        // The .frag extension tells glslangValidator which shader stage to check.
        File file = new File("target/editor-shader.frag");
        FileWriter out = new FileWriter(file);
        // A version line is added at the top so the validator parses the text as GLSL ES 1.00.
        out.write("#version 100\n" + shader);
        out.close();
        // Stderr is merged so the assertion message holds the compiler's errors; glslangValidator
        // must be on the PATH or start throws.
        Process validator = new ProcessBuilder("glslangValidator", file.getPath()).redirectErrorStream(true).start();
        // The \A delimiter makes the whole output a single token.
        Scanner output = new Scanner(validator.getInputStream()).useDelimiter("\\A");
        String log = output.hasNext() ? output.next() : "";
        // Output is read before waitFor, so a full pipe cannot block the process; a nonzero exit
        // fails with the log as the message.
        assertEquals(log, 0, validator.waitFor());
    }

    @Test
    public void editorLoadsThePhotoBuildsAShaderThatCompilesAndCapturesAtTheSurfaceSize() throws Exception {
        listener.files = new File[] { photo(40, 30) };
        EditorBaseGLSV surface = new EditorBaseGLSV(context, listener) {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        // Set before onSurfaceCreated so the listener can add the photo during that callback.
        listener.surface = surface;
        surface.onSurfaceCreated(null, null);
        surface.onSurfaceChanged(null, 640, 480);
        assertEquals(1, surface.overlays.size());
        assertSame(surface.overlays.get(0), surface.curOverlay);
        // The overlay takes the 40 px width of the photo file, not the 640 px of the surface.
        assertEquals(40, (int) surface.curOverlay.getImageWidth());
        assertEquals(1, listener.imagesLoaded);

        // what PhotoEditorBaseHelper.updateOperations passes: an effect, then a frame
        IOperation effect = (IOperation) HelperUtils.loadEffects(false).get(3);
        IOperation frame = (IOperation) HelperUtils.loadFrames(20).get(4);
        surface.setOperation(new IOperation[] { effect, frame });
        // The last recorded source belongs to the program built for this effect and frame pair.
        String shader = RecordingGLES20.fragmentShaders.get(RecordingGLES20.fragmentShaders.size() - 1);
        assertTrue(shader.contains(effect.getShaderHeader()));
        assertTrue(shader.contains(frame.getShaderContent()));
        // Beyond containing both parts, the combined text must compile as a real fragment shader.
        validate(shader);

        surface.onDrawFrame(null);
        surface.onDrawFrame(null);
        // Plain draws deliver nothing to the listener.
        assertNull(listener.image);
        surface.requestToCapture();
        surface.onDrawFrame(null);
        // The capture takes the size of the surface (640x480), not the size of the photo (40x30).
        assertEquals(640, listener.image.getWidth());
        assertEquals(480, listener.image.getHeight());
    }

    @Test
    public void switchingOperationsDeletesEachOldTextureOnce() {
        OpenGLOverlay overlay = new OpenGLOverlay("", 0, 100, 100, 0, 1);
        IOperation frame2 = (IOperation) HelperUtils.loadFrames(20).get(2);
        IOperation frame3 = (IOperation) HelperUtils.loadFrames(20).get(3);
        overlay.setOperations(new IOperation[] { frame2, frame3 });
        overlay.setOperations(new IOperation[] { frame2 });
        overlay.setOperations(null);
        // three textures were made; each is deleted, and none twice
        assertEquals(3, RecordingGLES20.deletedTextures.size());
        // The set merges repeated names, so equal sizes mean no name was deleted twice.
        assertEquals(3, new HashSet<Integer>(RecordingGLES20.deletedTextures).size());
    }

    @Test
    public void mirrorEditorShowsThePhotoGivenBeforeAnEmptySlot() throws Exception {
        // The null entry is a slot with no photo behind it.
        listener.files = new File[] { photo(40, 30), null };
        MirrorGLSV surface = new MirrorGLSV(context, listener) {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        listener.surface = surface;
        surface.onSurfaceCreated(null, null);
        surface.onSurfaceChanged(null, 300, 200);
        // The overlay with the photo, at index 0, stays current rather than the empty slot.
        assertSame(surface.overlays.get(0), surface.curOverlay);
    }

    @Test
    public void touchesMoveScaleAndTurnTheTextThenTheStickerUnderIt() {
        // An empty array leaves only the overlays added below.
        listener.files = new File[0];
        EditorBaseGLSV surface = new EditorBaseGLSV(context, listener) {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        listener.surface = surface;
        surface.onSurfaceCreated(null, null);
        surface.onSurfaceChanged(null, 600, 600);
        surface.addStickerOverlay("textures/frames/3.png");
        // Added after the sticker, so the text is the topmost overlay at first.
        surface.addTextOverlay("Hello");
        // Runs what was posted to the main looper, so listener.selected holds the text before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextOverlay text = (TextOverlay) listener.selected;
        assertEquals("Hello", text.getText());

        // drag the text, which lies over the sticker in the middle, 50 px right and 60 px down
        surface.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 300));
        surface.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 350, 360));
        surface.onTouchEvent(touch(MotionEvent.ACTION_UP, 350, 360));
        // Centers are measured from the middle of the surface: on 600x600, (300, 300) is (0, 0),
        // and a move to (350, 360) gives (50, 60).
        assertEquals(50, text.getCenterX(), 0.01);
        assertEquals(60, text.getCenterY(), 0.01);

        // above the text now lies the sticker: two fingers spread to twice their distance and
        // turn a quarter turn clockwise
        surface.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 290, 290));
        StickerOverlay sticker = (StickerOverlay) listener.selected;
        assertNotNull(sticker);
        // The pointer index 1 is shifted into the action, so the second finger goes down while the
        // first is held.
        surface.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                290, 290, 310, 290));
        // The fingers were 20 px apart horizontally and are now 40 px apart vertically, so the
        // scale is 2. The line from the first finger to the second turns from +x to +y, a quarter
        // turn clockwise on screen. Their midpoint stays at (300, 290), so the center does not
        // move.
        surface.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 270, 300, 310));
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(Math.PI / 2, sticker.getAngle(), 0.01);
        assertEquals(0, sticker.getCenterX(), 0.01);
        // Only the selected sticker changes; the text keeps its earlier position.
        assertEquals(50, text.getCenterX(), 0.01);
    }

    @Test
    public void curveCollageTouchPicksThePartUnderTheFinger() {
        // Two null slots give the collage two parts without photos.
        listener.files = new File[2];
        CollageEditorSGLSV surface = new CollageEditorSGLSV(context, listener) {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        listener.surface = surface;
        surface.onSurfaceCreated(null, null);
        surface.onSurfaceChanged(null, 100, 100);
        // two triangles split along the diagonal from the top right to the bottom left
        surface.setCollage(new PolygonCurve(new float[] { 0, 0, 1, 0, 0, 1 }, new float[] { 1, 0, 1, 1, 0, 1 }));

        // On 100x100, (47, 50) maps to (0.47, 0.5); x + y is 0.97, below 1, which is inside the
        // first triangle.
        surface.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 47, 50));
        assertSame(surface.overlays.get(0), listener.selected);
        surface.onTouchEvent(touch(MotionEvent.ACTION_UP, 47, 50));
        // (53, 50) maps to x + y = 1.03, inside the second triangle; the UP before it ends the
        // previous gesture.
        surface.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 53, 50));
        assertSame(surface.overlays.get(1), listener.selected);
        surface.onTouchEvent(touch(MotionEvent.ACTION_UP, 53, 50));
        // the gap along the diagonal belongs to no part
        surface.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        assertNull(listener.selected);
    }

    @Test
    public void curveCameraAnnouncesEachPartThenHandsOverTheWholeCollage() {
        CollageCameraSGLSV camera = new CollageCameraSGLSV(context, listener) {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        camera.onSurfaceCreated(null, null);
        camera.onSurfaceChanged(null, 200, 300);
        camera.setCollage(new WaveCurve(3, false));
        // A plain frame is drawn before any capture is requested.
        camera.onDrawFrame(null);
        for (int shot = 0; shot < 3; shot++) {
            camera.requestToCapture();
            camera.onDrawFrame(null);
        }
        // The two parts before the last report null; only the final shot delivers an image.
        assertEquals(2, listener.partsTaken);
        // The whole collage comes back at the 200x300 surface size.
        assertEquals(200, listener.image.getWidth());
        assertEquals(300, listener.image.getHeight());
    }
    @Test
    public void choosingInkwellInTheEditorsEffectGridSetsItOnTheSurface() throws Exception {
        // The editor activity reads its input photos and its output file from these extras.
        Intent intent = new Intent(context, PhotoEditorBaseActivity.class)
                .putExtra("INTENT_FILES", new File[] { photo(40, 30) })
                .putExtra("INTENT_FILE", new File(context.getCacheDir(), "out.jpg"));
        Activity activity = Robolectric.buildActivity(PhotoEditorBaseActivity.class, intent).setup().get();
        // The first child of the first row in the menu scroll is the button that opens the
        // operations grid.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.menus_ll)).getChildAt(0);
        ((ViewGroup) scroll.getChildAt(0)).getChildAt(0).performClick();
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.operations_ll)).getChildAt(0);
        assertEquals(28, grid.getAdapter().getCount());
        // Position 12 is clicked through the adapter's own view, with 12 passed as the row id too.
        grid.performItemClick(grid.getAdapter().getView(12, null, grid), 12, 12);
        // The surface has no id to look it up by, so the view tree is searched.
        EditorBaseGLSV surface = find((ViewGroup) activity.getWindow().getDecorView());
        assertTrue(surface.operations[0] instanceof InkwellEffect);
    }

    /**
     * Depth-first in child order; returns the first EditorBaseGLSV found, or null when the tree
     * holds none.
     */
    private static EditorBaseGLSV find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditorBaseGLSV) {
                return (EditorBaseGLSV) child;
            }
            EditorBaseGLSV inner = child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
