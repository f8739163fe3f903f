/*
 * Tests that start each editor activity with the extras its callers send, with the test playing
 * the GL thread. start() creates the surface, sizes it to 300x300, draws a frame and idles the
 * main looper. save() presses done and draws the frame that captures. Two shadows shape the GL:
 * SyncGLSurfaceView runs queued events at once on the calling thread, and SixteenUnitsGLES20
 * reports a settable number of texture units while recording framebuffer attachments and texture
 * deletions in static fields. Menus, panels, colour dialogs and sliders are driven through
 * helpers, and private surface and overlay fields are read by reflection.
 */
package org.dorridex.photobooster.editor.mirrorphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.AdjustBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CmGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.OverlayManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MainActivity;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.UDMirror;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CollageEditorBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.FiltersEditorBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.Photo2ContainerActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoAdjustBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoAlignmentBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoBlenderBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoCollageFBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoShapeBaseActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The editors started with the extras their callers send. The test plays the GL thread: it creates
 * and sizes the surface and draws the frames; queued GL work runs at once, on a GL with 16 texture
 * units (so the editors offer stickers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EditorsTest.SyncGLSurfaceView.class, EditorsTest.SixteenUnitsGLES20.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {

    @Implements(GLSurfaceView.class)
    public static class SyncGLSurfaceView extends ShadowGLSurfaceView {
        @Implementation
        public void queueEvent(Runnable r) {
            // Running the event inline makes queued GL work take effect before queueEvent returns,
            // so no waiting is needed.
            r.run();
        }
    }

    /** 16 texture units unless a test sets fewer; records the framebuffer's texture and deletions. */
    @Implements(GLES20.class)
    public static class SixteenUnitsGLES20 extends ShadowGLES20 {
        /**
         * The value reported for GL_MAX_TEXTURE_IMAGE_UNITS; setUp resets it to 16 before each
         * test.
         */
        static int units;
        /**
         * The texture most recently attached to a framebuffer.
         */
        static int attached;
        /**
         * Every texture name passed to glDeleteTextures, in call order.
         */
        static final List<Integer> deleted = new ArrayList<Integer>();

        @Implementation
        protected static void glGetIntegerv(int pname, int[] params, int offset) {
            // Every other integer query answers 4096.
            params[offset] = pname == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? units : 4096;
        }

        @Implementation
        protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
            attached = texture;
        }

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            // Records n names starting at offset, as glDeleteTextures reads them.
            for (int i = 0; i < n; i++) {
                deleted.add(textures[offset + i]);
            }
        }
    }

    private Context app;
    private File photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AppUtils is initialised before any editor or newOutput() reads its root folder.
        AppUtils.init(app);
        // An 80x60 picture, wider than tall, is the input for every editor.
        photo = picture("photo.jpg", 80, 60);
        // The default restored before each test; the collage test lowers it.
        SixteenUnitsGLES20.units = 16;
    }

    private File picture(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A blank ARGB bitmap saved as JPEG at quality 90; an existing file of the same name is
        // overwritten.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** What the launcher and the photo viewer send: the picture, an output file, maybe the finish flag. */
    private Intent editor(Class<?> editor, File output, boolean doneToFinish) {
        Intent intent = new Intent(app, editor);
        // The input is always the setUp picture in a one-element array.
        intent.putExtra("INTENT_FILES", new File[] { photo });
        // The output may be the input file itself, in which case the editor overwrites the picture
        // in place.
        intent.putExtra("INTENT_FILE", output);
        if (doneToFinish) {
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
        }
        return intent;
    }

    private File newOutput() {
        // A new name in the root folder built from a timestamp; the file is not created here.
        return new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
    }

    private static <T extends Activity> T start(Class<T> editor, Intent intent) {
        T activity = Robolectric.buildActivity(editor, intent).setup().get();
        CmGLSV surface = surface(activity);
        surface.onSurfaceCreated(null, null);
        // A 300x300 surface, so saved pictures come out 300 pixels wide.
        surface.onSurfaceChanged(null, 300, 300);
        // One frame draws the loaded picture before the test interacts.
        surface.onDrawFrame(null);
        idle();
        return activity;
    }

    private static CmGLSV surface(Activity activity) {
        // The editor surface is taken to be the first child of center_rl.
        return (CmGLSV) ((ViewGroup) activity.findViewById(R.id.center_rl)).getChildAt(0);
    }

    /** Done, then the frame that captures. */
    private static void save(Activity activity) {
        // Done only requests a capture; the next frame performs it, and the idle runs the posted
        // save and navigation.
        activity.findViewById(R.id.action_done).performClick();
        surface(activity).onDrawFrame(null);
        idle();
    }

    private static void idle() {
        // Advances the main looper one second and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tapMenu(Activity activity, int index) {
        // Menu items sit in the first child of the scroll view that is the first child of
        // menus_ll.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.menus_ll)).getChildAt(0);
        ((ViewGroup) scroll.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    /** Taps item index of the open grid or list. */
    private static void tapOperation(Activity activity, int index) {
        ViewGroup panels = (ViewGroup) activity.findViewById(R.id.operations_ll);
        // The last child of operations_ll is the most recently opened panel.
        View panel = panels.getChildAt(panels.getChildCount() - 1);
        if (panel instanceof GridView) {
            ((GridView) panel).performItemClick(null, index, index);
        } else {
            ((ViewGroup) panel.findViewById(R.id.panel_items)).getChildAt(index).performClick();
        }
        idle();
    }

    private static void pickColour(int swatch) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) dialog.findViewById(R.id.color_swatches_ll)).getChildAt(swatch).performClick();
        // The positive button applies the picked swatch.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static SeekBar slider(Activity activity) {
        return (SeekBar) activity.findViewById(R.id.sb_value_sb);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A field the surfaces and overlays keep to themselves. */
    private static Object get(Object object, String name) throws Exception {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The operations of the overlay the surface draws. */
    private static IOperation[] operations(Activity activity) throws Exception {
        // Reads the live array; queued changes have already run because queueEvent is synchronous
        // here.
        return (IOperation[]) get(get(surface(activity), "curOverlay"), "operations");
    }

    @Test
    public void mirrorEditorTakesAMirrorAndAnEffectAndSavesIntoTheGallery() throws Exception {
        // PhotoActivity starts the mirror editor by its class name
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app.getPackageName(),
                "org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity"), 0));

        // as ChooserActivity.goEditorActivity(file, MirrorEditorActivity.class)
        File output = newOutput();
        MirrorEditorActivity activity = start(MirrorEditorActivity.class, editor(MirrorEditorActivity.class, output, false));
        // Menu 0 opens the mirror list, where item 7 is the up-down mirror; menu 1 opens the
        // effects, where item 3 is taken.
        tapMenu(activity, 0);
        tapOperation(activity, 7);
        tapMenu(activity, 1);
        tapOperation(activity, 3);
        // half effect (the default): the effect, then the mirror, then the frame
        IOperation[] operations = operations(activity);
        // Names are compared because the effects list is loaded afresh here, and its items are not
        // the surface's objects.
        assertEquals(((IOperation) HelperUtils.loadEffects(false).get(3)).getName(), operations[0].getName());
        assertTrue(operations[1] instanceof UDMirror);

        save(activity);
        assertTrue(output.length() > 0);
        // The success toast names the saved file's path.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(output.getAbsolutePath()));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(output, gallery.getSerializableExtra("INTENT_FILE"));
        // After saving, the mirror editor returns RESULT_OK to its caller, opens the gallery on
        // the saved file and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoFromTheMirrorCameraOpensTheMirrorEditor() {
        // no editor type was chosen before: the camera's result goes to the home's default editor
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_camera).performClick();
        // The camera button starts the camera for a result, and the test answers it with the setup
        // picture.
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_FILE", photo));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MirrorEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The picture is passed on as the first entry of INTENT_FILES.
        assertEquals(photo, ((File[]) editor.getSerializableExtra("INTENT_FILES"))[0]);
    }

    @Test
    public void shapeEditorTakesAShapeAndABackgroundColour() throws Exception {
        // as PhotoActivity.shapeEditPhoto
        PhotoShapeBaseActivity activity = start(PhotoShapeBaseActivity.class,
                editor(PhotoShapeBaseActivity.class, photo, true));
        // the sticker list has no server here: the failed request closes its wait dialog and the
        // bundled stickers.json is read, its two categories once
        Dialog wait = ShadowDialog.getLatestDialog();
        // Polls in real time for up to 20 seconds, sleeping so the request's background work can
        // progress and idling so its callbacks run.
        long end = System.currentTimeMillis() + 20000;
        while (wait.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        // Two categories and not four shows that stickers.json was read only once.
        assertEquals(2, activity.shapeStickers.size());
        assertEquals("Hearts", activity.shapeStickers.get(0).getCategoryName());
        assertEquals(3, activity.shapeStickers.get(0).getArrayListThumbURLs().size());

        tapMenu(activity, 0);
        tapMenu(activity, 1);
        // Item 3 of the Hearts category gives hearts/4.jpg, because file names count from 1.
        tapOperation(activity, 3);
        assertEquals("thumbs/shapes/hearts/4.jpg", operations(activity)[1].getThumbPath());

        // Two back presses return to the main menu row.
        activity.onBackPressed();
        activity.onBackPressed();
        tapMenu(activity, 1);
        tapMenu(activity, 1);
        // Swatch 3 is red: the overlay gets float channels red 1 and green 0, while the preference
        // stores 0xFF0000 with no alpha byte.
        pickColour(3);
        Object shape = get(surface(activity), "curOverlay");
        assertEquals(true, get(shape, "isColor"));
        assertEquals(1f, (Float) get(shape, "red"), 0.001f);
        assertEquals(0f, (Float) get(shape, "green"), 0.001f);
        assertEquals(0xFF0000, CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_COLOR", -1));
    }

    @Test
    public void twoPicturesInTheSlotsOpenTheBlenderEditorWithBoth() throws Exception {
        File second = picture("second.jpg", 60, 80);
        // as ChooserActivity and HomeBaseActivity.goBlenderEditor: no extras
        Photo2ContainerActivity slots = Robolectric.buildActivity(Photo2ContainerActivity.class).setup().get();
        // fillSlot presses the add button and answers the pick request with a file Uri of the
        // picture.
        fillSlot(slots, R.id.photo1_add_ib, photo);
        fillSlot(slots, R.id.photo2_add_ib, second);
        // Once the second slot is filled, its add button is gone.
        assertEquals(View.GONE, slots.findViewById(R.id.photo2_add_ib).getVisibility());

        slots.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(slots).getNextStartedActivity();
        assertEquals(PhotoBlenderBaseActivity.class.getName(), next.getComponent().getClassName());
        File[] files = (File[]) next.getSerializableExtra("INTENT_FILES");
        assertEquals(2, files.length);
        // Sizes are compared rather than paths, so this checks that the second file carries the
        // second picture's content.
        assertEquals(second.length(), files[1].length());

        PhotoBlenderBaseActivity blender = start(PhotoBlenderBaseActivity.class, next);
        Object overlay = get(surface(blender), "curOverlay");
        // The blender overlay gets each slot's absolute path, in order.
        assertEquals(files[0].getAbsolutePath(), get(overlay, "image1Path"));
        assertEquals(files[1].getAbsolutePath(), get(overlay, "image2Path"));
    }

    @Test
    public void coreSlotsEditASlotForItsResultAndDoneOpensTheBlenderEditor() throws Exception {
        ActivityController<org.dorridex.photobooster.editor.mirrorphoto.corephoto.Photo2ContainerActivity> screen =
                Robolectric.buildActivity(
                        org.dorridex.photobooster.editor.mirrorphoto.corephoto.Photo2ContainerActivity.class).setup();
        Activity slots = screen.get();
        fillSlot(slots, R.id.photo1_add_ib, photo);
        fillSlot(slots, R.id.photo2_add_ib, picture("second.jpg", 60, 80));
        // Tapping the first slot's picture opens a popup, and its edit item starts the filters
        // editor for a result.
        slots.findViewById(R.id.photo1_iv).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.btn_edit, 0);
        ShadowActivity.IntentForResult edit = shadowOf(slots).getNextStartedActivityForResult();
        assertEquals(FiltersEditorBaseActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Slot edits use request code 201.
        assertEquals(201, edit.requestCode);

        slots.findViewById(R.id.action_done).performClick();
        // Done starts the blender editor for a result, not as a plain start.
        Intent next = shadowOf(slots).getNextStartedActivityForResult().intent;
        assertEquals(PhotoBlenderBaseActivity.class.getName(), next.getComponent().getClassName());
        // the editor reads the slot pictures after the finished screen is gone
        screen.pause().stop().destroy();
        assertTrue(((File[]) next.getSerializableExtra("INTENT_FILES"))[1].exists());
    }

    private static void fillSlot(Activity slots, int addButton, File picture) {
        slots.findViewById(addButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(slots).getNextStartedActivityForResult();
        // The pick is answered with RESULT_OK and the picture's file Uri as data.
        shadowOf(slots).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void filtersEditorAppliesTheTappedEffectAndReturnsTheSlotPicture() throws Exception {
        // as Photo2ContainerActivity.goProcPhoto: the slot's picture is edited in place
        FiltersEditorBaseActivity activity = start(FiltersEditorBaseActivity.class,
                editor(FiltersEditorBaseActivity.class, photo, true));
        // Menu 5 applies effect 5 directly, and it is the only operation on the overlay.
        tapMenu(activity, 5);
        IOperation[] operations = operations(activity);
        assertEquals(1, operations.length);
        assertEquals(((IOperation) HelperUtils.loadEffects(false).get(5)).getName(), operations[0].getName());

        save(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo, shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_FILE"));
        // The filters editor opens nothing afterwards; it only returns RESULT_OK with its file.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // Output and input are the same file, so the 80-pixel photo is replaced by the
        // 300-pixel-wide capture.
        assertEquals(300, BitmapFactory.decodeFile(photo.getPath()).getWidth());
    }

    @Test
    public void adjustSliderChangesTheSurfaceAndResetRestoresIt() throws Exception {
        // as PhotoActivity.adjustPhoto
        PhotoAdjustBaseActivity activity = start(PhotoAdjustBaseActivity.class,
                editor(PhotoAdjustBaseActivity.class, photo, true));
        AdjustBaseGLSV surface = (AdjustBaseGLSV) surface(activity);
        tapMenu(activity, 0);
        // Full brightness reads 1.5 on the surface.
        slider(activity).setProgress(slider(activity).getMax());
        assertEquals(1.5f, surface.getBrightness(), 0.001f);
        tapMenu(activity, 3);
        // Half of the vignette slider reads 0.5.
        slider(activity).setProgress(slider(activity).getMax() / 2);
        assertEquals(0.5f, surface.getVignette(), 0.001f);

        // Reset brings brightness back to 1 and vignette back to 0.
        activity.findViewById(R.id.action_reset).performClick();
        assertEquals(1f, surface.getBrightness(), 0.001f);
        assertEquals(0f, surface.getVignette(), 0.001f);
    }

    @Test
    public void alignmentMovesThePictureThenSavesAndHandsItOn() throws Exception {
        // nothing starts it: the extras are the ones AlignmentBaseHelper reads
        File output = newOutput();
        Intent intent = editor(PhotoAlignmentBaseActivity.class, output, false)
                .putExtra("INTENT_DEST_ACTIVITY", PhotoShapeBaseActivity.class);
        PhotoAlignmentBaseActivity activity = start(PhotoAlignmentBaseActivity.class, intent);
        CmGLSV surface = surface(activity);
        // A 40-pixel drag to the right, from 150 to 190, must leave the picture's centre x at 40,
        // within half a pixel.
        surface.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 150));
        surface.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 190, 150));
        surface.onTouchEvent(touch(MotionEvent.ACTION_UP, 190, 150));
        Overlay picture = ((List<Overlay>) get(surface, "overlays")).get(0);
        assertEquals(40, picture.getCenterX(), 0.5f);

        save(activity);
        assertTrue(output.length() > 0);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // The picture is handed on to the next editor with request code 99.
        assertEquals(99, next.requestCode);
        assertEquals(PhotoShapeBaseActivity.class.getName(), next.intent.getComponent().getClassName());
        // The saved output becomes the next editor's input, and the alignment screen finishes.
        assertEquals(output, ((File[]) next.intent.getSerializableExtra("INTENT_FILES"))[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textToolAddsATextAndChangesItsColourAndFont() throws Exception {
        // as HomeBaseActivity.goEditorActivity for the default editor type
        PhotoEditorBaseActivity activity = start(PhotoEditorBaseActivity.class,
                editor(PhotoEditorBaseActivity.class, newOutput(), false));
        // Menu 2, Text, opens the text dialog; confirming it adds a text overlay and selects it.
        tapMenu(activity, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_text_et)).setText("Hello");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TextOverlay text = (TextOverlay) get(surface(activity), "selectedOverlay");
        assertEquals("Hello", text.getText());

        // the menu row is now the text's: remove, background, colour, font, size
        tapMenu(activity, 2);
        // Swatch 3 is red, and the text overlay stores it as Color.RED.
        pickColour(3);
        assertEquals(Color.RED, get(text, "textColor"));
        tapMenu(activity, 3);
        // Font item 1 must be the second entry of the assets' fonts folder.
        tapOperation(activity, 1);
        assertEquals(app.getAssets().list("fonts")[1], get(text, "fontName"));
    }

    @Test
    public void stickerToolAddsOneFromACategoryResizesAndRemovesIt() throws Exception {
        PhotoEditorBaseActivity activity = start(PhotoEditorBaseActivity.class,
                editor(PhotoEditorBaseActivity.class, newOutput(), false));
        // Effect, Frame, Text, Sticker, Size: the categories of stickers.json, then one's grid
        tapMenu(activity, 3);
        tapMenu(activity, 1);
        tapOperation(activity, 2);
        Overlay sticker = (Overlay) get(surface(activity), "selectedOverlay");
        assertEquals("stickers/big/stars/3.png", sticker.getImagePath());
        OverlayManager stickers = (OverlayManager) get(surface(activity), "stickerManager");
        // The new sticker is both selected and held by the sticker manager.
        assertTrue(stickers.contains(sticker));

        // the menu row is now the sticker's: remove, turn left, turn right, size
        tapMenu(activity, 3);
        slider(activity).setProgress(slider(activity).getMax() / 2);
        // Half of the size slider scales the sticker by 2.
        assertEquals(2f, sticker.getScaleX(), 0.001f);
        // Remove is the first item of the sticker's row and takes it out of the manager.
        tapMenu(activity, 0);
        assertFalse(stickers.contains(sticker));
    }

    @Test
    public void anEditorWithoutExtrasSavesIntoTheFolderAndAFailedSaveIsTold() throws Exception {
        // no extras, as the start command gives: the picture goes into a new file of the folder
        PhotoEditorBaseActivity plain = start(PhotoEditorBaseActivity.class, new Intent(app, PhotoEditorBaseActivity.class));
        save(plain);
        // With no extras, saving still opens the gallery on a new file in the root folder.
        File saved = (File) shadowOf(plain).getNextStartedActivity().getSerializableExtra("INTENT_FILE");
        assertEquals(AppUtils.getInstantce().getRootFolder(), saved.getParentFile());
        assertTrue(saved.length() > 0);
        // an output that can't be written: the editor says so and stays open with its edits
        PhotoEditorBaseActivity failing = start(PhotoEditorBaseActivity.class,
                editor(PhotoEditorBaseActivity.class, new File(photo, "out.jpg"), false));
        save(failing);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(failing.isFinishing());
        // The busy layer is detached again after the failure.
        assertNull(((View) get(get(failing, "helper"), "busyLayer")).getParent());
    }

    @Test
    public void collageEditorsOnTheGl() throws Exception {
        // the cell editor releases its framebuffer's texture when the surface is resized
        CollageEditorBaseActivity cell = start(CollageEditorBaseActivity.class,
                editor(CollageEditorBaseActivity.class, newOutput(), true));
        // The first framebuffer texture is remembered, so the resize can be shown to delete it and
        // attach a new one.
        int first = SixteenUnitsGLES20.attached;
        surface(cell).onSurfaceChanged(null, 200, 200);
        assertTrue(SixteenUnitsGLES20.deleted.contains(first));
        assertTrue(SixteenUnitsGLES20.attached != first);
        // the free collage on a GL of 10 units opens; its extra tools take the units, none is left for photos
        SixteenUnitsGLES20.units = 10;
        PhotoCollageFBaseActivity free = start(PhotoCollageFBaseActivity.class,
                editor(PhotoCollageFBaseActivity.class, newOutput(), false));
        // With 10 units the free collage still opens, but it gets no photo overlays.
        assertEquals(0, ((List) get(surface(free), "overlays")).size());
    }
}
