/*
 * Tests that start each camera activity with the intent its caller would send, then play the GL
 * thread by hand. start() creates the surface, sizes it to 720x1280 and waits for queued GL work.
 * click() and pick() drive the buttons and the panel under operations_ll, and capture() draws a
 * frame around a press of the capture button. Each step idles the main looper, so posted work runs
 * before the next step. The tests check results through CfManager preferences and through private
 * fields read by reflection. setUp clears the AppUtils and CfManager singletons and registers two
 * cameras and an accelerometer, and every test relies on these.
 */
package org.dorridex.photobooster.editor.mirrorphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraSelfieActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.BlenderCameraGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CameraGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageCameraGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageCameraSGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.ShapeCameraGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderVRect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.HefeEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatV4;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBlenderActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraCollageActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraCollageSActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraSettingsActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraShapeActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.GalleryActivity;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MirrorCameraActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The camera screens, started as their callers start them; the GL renderer is driven by hand. */
@RunWith(RobolectricTestRunner.class)
public class CamerasTest {

    @Before
    public void setUp() throws Exception {
        // the app's singletons outlive the test's application: start them afresh
        set(AppUtils.class, "instance", null);
        set(CfManager.class, "instance", null);
        // Camera 0 is a default CameraInfo and camera 1 faces front, so the switch button has a
        // second id to move to.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // The accelerometer lets the shake test deliver sensor events to whatever listener the
        // camera registers.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @Test
    public void eachCameraOpensWithItsPreviewSurfaceAndMenus() throws Exception {
        // Each row pairs a camera activity with the exact class its preview surface must have.
        Class[][] cameras = {{CameraSelfieActivity.class, BlenderCameraGLSV.class},
                {CameraBaseActivity.class, CameraGLSV.class}, {MirrorCameraActivity.class, CameraGLSV.class},
                {CameraBlenderActivity.class, BlenderCameraGLSV.class}, {CameraShapeActivity.class, ShapeCameraGLSV.class},
                {CameraCollageActivity.class, CollageCameraGLSV.class}, {CameraCollageSActivity.class, CollageCameraSGLSV.class}};
        for (Class[] camera : cameras) {
            Activity a = start(camera[0], new Intent());
            // assertSame on the classes rejects subclasses, so each camera must build exactly the
            // listed surface type.
            assertSame(camera[1], surface(a).getClass());
            // Read by reflection because mCamera is private; null would mean the camera was never
            // opened.
            assertTrue(get(a, "mCamera") != null);
            assertEquals(View.VISIBLE, a.findViewById(R.id.camera_settings_btn).getVisibility());
            // the selfie camera has no menu of its own; every other camera opens one from r1
            assertEquals(camera[0] == CameraSelfieActivity.class, a.findViewById(R.id.camera_r1_btn).getVisibility() != View.VISIBLE);
        }
    }

    @Test
    public void mirrorCameraSetsThePickedMirrorAndHalfEffectOnTheSurface() throws Exception {
        Activity a = start(MirrorCameraActivity.class, new Intent());
        // r1 opens the mirror list, and item 5 becomes both the surface's mirror and the stored
        // PREF_MIRROR_ID.
        click(a, R.id.camera_r1_btn);
        pick(a, 5);
        IOperation[] ops = ops(a);
        // With half effect on, slot 0 holds the effect and slot 1 holds the mirror.
        assertTrue(ops[1] instanceof RepeatV4);
        assertEquals(5, cf().getPrefValue("PREF_MIRROR_ID", 1));
        click(a, R.id.camera_effect_btn);
        // Unchecking the first toggle in the effect panel turns half effect off, after which the
        // mirror moves into slot 0.
        find(a.findViewById(R.id.operations_ll), CompoundButton.class).setChecked(false);
        assertTrue(ops(a)[0] instanceof RepeatV4);
    }

    @Test
    public void blenderCameraSetsThePickedBlenderOnTheSurface() throws Exception {
        Activity a = start(CameraBlenderActivity.class, new Intent());
        // r1 opens the blender list; item 2 must land in slot 1 and in PREF_BLENDER_ID.
        click(a, R.id.camera_r1_btn);
        pick(a, 2);
        assertTrue(ops(a)[1] instanceof BlenderVRect);
        assertEquals(2, cf().getPrefValue("PREF_BLENDER_ID", 1));
    }

    @Test
    public void shapeCameraSetsTheShapePickedInACategory() throws Exception {
        Activity a = start(CameraShapeActivity.class, new Intent());
        click(a, R.id.camera_r1_btn);
        pick(a, 2); // cool
        // Category 2 and then item 3 give the thumb 4.jpg, because file names count from 1, and a
        // stored id of 2003, which is 2 × 1000 + 3.
        pick(a, 3);
        IOperation[] ops = ops(a);
        assertEquals("thumbs/shapes/cool/4.jpg", ops[1].getThumbPath());
        // A shape alone still leaves an effect other than NoEffect in slot 0.
        assertFalse(ops[0] instanceof NoEffect);
        assertEquals(2003, cf().getPrefValue("PREF_SHAPE_ID", 0));
    }

    @Test
    public void gridCollageCameraSetsTheGridAndBackgroundPattern() throws Exception {
        Activity a = start(CameraCollageActivity.class, new Intent());
        click(a, R.id.camera_r1_btn);
        pick(a, 4);
        // assertSame shows the surface holds the helper's own grid object from its private grids
        // list, not a copy.
        assertSame(((List) get(helper(a), "grids")).get(4), ops(a)[1]);
        click(a, R.id.camera_frame_btn);
        // The frame button on the grid collage offers four background choices.
        assertEquals(4, find(a.findViewById(R.id.operations_ll), ListView.class).getCount());
        pick(a, 3); // pattern
        pick(a, 2);
        // The stored value is 0x1000000 plus the picked pattern index, so pattern 2 gives
        // 0x1000002.
        assertEquals(0x1000002, cf().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 0));
    }

