/*
 * Runs the three collage editors (grid, free and curve) under Robolectric, starting them the way
 * the home screen, the photo picker and the templates screen do. A stub provider stands in for
 * MediaStore. show calls the renderer callbacks directly, and flush waits on the surface's GL
 * queue, so assertions see work the surface hands to its GL thread. Taps are dispatched as touch
 * events and menu items are clicked by position. The tests then check overlays, selection, menus,
 * colours, ordering, the saved output and results that come back to an editor.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartFOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartSOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CollageEditorBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.HomeBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.MultiPhotoPickerActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoCollageBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoCollageFBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoCollageSBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.TemplateActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The collage editors, started as the home screen and the templates screen start them, on a GL
 * that reports 16 texture units; the renderer is driven by hand and the GL queue is waited for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorSurfacesTest.RecordingGLES20.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorsTest {

    /** The device's pictures as MediaStore lists them to the picker. */
    public static class Media extends ContentProvider {
        /**
         * Static, so pickThree fills it before the provider is created, and the tests later
         * compare overlay image paths against its entries.
         */
        public static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and order: every query returns all paths in
            // list order, with _ID values numbered from 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{paths.get(i), i + 1});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Creates the folder if needed and writes a 40 x 30 JPEG at quality 90 under the given name,
     * replacing any earlier file of that name.
     */
    public static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private static File[] pictures(int n) throws Exception {
        // Files are named p0.jpg to p(n-1).jpg in the cache folder, so repeated calls overwrite
        // the same files.
        File[] files = new File[n];
        for (int i = 0; i < n; i++) {
            files[i] = picture(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg");
        }
        return files;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the GL thread has run everything queued so far. */
    public static void flush(GLSurfaceView view) throws Exception {
        // A runnable queued after earlier events can only run once they have run, so the latch
        // opening means the queue up to this point is done. The looper is then idled for results
        // posted back to the main thread. A GL thread stuck for 10 s fails the assertion.
        final CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        idle();
    }

    /** The editor's surface through what the GL thread calls: created, sized, two frames. */
    public static <T extends EditorBaseGLSV> T show(Activity editor, int size) throws Exception {
        // The surface must be the first child of center_rl. The renderer callbacks run on the test
        // thread with a null GL, and after each stage the queue is flushed so work that stage
        // queued has run before the next. The surface is square, size by size pixels.
        @SuppressWarnings("unchecked")
        T surface = (T) ((ViewGroup) editor.findViewById(R.id.center_rl)).getChildAt(0);
        surface.onSurfaceCreated(null, null);
        flush(surface);
        surface.onSurfaceChanged(null, size, size);
        flush(surface);
        surface.onDrawFrame(null);
        surface.onDrawFrame(null);
        flush(surface);
        return surface;
    }

    static void tap(GLSurfaceView surface, float x, float y) {
        // Down and up 50 ms apart at the same point, in view pixels; the looper is idled so
        // handlers posted by the touch run.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static ViewGroup menuRow(Activity editor) {
        ViewGroup scroll = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.menus_ll)).getChildAt(0);
        return (ViewGroup) scroll.getChildAt(0);
    }

    static String menuName(Activity editor, int i) {
        return ((TextView) menuRow(editor).getChildAt(i).findViewById(R.id.item_name_tv)).getText().toString();
    }

    /** The home's grid or free collage button after picking three pictures in the picker. */
    private Intent pickThree(int pickerButton) throws Exception {
        // Sets up the picker's data and drives home, picker and result in turn. The home button is
        // always the grid one; the pickerButton argument decides which editor the home then
        // starts, as the callers' assertions show.
        File[] device = pictures(3);
        // Cleared first so the provider lists only these three files, whatever the static list
        // held before.
        Media.paths.clear();
        for (File file : device) {
            Media.paths.add(file.getAbsolutePath());
        }
        // Registered under the authority media, which MediaStore content URIs use, so the picker's
        // image query reaches this stub.
        Robolectric.buildContentProvider(Media.class).create("media");

        // AsyncTask background work now runs inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        home.findViewById(R.id.btn_grid_collage).performClick();
        // The picker is started for a result; its intent is replayed below to build the picker and
        // to return the result to home.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MultiPhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        MultiPhotoPickerActivity picker = Robolectric.buildActivity(MultiPhotoPickerActivity.class, pick.intent)
                .setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.grid_gallery);
        // The grid fills off the test thread, so this polls for up to 5 s until all three pictures
        // are listed.
        long end = System.currentTimeMillis() + 5000;
        while (grid.getAdapter().getCount() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        // the thread that handed the query over ends
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(
                    "org.dorridex.photobooster.editor.mirrorphoto.corephoto.MultiPhotoPickerActivity$")) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
        // nothing picked: the minimum of one is asked for
        picker.findViewById(pickerButton).performClick();
        // With no selection the button sets no result and shows the minimum-count toast.
        assertEquals(null, shadowOf(picker).getResultIntent());
        assertEquals("Select at least 1 photos", ShadowToast.getTextOfLatestToast());
        // Selects positions 0, 1 and 2, that is, all three listed pictures.
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        picker.findViewById(pickerButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Hands the picker's result to home's onActivityResult under the same intent; the activity
        // that home starts in response is returned.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void pickingThreePicturesOpensTheGridCollageWithThreeCells() throws Exception {
        Intent started = pickThree(R.id.btn_galley_ok);
        assertEquals(PhotoCollageBaseActivity.class.getName(), started.getComponent().getClassName());

        PhotoCollageBaseActivity editor = Robolectric.buildActivity(PhotoCollageBaseActivity.class, started)
                .setup().get();
        CollageEditorGLSV surface = show(editor, 300);
        // One overlay per picked picture, matching a three-part layout.
        assertEquals(3, surface.overlays.size());
        assertEquals(3, surface.curLayout.getPartCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(((PartOverlay) surface.overlays.get(i)).imageAttached());
        }
        // newest picture first
        assertEquals(Media.paths.get(2), surface.overlays.get(0).getImagePath());
    }

    private PhotoCollageBaseActivity startGrid() throws Exception {
        // Skips home and the picker. The output path comes from AppUtils's root folder, so the
        // callers run AppUtils.init first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCollageBaseActivity.class)
                .putExtra("INTENT_FILES", pictures(3))
                .putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(), "collage.jpg"));
        return Robolectric.buildActivity(PhotoCollageBaseActivity.class, intent).setup().get();
    }

    @Test
    public void borderWidthAndACellsColourChangeTheGridSurface() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        PhotoCollageBaseActivity editor = startGrid();
        CollageEditorGLSV surface = show(editor, 300);

        // Border, then Width: the slider sets the layout's border
        assertEquals(editor.getString(R.string.editor_collage_border_bg), menuName(editor, 1));
        // Border's submenu replaces the row, with Width first.
        menuRow(editor).getChildAt(1).performClick();
        assertEquals(editor.getString(R.string.editor_common_width), menuName(editor, 0));
        menuRow(editor).getChildAt(0).performClick();
        SeekBar bar = (SeekBar) editor.findViewById(R.id.sb_value_sb);
        // Copied so the comparison below is against the values before the slider moved, even if
        // the layout updates the same RectF.
        RectF before = new RectF(surface.curLayout.getViewPort(0));
        // Half the slider range is expected to give a border width of 0.05, and the cell's
        // viewport must move.
        bar.setProgress(bar.getMax() / 2);
        assertEquals(0.05f, surface.getBorderWidth(), 0.001f);
        assertTrue(!before.equals(surface.curLayout.getViewPort(0)));

        // a tap on the second cell opens its menu; Color paints its background
        RectF cell = surface.curLayout.getViewPort(1);
        // Reads the viewport as left and top with width and height in right and bottom, all from 0
        // to 1, and y from the bottom. The centre is flipped to view pixels: for (0.5, 0, 0.5, 1)
        // it gives (0.75 x 300, 0.5 x 300) = (225, 150).
        tap(surface, (cell.left + cell.right / 2) * 300, (1 - cell.top - cell.bottom / 2) * 300);
        PartOverlay second = (PartOverlay) surface.overlays.get(1);
        assertSame(second, surface.selectedOverlay);
        // With a cell selected, the first menu item is the background colour.
        assertEquals(editor.getString(R.string.editor_collage_bgcolor), menuName(editor, 0));
        menuRow(editor).getChildAt(0).performClick();
        // Swatch 3 is expected to be red; only the selected cell takes it, and the first cell
        // keeps another colour.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) dialog.findViewById(R.id.color_swatches_ll)).getChildAt(3).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, second.getBgColor());
        assertTrue(((PartOverlay) surface.overlays.get(0)).getBgColor() != Color.RED);
    }

    @Test
    public void saveWritesTheCollageAndOpensTheGallery() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        PhotoCollageBaseActivity editor = startGrid();
        CollageEditorGLSV surface = show(editor, 300);
        File output = (File) editor.getIntent().getSerializableExtra("INTENT_FILE");

        // Done starts the save. The renderer is not driven here, so one frame is drawn by hand and
        // the looper idled before the file is checked.
        editor.findViewById(R.id.action_done).performClick();
        surface.onDrawFrame(null);
        idle();
        assertTrue(output.length() > 0);
        // The saved picture is as wide as the 300-pixel surface.
        assertEquals(300, BitmapFactory.decodeFile(output.getPath()).getWidth());
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the same output file, and the editor finishes.
        assertEquals(output, gallery.getSerializableExtra("INTENT_FILE"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void freeCollagePlacesThePicturesAndMovesOneUp() throws Exception {
        Intent started = pickThree(R.id.btn_free_collage_ok);
        assertEquals(PhotoCollageFBaseActivity.class.getName(), started.getComponent().getClassName());

        PhotoCollageFBaseActivity editor = Robolectric.buildActivity(PhotoCollageFBaseActivity.class, started)
                .setup().get();
        CollageEditorFGLSV surface = show(editor, 300);
        assertEquals(3, surface.overlays.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(surface.overlays.get(i) instanceof PartFOverlay);
            // Each overlay i holds path 2 - i, the same reversed order as the grid editor.
            assertEquals(Media.paths.get(2 - i), surface.overlays.get(i).getImagePath());
        }

        // a tap on a point where the lower picture is on top selects it; Up lifts it one step
        PartFOverlay lower = null;
        // Scans the surface in 3-pixel steps for a point inside overlay 0 but outside both others,
        // taps there and stops both loops.
        for (int y = 0; y < 300 && lower == null; y += 3) {
            for (int x = 0; x < 300 && lower == null; x += 3) {
                if (surface.overlays.get(0).contains(x, y) && !surface.overlays.get(1).contains(x, y)
                        && !surface.overlays.get(2).contains(x, y)) {
                    lower = (PartFOverlay) surface.overlays.get(0);
                    tap(surface, x, y);
                }
            }
        }
        assertSame(lower, surface.selectedOverlay);
        assertEquals(editor.getString(R.string.editor_action_up), menuName(editor, 1));
        // Up is item 1 of the selected picture's menu. The reorder is waited for on the GL queue
        // before checking that the picture moved from index 0 to index 1.
        menuRow(editor).getChildAt(1).performClick();
        flush(surface);
        assertSame(lower, surface.overlays.get(1));
    }

    @Test
    public void aFreeCollagePictureKeepsItsShapeOnATallSurface() throws Exception {
        // A 300 x 600 surface, so width and height ratios scale against different sizes.
        PartFOverlay part = new PartFOverlay(pictures(1)[0].getPath(), 300, 600, 2);
        part.load();
        // the 40 x 30 picture is placed a third of the surface wide, at its own aspect
        assertEquals(100, part.getWidthRatio() * part.getScaleX() * 300, 0.5);
        // 40 x 30 keeps its 4:3 shape: 100 pixels wide gives 75 pixels tall, which is 0.125 of the
        // 600-pixel height.
        assertEquals(75, part.getHeightRatio() * part.getScaleY() * 600, 0.5);
    }

    @Test
    public void curveTemplateOpensWithItsPartsAndATapSelectsOne() throws Exception {
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        GridView grid = (GridView) templates.findViewById(R.id.template_gv);
        // The grid lists every curve template, in the order loadAllCurves gives.
        assertEquals(TemplateGenerator.loadAllCurves(TemplateGenerator.MAX_CURVE_PARTS).size(), grid.getAdapter().getCount());
        // the third template of three parts
        int position = TemplateGenerator.loadCurves(1).size() + TemplateGenerator.loadCurves(2).size() + 2;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent started = shadowOf(templates).getNextStartedActivity();
        assertEquals(PhotoCollageSBaseActivity.class.getName(), started.getComponent().getClassName());
        // The index passed on is within the three-part list, not the grid position.
        assertEquals(2, started.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        // the editor saves into the app's folder
        assertEquals(AppUtils.getInstantce().getRootFolder(),
                ((File) started.getSerializableExtra("INTENT_FILE")).getParentFile());

        PhotoCollageSBaseActivity editor = Robolectric.buildActivity(PhotoCollageSBaseActivity.class, started)
                .setup().get();
        CollageEditorSGLSV surface = show(editor, 300);
        assertEquals(3, surface.overlays.size());
        // No pictures are passed to the curve editor, so all three parts start empty.
        assertEquals(3, surface.getNumOfEmptyOverlays());

        // a pixel of the second part, from the same template drawn alike
        ICurve curve = (ICurve) TemplateGenerator.loadCurves(3).get(2);
        // The same template, border width and 300 x 300 size as the surface, so the part shapes
        // line up with what the surface drew.
        curve.setBorderWidth(surface.getBorderWidth());
        curve.initPaths(300, 300);
        Bitmap parts = Bitmap.createBitmap(300, 300, Bitmap.Config.ALPHA_8);
        curve.drawPaths(new Canvas(parts));
        int x = -1, y = -1;
        // Scans row by row for the first pixel with alpha 2, the value this test takes as the
        // second part's mark. Index i maps to x = i % 300 and y = i / 300, so 301 gives (1, 1).
        for (int i = 0; i < 300 * 300 && x < 0; i++) {
            if (Color.alpha(parts.getPixel(i % 300, i / 300)) == 2) {
                x = i % 300;
                y = i / 300;
            }
        }
        // Tapped directly in pixels, unlike the grid cells, which were converted from their
        // viewports.
        tap(surface, x, y);
        PartSOverlay second = (PartSOverlay) surface.overlays.get(1);
        assertSame(second, surface.selectedOverlay);
        // The selected overlay is the second part, with current index 1.
        assertEquals(1, second.getCurIndex());
        // an empty part offers a picture from the gallery or the camera
        assertEquals(3, menuRow(editor).getChildCount());
        assertEquals(editor.getString(R.string.editor_collage_gallery), menuName(editor, 1));
    }
    @Test
    public void cellEditReturnsTheEditedPictureToItsCell() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        PhotoCollageBaseActivity grid = startGrid();
        CollageEditorGLSV surface = show(grid, 300);
        RectF cell = surface.curLayout.getViewPort(2);
        // Taps the centre of the third cell, using the same conversion as the Border test.
        tap(surface, (cell.left + cell.right / 2) * 300, (1 - cell.top - cell.bottom / 2) * 300);
        // Item 3 of a cell's menu is Edit, which starts the single-picture editor for a result.
        assertEquals(grid.getString(R.string.editor_collage_edit), menuName(grid, 3));
        menuRow(grid).getChildAt(3).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(CollageEditorBaseActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The result must come back under this request code for the grid to place the picture.
        assertEquals(2001, edit.requestCode);

        CollageEditorBaseActivity editor = Robolectric.buildActivity(CollageEditorBaseActivity.class, edit.intent)
                .setup().get();
        // The single-picture editor holds one overlay, for the cell's picture.
        EditorBaseGLSV editorSurface = show(editor, 200);
        assertEquals(1, editorSurface.overlays.size());
        editor.findViewById(R.id.action_done).performClick();
        editorSurface.onDrawFrame(null);
        idle();
        // The editor writes the edited picture to the INTENT_FILE it was given and answers
        // RESULT_OK.
        File edited = (File) edit.intent.getSerializableExtra("INTENT_FILE");
        assertTrue(edited.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The result goes back to the grid editor. The cell's new picture is applied on the GL
        // queue, so the queue is flushed before cell 2's path is checked.
        shadowOf(grid).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        flush(surface);
        assertEquals(edited.getAbsolutePath(), surface.overlays.get(2).getImagePath());
    }
}
