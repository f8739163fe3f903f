/*
 * Drives the photolib activities under Robolectric with native graphics: the gallery grid and its
 * camera button; the viewer's share, delete and edit buttons; the Home2BaseActivity pager and its
 * first-start copy; a picture shared from another app; and the home buttons for rating, contact,
 * sharing and more apps. Each test writes JPEG files with CollageEditorsTest.picture into the
 * app's root folder or the camera folder, starts an activity, clicks views and reads the started
 * intents from the shadows. setUp makes AsyncTasks run on the calling thread and initialises
 * AppUtils, and idle advances the main looper so that posted work runs before the assertions.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executor;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageEditorsTest;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MainActivity;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

/** The saved pictures' gallery and viewer, and the home screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryHomesTest {

    /**
     * The folder AppUtils reports as its root. The gallery and viewer tests write their pictures
     * here, and the first start and the shared-picture editor write their output here.
     */
    private File root;

    @Before
    public void setUp() {
        // the homes' tasks run at once, so none is left running into the next test
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Running the command inline means a task's background part finishes within the
                // execute call itself.
                command.run();
            }
        });
        // AppUtils is initialised before getInstantce is asked for the root folder.
        AppUtils.init(RuntimeEnvironment.getApplication());
        root = AppUtils.getInstantce().getRootFolder();
    }

    private static void idle() {
        // idleFor runs whatever the main looper has due within the next second of its clock,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void galleryListsTheSavedPicturesAndItsCameraButtonOpensTheNamedCamera() throws Exception {
        CollageEditorsTest.picture(root, "a.jpg");
        CollageEditorsTest.picture(root, "b.jpg");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();

        GridView grid = (GridView) gallery.findViewById(R.id.photo_gv);
        // Two pictures written give two grid entries.
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 1 opens the viewer with INTENT_POSITION 1, so the viewer is told which
        // picture to show by its index in the list.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("INTENT_POSITION", -1));

        gallery.findViewById(R.id.btn_gallery_camera).performClick();
        assertEquals("org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBaseActivity",
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // the corephoto gallery shares the layout; its camera button does nothing
        org.dorridex.photobooster.editor.mirrorphoto.corephoto.GalleryActivity core = Robolectric.buildActivity(
                org.dorridex.photobooster.editor.mirrorphoto.corephoto.GalleryActivity.class).setup().get();
        core.findViewById(R.id.btn_gallery_camera).performClick();
        // A null next intent means the click started no activity.
        assertEquals(null, shadowOf(core).getNextStartedActivity());
    }

    @Test
    public void viewerSharesOnePictureAndDeletesOneAfterConfirming() throws Exception {
        CollageEditorsTest.picture(root, "a.jpg");
        File second = CollageEditorsTest.picture(root, "b.jpg");
        // The share check below expects b.jpg at position 1, and INTENT_IS_AFTER_EDIT is given as
        // false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("INTENT_POSITION", 1).putExtra("INTENT_IS_AFTER_EDIT", false);
        PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();

        viewer.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The share goes through a chooser, and the SEND intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is shared by a content URI from the app's file provider, whose last segment
        // is the file name.
        assertEquals("org.dorridex.photobooster.editor.fileprovider", stream.getAuthority());
        assertEquals("b.jpg", stream.getLastPathSegment());

        viewer.findViewById(R.id.btn_delete).performClick();
        // The first click only asks for confirmation, so the file stays until the positive button
        // is pressed.
        assertTrue(second.exists());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs what the confirmation posted before the file is checked.
        idle();
        assertFalse(second.exists());
        // The deleted path is handed to the media scanner, and the viewer closes itself.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(second.getAbsolutePath()));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerOpensTheMirrorShapeAndAdjustEditorsOnThePicture() throws Exception {
        File only = CollageEditorsTest.picture(root, "a.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("INTENT_POSITION", 0);
        PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // Each button is paired by index with the editor class it must start.
        int[] buttons = {R.id.btn_edit, R.id.btn_shape_edit, R.id.btn_adjust};
        String[] editors = {"org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity",
                PhotoShapeBaseActivity.class.getName(), PhotoAdjustBaseActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            viewer.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult edit = shadowOf(viewer).getNextStartedActivityForResult();
            assertEquals(editors[i], edit.intent.getComponent().getClassName());
            // Every editor is started for a result with request code 1.
            assertEquals(1, edit.requestCode);
            // the editor overwrites the picture and comes back to the viewer
            assertEquals(only, edit.intent.getSerializableExtra("INTENT_FILE"));
            assertEquals(only, ((Object[]) edit.intent.getSerializableExtra("INTENT_FILES"))[0]);
            assertTrue(edit.intent.getBooleanExtra("INTENT_DONE_TO_FINISH", false));
        }
    }

    @Test
    public void home2PagesThroughTheCameraPicturesAndCopiesItsDemoPictures() throws Exception {
        // Three pictures are written to the public DCIM/Camera folder, which is where the home
        // pager reads from.
        File camera = Environment.getExternalStoragePublicDirectory("/DCIM/Camera/");
        for (int i = 0; i < 3; i++) {
            CollageEditorsTest.picture(camera, "IMG_" + i + ".jpg");
        }
        // the first start (the preferences outlive a test in CfManager)
        CfManager.getInstantce().setPrefValue("PREF_IS_FIRST_START", true);
        Home2BaseActivity home = Robolectric.buildActivity(Home2BaseActivity.class).setup().get();
        // idle lets the first-start work and the pager's loading run before anything is checked.
        idle();

        ViewPager pager = (ViewPager) home.findViewById(R.id.photos_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // With camera pictures present, the pager is shown and the ad view is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // The next page wraps after the last one: current 2 gives (2 + 1) % 3 = 0.
        int next = (pager.getCurrentItem() + 1) % 3;
        pager.setCurrentItem(next);
        idle();
        assertEquals(next, pager.getCurrentItem());
        boolean shown = false;
        // The fragment manager's list can hold null slots, which are skipped. The page whose
        // ARG_FILE matches the selected picture must have a drawable in its image view.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page == null) {
                continue;
            }
            File file = (File) page.getArguments().getSerializable("ARG_FILE");
            if (file.getName().equals("IMG_" + next + ".jpg")) {
                shown = ((ImageView) page.getView().findViewById(R.id.fragment_photo_iv)).getDrawable() != null;
            }
        }
        assertTrue(shown);

        // the first start copies the background pictures into the app's folder
        assertTrue(new File(root, "0001.jpg").length() > 0);
        assertTrue(new File(root, "0003.jpg").exists());
    }

    @Test
    public void aPictureSharedFromAnotherAppOpensTheEditorItsHomeNames() throws Exception {
        // The shared picture lies in the cache folder, outside the root folder.
        File shared = CollageEditorsTest.picture(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
        Uri uri = Uri.fromFile(shared);
        // as the system hands a share over: the stream also as the intent's clip
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
        send.setClipData(ClipData.newRawUri(null, uri));
        Home2BaseActivity home = Robolectric.buildActivity(Home2BaseActivity.class, send).setup().get();

        Intent started = shadowOf(home).getNextStartedActivity();
        // Home2BaseActivity sends the share to PhotoFiltersBaseActivity, with the shared file as
        // the first input and an output file in the root folder as INTENT_FILE.
        assertEquals(PhotoFiltersBaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(shared, ((Object[]) started.getSerializableExtra("INTENT_FILES"))[0]);
        assertEquals(root, ((File) started.getSerializableExtra("INTENT_FILE")).getParentFile());

        // the editor bakes a filter into each part of its layout, then saves the picture
        PhotoFiltersBaseActivity editor = Robolectric.buildActivity(PhotoFiltersBaseActivity.class, started)
                .setup().get();
        EditorBaseGLSV surface = CollageEditorsTest.show(editor, 200);
        surface.onDrawFrame(null);
        CollageEditorsTest.flush(surface);
        // After done is clicked, another frame is drawn and the looper idled before the output
        // file is checked for content.
        editor.findViewById(R.id.action_done).performClick();
        surface.onDrawFrame(null);
        idle();
        File output = (File) started.getSerializableExtra("INTENT_FILE");
        assertTrue(output.length() > 0);
        assertTrue(editor.isFinishing());

        // HomeBaseActivity (the launcher takes the shares) opens its home's editor: here the mirror editor
        MainActivity mirrorHome = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        Intent mirror = shadowOf(mirrorHome).getNextStartedActivity();
        assertEquals(MirrorEditorActivity.class.getName(), mirror.getComponent().getClassName());
        // MainActivity hands on the same shared file as the first INTENT_FILES entry.
        assertEquals(shared, ((Object[]) mirror.getSerializableExtra("INTENT_FILES"))[0]);
    }

    @Test
    public void homesOpenRateFeedbackShareAndMoreApps() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_rate).performClick();
        // Rate opens the app's own package page through a market URI.
        assertEquals("market://details?id=org.dorridex.photobooster.editor",
                shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.btn_contact).performClick();
        // Contact and share both go through a chooser, so the wrapped intent is read from
        // EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        home.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=org.dorridex.photobooster.editor"));

        Home2BaseActivity home2 = Robolectric.buildActivity(Home2BaseActivity.class).setup().get();
        // The gift button shows a popup menu, and its more-apps item opens a market publisher
        // search.
        home2.findViewById(R.id.bt_home_gift).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        popup.getMenu().performIdentifierAction(R.id.btn_more_apps, 0);
        Intent more = shadowOf(home2).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("market://search?q=pub:"));
    }
}