    @Test
    public void curveCollageCameraSetsTheCurveAndOffersItsThreeOptions() throws Exception {
        Activity a = start(CameraCollageSActivity.class, new Intent());
        click(a, R.id.camera_r1_btn);
        pick(a, 1);
        // The picked curve reaches the surface through a queued GL event, so the queue is drained
        // before reading "curve".
        flush(surface(a));
        assertSame(((List) get(helper(a), "layouts")).get(1), get(surface(a), "curve"));
        click(a, R.id.camera_frame_btn);
        // The curve collage offers three background choices, one fewer than the grid collage.
        assertEquals(3, find(a.findViewById(R.id.operations_ll), ListView.class).getCount());
        pick(a, 2); // pattern
        pick(a, 4);
        // Pattern 4 stores 0x1000000 + 4.
        assertEquals(0x1000004, cf().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 0));
        // one press a part; the last saves the collage and the gallery shows that file
        Intent gallery = null;
        // At most ten presses; if no gallery intent ever appears, gallery stays null and the
        // following read fails on it.
        for (int part = 0; gallery == null && part < 10; part++) {
            capture(a);
            gallery = shadowOf(a).getNextStartedActivity();
        }
        assertTrue(((File) gallery.getSerializableExtra("INTENT_FILE")).length() > 0);
    }

    @Test
    public void selfieCameraSetsThePickedEffectAndFrame() throws Exception {
        Activity a = start(CameraSelfieActivity.class, new Intent());
        click(a, R.id.camera_effect_btn);
        // Effect item 3 must become a HefeEffect in slot 0.
        pick(a, 3);
        click(a, R.id.camera_frame_btn);
        // Frame item 2 maps to 2.png; unlike shapes, frame names are not shifted by one.
        pick(a, 2);
        IOperation[] ops = ops(a);
        assertTrue(ops[0] instanceof HefeEffect);
        assertEquals("thumbs/frames/2.png", ops[1].getThumbPath());
    }

    @Test
    public void previewOptionsChangeTheCamera() throws Exception {
        CameraBaseActivity a = start(CameraBaseActivity.class, new Intent());
        // A touch at (100, 120) of size 40 x 30 covers 80..120 horizontally and 105..135
        // vertically.
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = 100;
        at.y = 120;
        at.touchMajor = 40;
        at.touchMinor = 30;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[]{
                new MotionEvent.PointerProperties()}, new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0);
        Camera.Parameters params = a.getCamera().getParameters();
        // One focus area and auto focus are advertised on the shadow camera's parameters, and the
        // assertions below read both back.
        shadowOf(params).setMaxNumFocusAreas(1);
        shadowOf(params).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
        a.getCamera().setParameters(params);
        // The touch goes to the listener the camera set on the surface, not through the view's
        // event dispatch.
        shadowOf(surface(a)).getOnTouchListener().onTouch(surface(a), down);
        assertTrue(shadowOf(a.getCamera()).hasRequestedAutoFocus());
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, a.getCamera().getParameters().getFocusMode());
        // the touched pixels, 80..120 x 105..135, scaled to the camera's -1000..1000
        Rect area = a.getCamera().getParameters().getFocusAreas().get(0).rect;
        // Horizontal pixels map to -1000..1000: with a width of 720, 80 × 2000 / 720 − 1000 = 222
        // − 1000 = −778, using integer division.
        assertEquals(80 * 2000 / surface(a).getWidth() - 1000, area.left);
        // The bottom uses the height the same way: with 1280, 135 × 2000 / 1280 − 1000 = 210 −
        // 1000 = −790.
        assertEquals(135 * 2000 / surface(a).getHeight() - 1000, area.bottom);
        assertEquals(View.VISIBLE, a.findViewById(R.id.camera_focus).getVisibility());
        click(a, R.id.flash_mode_btn);
        pick(a, 1); // auto, on, off
        assertEquals(Camera.Parameters.FLASH_MODE_ON, a.getCamera().getParameters().getFlashMode());
        click(a, R.id.self_timer_btn);
        // Item 1 of the self-timer list stores a timer of 3.
        pick(a, 1);
        assertEquals(3, cf().getCameraSelfTimer());
        click(a, R.id.camera_resolution_btn);
        pick(a, 2); // 1:1
        // 1:1 gives the surface equal layout width and height.
        assertEquals(surface(a).getLayoutParams().width, surface(a).getLayoutParams().height);
        // The maximum is raised to 10 so that progress 4 is in range; the bar's listener must copy
        // it to the camera's zoom.
        a.getZoomSb().setMax(10);
        a.getZoomSb().setProgress(4);
        assertEquals(4, a.getCamera().getParameters().getZoom());
        // The back camera is kept so the test can show the switch replaced it with a different
        // Camera object.
        Camera back = a.getCamera();
        click(a, R.id.camera_switch_btn);
        assertEquals(1, cf().getCameraId());
        assertNotSame(back, a.getCamera());
        // The id opened last must be the front camera registered in setUp.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void randomButtonAndShakeSetAnEffectAndFrameUnlessShakeIsOff() throws Exception {
        CameraBaseActivity a = start(CameraBaseActivity.class, new Intent());
        // The random button stores a frame id, and the thumb path in slot 1 must match that id.
        click(a, R.id.camera_random_btn);
        int frame = cf().getPrefValue("PREF_FRAME_ID", -1);
        assertEquals("thumbs/frames/" + frame + ".png", ops(a)[1].getThumbPath());
        SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // -5 is a sentinel that a real frame id, always 0 or more here, never equals, so any
        // change shows a random pick happened.
        cf().setPrefValue("PREF_FRAME_ID", -5);
        // An acceleration of 25 on z counts as a shake while PREF_SHAKE_RANDOM is on.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{0, 0, 25}).build());
        assertTrue(cf().getPrefValue("PREF_FRAME_ID", -5) >= 0);
        cf().setPrefValue("PREF_FRAME_ID", -5);
        cf().setPrefValue("PREF_SHAKE_RANDOM", false);
        // With shake random off, even a stronger 50 must leave the sentinel untouched.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{0, 0, 50}).build());
        assertEquals(-5, cf().getPrefValue("PREF_FRAME_ID", -5));
    }

    @Test
    public void captureWritesThePictureAndOpensTheGallery() throws Exception {
        CameraBaseActivity a = start(CameraBaseActivity.class, new Intent());
        // capture() returns the file the helper was going to write before the press.
        File out = capture(a);
        assertTrue(out.length() > 0);
        // A plain capture with show-after-capture on finishes the camera and hands the file to the
        // gallery.
        assertTrue(a.isFinishing());
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(out, gallery.getSerializableExtra("INTENT_FILE"));
    }

    @Test
    public void captureRequestsAreAnsweredWithTheFile() throws Exception {
        // the collage editor's camera cell asks the plain camera for a picture
        CameraBaseActivity a = start(CameraBaseActivity.class, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        // A capture request hides the r1 menu button.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.camera_r1_btn).getVisibility());
        File out = capture(a);
        // A capture request answers the caller with RESULT_OK and the file, instead of opening the
        // gallery.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(out, shadowOf(a).getResultIntent().getSerializableExtra("INTENT_FILE"));
        assertTrue(out.length() > 0);
        // the selfie camera stays open and takes the next picture into a new file
        Activity selfie = start(CameraSelfieActivity.class, new Intent());
        File first = capture(selfie);
        assertTrue(first.length() > 0);
        assertFalse(selfie.isFinishing());
        // After a capture the selfie's helper has already moved on to a new output file.
        assertFalse(first.equals(get(helper(selfie), "outputFile")));
        // a file Uri is not taken as the output: the file it names stays as it was
        File named = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kept.txt");
        Files.write(named.toPath(), "kept".getBytes());
        Activity request = start(CameraSelfieActivity.class, new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(named)));
        File saved = capture(request);
        // "kept" is 4 bytes, so the named file was not overwritten.
        assertEquals(4, named.length());
        assertEquals(saved, shadowOf(request).getResultIntent().getSerializableExtra("INTENT_FILE"));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aFailedSaveIsToldAndAnswersTheRequestWithCancel() throws Exception {
        // a file where the save folder should be: no picture can be written
        File folder = Utils.getSaveFolder(RuntimeEnvironment.getApplication());
        // Both steps must succeed: delete fails on a missing or non-empty folder, so the save
        // folder has to exist and be empty here.
        assertTrue(folder.delete() && folder.createNewFile());
        for (Class cls : new Class[]{CameraBaseActivity.class, CameraSelfieActivity.class, CameraCollageSActivity.class}) {
            // Toasts are reset so the assertion sees only the toast from the activity of this
            // pass.
            ShadowToast.reset();
            Activity a = start(cls, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
            // The curve collage needs one press per part, so pressing stops as soon as the
            // activity finishes, up to ten presses.
            for (int part = 0; part < 10 && !a.isFinishing(); part++) {
                capture(a);
            }
            assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
            // The busy layer must either never have been created or have been removed from its
            // parent once the save failed.
            View busy = (View) get(helper(a), "busyLayer");
            assertTrue(busy == null || busy.getParent() == null);
        }
    }

    /** A device whose front camera can't be opened. */
    @Implements(Camera.class)
    public static class NoFrontCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            // Id 1 is the front camera from setUp; opening it throws, while other ids open through
            // the normal ShadowCamera.
            if (cameraId == 1) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }
    }

    @Test
    @Config(shadows = NoFrontCamera.class)
    public void aSwitchToACameraThatWontOpenKeepsTheIdAndHoldsNoReleasedCamera() throws Exception {
        for (Class cls : new Class[]{CameraBaseActivity.class, CameraSelfieActivity.class}) {
            Activity a = start(cls, new Intent());
            click(a, R.id.camera_switch_btn);
            // The stored camera id stays on the back camera when the switch fails.
            assertEquals(0, cf().getCameraId());
            // After a failed switch, the activity must not keep the camera it had already
            // released.
            assertNull(get(a, "mCamera"));
        }
    }

    @Test
    public void settingsChangeWhatTheCamerasRead() throws Exception {
        Activity blender = start(CameraBlenderActivity.class, new Intent());
        click(blender, R.id.camera_settings_btn);
        // The settings screen is built from the intent that the blender's settings button started.
        ActivityController<CameraSettingsActivity> mode1 = Robolectric.buildActivity(CameraSettingsActivity.class,
                shadowOf(blender).getNextStartedActivity()).setup();
        // Settings opened from the blender camera have no capture-N preference.
        assertNull(mode1.get().findPreference("PREF_CAPTURE_N"));
        // tap() flips show-after-capture and checks that the preference follows the checkbox.
        tap(mode1.get(), "PREF_SHOW_AFTER_CAPTURE");
        // The settings screen is closed before the next camera starts, so the new value is in
        // place when it reads its settings.
        mode1.pause().stop().destroy();
        CameraBaseActivity camera = start(CameraBaseActivity.class, new Intent());
        capture(camera);
        assertFalse(camera.isFinishing()); // no gallery after the capture now

        // the grid collage camera takes one cell per press until "capture N" is on
        Activity collage = start(CameraCollageActivity.class, new Intent());
        click(collage, R.id.camera_r1_btn);
        pick(collage, ((List) get(helper(collage), "grids")).size() - 1); // five cells
        CameraGLSV v = surface(collage);
        // One frame is drawn first so the collage surface is ready before the press.
        v.onDrawFrame(null);
        click(collage, R.id.camera_capture_ib);
        v.onDrawFrame(null);
        // With capture N off, the frame after a press leaves requestToCapture false.
        assertFalse((Boolean) get(v, "requestToCapture"));
        click(collage, R.id.camera_settings_btn);
        Intent intent = shadowOf(collage).getNextStartedActivity();
        // Settings opened from the grid collage camera carry mode 2 in INTENT_CAMERA_SETTINGS.
        assertEquals(2, intent.getIntExtra("INTENT_CAMERA_SETTINGS", 0));
        CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
        Preference random = settings.findPreference("PREF_RANDOM_EFFECT");
        // Random effect stays disabled until capture N is turned on.
        assertFalse(random.isEnabled());
        tap(settings, "PREF_CAPTURE_N");
        assertTrue(random.isEnabled());
        click(collage, R.id.camera_capture_ib);
        v.onDrawFrame(null);
        // With capture N on, the frame after a press leaves requestToCapture true.
        assertTrue((Boolean) get(v, "requestToCapture"));
    }

    // ------------------------------------------------------------------ helpers

    private static CfManager cf() {
        return CfManager.getInstantce();
    }

    /** Starts a camera and creates its GL surface, as the GL thread would once the view shows. */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        // The class is set on the given intent, so an action intent such as ACTION_IMAGE_CAPTURE
        // still opens the activity under test.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Posted setup work runs before the surface is touched.
        idle();
        CameraGLSV v = surface(a);
        // The GL thread's calls, played by hand: create the surface, then size it to a 720x1280
        // portrait.
        v.onSurfaceCreated(null, null);
        v.onSurfaceChanged(null, 720, 1280);
        // Waits for any GL events queued while the surface was created and sized.
        flush(v);
        return a;
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs every task that falls due, including
        // delayed posts within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void click(Activity a, int id) {
        // Every click is followed by an idle, so handlers' posted work has run before the next
        // assertion.
        a.findViewById(id).performClick();
        idle();
    }

    /** Picks item i of the open panel: a grid, a list of choices or a row of items. */
    private static void pick(Activity a, int i) {
        View panel = a.findViewById(R.id.operations_ll);
        // A grid or list is clicked by position; otherwise item i is the i-th child of the
        // horizontal scroll view's single child.
        AdapterView list = find(panel, AdapterView.class);
        if (list != null) {
            // The clicked view is null; position and id are both i.
            list.performItemClick(null, i, i);
        } else {
            ((ViewGroup) find(panel, HorizontalScrollView.class).getChildAt(0)).getChildAt(i).performClick();
        }
        idle();
    }

    private static void tap(CameraSettingsActivity s, String key) {
        // Idles first so the preference list is populated before its rows are searched.
        idle();
        ListView list = s.getListView();
        Preference p = s.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the Preference object, and every matching row is
            // clicked.
            if (list.getAdapter().getItem(i) == p) {
                list.performItemClick(null, i, i);
            }
        }
        boolean checked = ((CheckBoxPreference) p).isChecked();
        // The preference is read with the opposite of the checkbox as its default, so a missing
        // value fails the check.
        assertEquals(checked, cf().getPrefValue(key, !checked));
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first search that returns the first match in pre-order, the view itself included,
        // or null if nothing matches.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static CameraGLSV surface(Activity a) {
        // The preview surface is taken to be the first child of preview_rl.
        return (CameraGLSV) ((ViewGroup) a.findViewById(R.id.preview_rl)).getChildAt(0);
    }

    private static Object helper(Activity a) throws Exception {
        return get(a, "helper");
    }

    /** The operations on the surface's overlay. */
    private static IOperation[] ops(Activity a) throws Exception {
        // Flushes the GL queue first, so operation changes queued by a pick have reached the
        // overlay.
        flush(surface(a));
        return (IOperation[]) get(get(surface(a), "curOverlay"), "operations");
    }

    /** Presses the capture button and draws frames until the surface hands its picture over. */
    private static File capture(Activity a) throws Exception {
        CameraGLSV v = surface(a);
        // A frame is drawn before the press so the surface is ready to capture.
        v.onDrawFrame(null);
        // The output file is read before the press because a camera may switch to a new file once
        // a picture is taken.
        File out = (File) get(helper(a), "outputFile");
        click(a, R.id.camera_capture_ib);
        // The frame after the press performs the requested capture, and the idle then runs the
        // posted save and navigation.
        v.onDrawFrame(null);
        idle();
        return out;
    }

    private static void flush(CameraGLSV v) throws InterruptedException {
        // A marker event is queued, and the test waits up to five seconds for it to run; a timeout
        // fails the test.
        final CountDownLatch done = new CountDownLatch(1);
        v.queueEvent(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static Object get(Object o, String name) throws Exception {
        // Walks from the object's class up through its superclasses, so private fields of a base
        // class are found; a field in a subclass hides one of the same name higher up.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    private static void set(Class c, String name, Object value) throws Exception {
        // Only fields declared on c itself, and only static ones, because the target object is
        // null.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
