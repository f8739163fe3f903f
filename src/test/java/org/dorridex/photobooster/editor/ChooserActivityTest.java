/*
 * Drives ChooserActivity through Robolectric the way a user would. It taps tiles and opens the
 * camera/gallery panel, then feeds fake activity results back with receiveResult and checks which
 * screen, action and request code come next. setUp grants the runtime permissions, writes a
 * three-byte photo.jpg into the cache and registers a gallery app for the pick intent. Robolectric
 * queues every started activity, and next() takes entries from that queue, so each check on next()
 * also uses up its entry, and a null from next() proves nothing else was started.
 */
package org.dorridex.photobooster.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import cn.nekocode.badge.BadgeDrawable;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.dorridex.photobooster.editor.birthdays.activities.BirthdayMainActivity;
import org.dorridex.photobooster.editor.blendereffect.BlenderMainActivity;
import org.dorridex.photobooster.editor.blendereffect.OverlayMainActivity;
import org.dorridex.photobooster.editor.effect.pip.PIPActivity;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.effect.views.CenterDrawableButton;
import org.dorridex.photobooster.editor.gif.GifActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraSelfieActivity;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MirrorCameraActivity;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBlenderActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraShapeActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.Home2BaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.HomeBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.Photo2ContainerActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoShapeBaseActivity;
import org.dorridex.photobooster.editor.notification.ShowInformationActivity;
import org.dorridex.photobooster.editor.quotes.MessagesActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The launcher as the app starts it: its tiles, the camera/gallery panel, its results and incoming intents. */
@RunWith(RobolectricTestRunner.class)
public class ChooserActivityTest {
    /**
     * These are the implicit actions the panel starts; target() returns them for intents that have
     * no component.
     */
    private static final String CAMERA = MediaStore.ACTION_IMAGE_CAPTURE;
    private static final String PICK = Intent.ACTION_PICK;
    /**
     * Order matters here, because the launcher's permission request is compared against this array
     * element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private Application app;
    private File photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted by default so that most tests start without a permission request; the
        // first-start test denies the permissions again.
        shadowOf(app).grantPermissions(PERMISSIONS);
        photo = new File(app.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // The bytes need not form a real image, since the tests only pass this file along and
        // check its path or whether it exists.
        out.write(new byte[]{1, 2, 3});
        out.close();
        // a gallery app, which the launcher asks for before it opens the picker
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        // Registered for exactly the intent EasyImage builds, ACTION_PICK on the external images
        // URI, so canDeviceHandleGallery returns true.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
    }

    private ChooserActivity start(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out
        // and shown before any assertion.
        return Robolectric.buildActivity(ChooserActivity.class, intent).setup().get();
    }

    private ChooserActivity launch() {
        // The intent carries the launcher action and category, as at a normal app start.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static ShadowActivity.IntentForResult next(Activity a) {
        // Removes and returns the next recorded start, or null when none is left.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** The started screen's class, or the action of an implicit intent. */
    private static String target(ShadowActivity.IntentForResult started) {
        Intent i = started.intent;
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    private static void tap(Activity a, int id) {
        // performClick runs the listener synchronously; anything the listener posts to the looper
        // still needs idle() to run.
        a.findViewById(id).performClick();
    }

    private static boolean panelShown(Activity a) {
        // isShown also checks the button's parents, so it tracks the visibility of the whole
        // panel.
        return a.findViewById(R.id.cameraCDButton).isShown();
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then, which is
        // how delayed posts and panel animations complete.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** A panel button's icon comes back to the same place when the button is laid out again at a size it had. */
    @Test
    public void panelButtonIconKeepsItsPlaceOverNewLayouts() {
        // The button is laid out 200, then 300, then 200 pixels wide; the icon's bounds after the
        // third layout must equal those after the first, so its place depends only on the current
        // size.
        CenterDrawableButton button = new CenterDrawableButton(app);
        ColorDrawable icon = new ColorDrawable();
        icon.setBounds(0, 0, 24, 24);
        button.setCompoundDrawables(icon, null, null, null);
        button.layout(0, 0, 200, 72);
        Rect first = icon.copyBounds();
        button.layout(0, 0, 300, 72);
        button.layout(0, 0, 200, 72);
        assertEquals(first, icon.copyBounds());
    }

    @Test
    public void startsOnTheLauncherWithItsTilesBadgesAndTheRatingScreenOnTheEighthStart() {
        // The stored new-GIFs flag gives the GIF tile the badge checked below.
        Utils.saveValue(app, "choose_new_gifs", true);
        // Denied so that the first launch asks for all three permissions.
        shadowOf(app).denyPermissions(PERMISSIONS);
        // the launcher and the three homes
        Set<String> launchers = new HashSet<String>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            launchers.add(info.activityInfo.name);
        }
        // The set comparison ignores order but fails on any extra or missing launcher entry.
        assertEquals(new HashSet<String>(Arrays.asList(ChooserActivity.class.getName(), HomeBaseActivity.class.getName(),
                org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MainActivity.class.getName(),
                Home2BaseActivity.class.getName())), launchers);
        ChooserActivity a = launch();
        // A permission request shows up as a start-for-result that carries the requested names, so
        // the first next() returns that request.
        assertArrayEquals(PERMISSIONS, next(a).intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Granting here keeps the later launches in the loop from queuing a permission request,
        // which would break their null checks.
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] tiles = {R.id.tvSelfieCamera, R.id.tvPIP, R.id.tvBeauty, R.id.tvCollage, R.id.tvMirror, R.id.tvBlender,
                R.id.tvShape, R.id.tvBlenderWithBG, R.id.tvOverlay, R.id.tvGif, R.id.tvMessages, R.id.tvBirthday,
                R.id.tvFeedback, R.id.tvFacebook, R.id.tvNotification, R.id.tvPrivacyPolicy};
        for (int id : tiles) {
            assertTrue(a.findViewById(id).isShown());
        }
        assertFalse(panelShown(a));
        assertTrue(((ImageView) a.findViewById(R.id.ivGif)).getDrawable() instanceof BadgeDrawable);
        // the first run marks Overlay as new
        assertTrue(((ImageView) a.findViewById(R.id.ivOverlay)).getDrawable() instanceof BadgeDrawable);
        // PIP is not marked new, so its badge view has no drawable.
        assertNull(((ImageView) a.findViewById(R.id.ivPIP)).getDrawable());
        // Nothing else was started at the first start, so no rating screen yet.
        assertNull(next(a));

        // The start count carries over between activity instances: launches 2 to 7 start nothing,
        // and the 8th starts the rating screen.
        for (int n = 2; n <= 8; n++) {
            ShadowActivity.IntentForResult started = next(launch());
            if (n < 8) {
                assertNull(started);
            } else {
                assertEquals(FeaturesRatingDialogActivity.class.getName(), target(started));
            }
        }
    }

    @Test
    public void eachTileLeadsToItsScreenAndThePanelTilesToTheCameraOrThePicker() {
        ChooserActivity a = launch();
        // These tiles open a screen directly; the last two start an implicit VIEW intent, so
        // target() returns the action instead of a class.
        Object[][] screens = {{R.id.tvSelfieCamera, CameraSelfieActivity.class.getName()},
                {R.id.tvCollage, MainActivity.class.getName()}, {R.id.tvBirthday, BirthdayMainActivity.class.getName()},
                {R.id.tvFeedback, FeaturesRatingDialogActivity.class.getName()},
                {R.id.tvFacebook, Intent.ACTION_VIEW}, {R.id.tvPrivacyPolicy, Intent.ACTION_VIEW}};
        for (Object[] screen : screens) {
            tap(a, (Integer) screen[0]);
            assertEquals(screen[1], target(next(a)));
        }
        // The notification tile opens the information page with its url extra set.
        tap(a, R.id.tvNotification);
        Intent info = next(a).intent;
        assertEquals(ShowInformationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("http://www.google.com", info.getStringExtra("url"));

        // GIFs and Messages only when online
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the two taps below start nothing, so next() returns null.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(a, R.id.tvGif);
        tap(a, R.id.tvMessages);
        assertNull(next(a));
        // A connected Wi-Fi NetworkInfo is enough to pass the online check; no real network is
        // used.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tap(a, R.id.tvGif);
        assertEquals(GifActivity.class.getName(), target(next(a)));
        tap(a, R.id.tvMessages);
        assertEquals(MessagesActivity.class.getName(), target(next(a)));

        // tile, what Camera starts (request code), what Gallery starts (request code)
        Object[][] panel = {{R.id.tvPIP, CAMERA, 2924, PICK, 9068}, {R.id.tvBeauty, CAMERA, 2924, PICK, 9068},
                {R.id.tvMirror, MirrorCameraActivity.class.getName(), 101, PICK, 9068},
                {R.id.tvBlender, CameraBlenderActivity.class.getName(), 101, Photo2ContainerActivity.class.getName(), -1},
                {R.id.tvShape, CameraShapeActivity.class.getName(), -1, Intent.ACTION_CHOOSER, 102},
                {R.id.tvBlenderWithBG, CAMERA, 2924, PICK, 9068}, {R.id.tvOverlay, CAMERA, 2924, PICK, 9068}};
        // 2924 and 9068 are EasyImage's camera and gallery request codes, and -1 means the screen
        // was started with plain startActivity, without a result.
        for (Object[] tile : panel) {
            tap(a, (Integer) tile[0]);
            assertTrue(panelShown(a));
            // Back with the panel open hides the panel instead of finishing the activity; idle
            // lets the hiding finish.
            a.onBackPressed();
            idle(1000);
            assertFalse(panelShown(a));
            assertFalse(a.isFinishing());
            // Button 0 is Camera and 1 is Gallery; each pass reopens the panel because choosing
            // either button closes it.
            for (int button = 0; button < 2; button++) {
                tap(a, (Integer) tile[0]);
                tap(a, button == 0 ? R.id.cameraCDButton : R.id.galleryCDButton);
                idle(1000);
                assertFalse(panelShown(a));
                ShadowActivity.IntentForResult started = next(a);
                // In each row the camera target and code sit at 1 and 2 and the gallery ones at 3
                // and 4, so 1 + 2 * button and 2 + 2 * button pick the pair; for button 1 that
                // gives 3 and 4.
                assertEquals(tile[1 + 2 * button], target(started));
                assertEquals(tile[2 + 2 * button], started.requestCode);
            }
        }
        // the panel is closed: Back leaves the launcher
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachCameraResultOpensTheEditorOfItsTile() {
        ChooserActivity a = launch();
        // a shape picked from the gallery: the shape editor
        tap(a, R.id.tvShape);
        tap(a, R.id.galleryCDButton);
        // The result is delivered against the intent just started, as if the picker returned the
        // photo's file URI.
        shadowOf(a).receiveResult(next(a).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(PhotoShapeBaseActivity.class.getName(), target(next(a)));

        // then the Mixer camera's photo: the default editor; the Mirror camera's: the mirror editor
        Object[][] cameras = {{R.id.tvBlender, PhotoEditorBaseActivity.class.getName()},
                {R.id.tvMirror, MirrorEditorActivity.class.getName()}};
        for (Object[] camera : cameras) {
            tap(a, (Integer) camera[0]);
            tap(a, R.id.cameraCDButton);
            // The camera screens of these tiles hand back the file in an INTENT_FILE extra, and
            // the editor must receive it as the first element of an INTENT_FILES array.
            shadowOf(a).receiveResult(next(a).intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_FILE", photo));
            Intent editor = next(a).intent;
            assertEquals(camera[1], editor.getComponent().getClassName());
            assertEquals(photo, ((File[]) editor.getSerializableExtra("INTENT_FILES"))[0]);
            // Exactly one editor is started for each camera result.
            assertNull(next(a));
        }
    }

    @Test
    public void beautyPickGoesToTheEditorWhoseResultIsSavedOrShared() {
        ChooserActivity a = launch();
        tap(a, R.id.tvBeauty);
        tap(a, R.id.galleryCDButton);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Supplies the bytes the content resolver returns for the picked URI, since the 9068
        // request makes EasyImage copy from that stream.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{4, 5, 6}));
        shadowOf(a).receiveResult(next(a).intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult editing = next(a);
        assertEquals(AdobeImageEditorActivity.class.getName(), target(editing));
        assertEquals(ChooserActivity.REQUEST_FOR_AVIARY, editing.requestCode);
        // The editor's data is the copy in the cache folder, and that file must exist for the save
        // step later.
        String path = editing.intent.getData().getPath();
        assertTrue(new File(path).exists());
        // Built only to read its result code and result intent, which are then fed back to the
        // launcher as the editor's answer.
        Activity editor = Robolectric.buildActivity(AdobeImageEditorActivity.class, editing.intent).create().get();

        // Each pass delivers the editor's result again and taps one button of the dialog it
        // raises; the checks below expect one pass to save and the other to share.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            shadowOf(a).receiveResult(editing.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            // idle(0) runs what the click posted without moving the clock.
            idle(0);
        }
        // Save, into the save folder
        String saved = new File(Utils.getSaveFolder(app), new File(path).getName()).getPath();
        // The saved copy keeps the editor file's name inside the save folder.
        assertTrue(new File(saved).exists());
        assertEquals("Image is saved at " + saved, ShadowToast.getTextOfLatestToast());
        // The shadow records every path passed to MediaScannerConnection.scanFile.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
        // Share
        Intent chooser = next(a).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream goes through the app's FileProvider authority.
        assertEquals(app.getPackageName() + ".fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void blendAndOverlayGoThroughTheCropScreenToTheirEditor() throws Exception {
        ChooserActivity a = launch();
        // Blend with a background, from the camera
        tap(a, R.id.tvBlenderWithBG);
        tap(a, R.id.cameraCDButton);
        ShadowActivity.IntentForResult camera = next(a);
        // Writes bytes through the content URI the launcher gave the camera, as a camera app
        // would; a zero-length file would be reported as a picker error.
        OutputStream shot = app.getContentResolver().openOutputStream(
                (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shot.write(new byte[]{7, 8});
        shot.close();
        // A null result intent is enough for the camera, because EasyImage reads the stored path
        // instead.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertCropThenEditor(a, BlenderMainActivity.class.getName(), Utils.BLENDER_IMAGE_PATH, ChooserActivity.REQUEST_CODE_FOR_BLENDER);

        // Overlay, from the gallery
        tap(a, R.id.tvOverlay);
        tap(a, R.id.galleryCDButton);
        shadowOf(a).receiveResult(next(a).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertCropThenEditor(a, OverlayMainActivity.class.getName(), Utils.OVERLAY_IMAGE_PATH, ChooserActivity.REQUEST_CODE_FOR_OVERLAY);
    }

    private void assertCropThenEditor(ChooserActivity a, String editor, String extra, int requestCode) {
        // Shared by the blend and overlay paths: checks that the crop screen starts with the
        // cropper's request code, answers it, then checks the editor, its request code and the
        // cropped path extra.
        ShadowActivity.IntentForResult crop = next(a);
        assertEquals(CropImageActivity.class.getName(), target(crop));
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // as the crop screen returns it
        File cropped = new File(app.getCacheDir(), "cropped.jpg");
        // Answers under the cropper's result-URI key; the editor must receive the file URI's
        // absolute path as a plain string.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", Uri.fromFile(cropped)));
        ShadowActivity.IntentForResult opened = next(a);
        assertEquals(editor, target(opened));
        assertEquals(requestCode, opened.requestCode);
        assertEquals(cropped.getAbsolutePath(), opened.intent.getStringExtra(extra));
    }

    @Test
    public void sharedPicturesAndPathExtrasOpenTheirScreenAndActivityPipOpensThePanel() {
        Uri shared = Uri.parse("content://media/external/images/media/9");
        shadowOf(app.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(new byte[]{1}));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared)
                .putExtra("CROP", "1");
        // Puts the stream into ClipData as well, as the platform does before delivering a SEND
        // intent.
        send.migrateExtraStreamToClipData();
        ChooserActivity a = start(send);
        ShadowActivity.IntentForResult editing = next(a);
        assertEquals(AdobeImageEditorActivity.class.getName(), target(editing));
        assertEquals(shared, editing.intent.getData());
        // The CROP extra limits the editor's tool list to just CROP.
        assertArrayEquals(new String[]{"CROP"}, editing.intent.getStringArrayExtra("tools-list"));
        assertNull(next(a));

        String path = photo.getAbsolutePath();
        // Path extras and the screen each one opens; -1 again means the screen was started without
        // a result.
        Object[][] extras = {{"MIRROR", MirrorEditorActivity.class.getName(), -1},
                {"PIP", PIPActivity.class.getName(), -1},
                {"BLENDER_BG", BlenderMainActivity.class.getName(), ChooserActivity.REQUEST_CODE_FOR_BLENDER},
                {"OVERLAY", OverlayMainActivity.class.getName(), ChooserActivity.REQUEST_CODE_FOR_OVERLAY}};
        for (Object[] extra : extras) {
            // Each iteration starts a fresh launcher whose intent carries only that extra.
            ShadowActivity.IntentForResult opened = next(start(new Intent().putExtra((String) extra[0], path)));
            assertEquals(extra[1], target(opened));
            assertEquals(extra[2], opened.requestCode);
        }
        // The PIP path reaches PIPActivity unchanged under Utils.PIP_IMAGE_PATH.
        assertEquals(path, next(start(new Intent().putExtra("PIP", path))).intent.getStringExtra(Utils.PIP_IMAGE_PATH));
        File mirrored = ((File[]) next(start(new Intent().putExtra("MIRROR", path))).intent.getSerializableExtra("INTENT_FILES"))[0];
        assertEquals(photo, mirrored);

        // from the information page: the PIP panel opens after 500 ms; a picked photo opens PIP
        a = start(new Intent().putExtra("activity", "pip"));
        // The activity extra is the one ShowInformationActivity's button puts on its intent;
        // before the looper advances, the delayed panel is still hidden.
        assertFalse(panelShown(a));
        idle(500);
        assertTrue(panelShown(a));
        tap(a, R.id.galleryCDButton);
        shadowOf(a).receiveResult(next(a).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent pip = next(a).intent;
        assertEquals(PIPActivity.class.getName(), pip.getComponent().getClassName());
        // The picked photo reaches PIP as EasyImage's copy, whose path must exist.
        assertTrue(new File(pip.getStringExtra(Utils.PIP_IMAGE_PATH)).exists());
    }
}
