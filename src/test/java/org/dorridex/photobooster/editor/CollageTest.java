package org.dorridex.photobooster.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;


import org.dorridex.contentserver.AppContentServer;
import org.dorridex.contentserver.ContentServer;
import org.dorridex.photobooster.editor.blendereffect.BlenderMainActivity;
import org.dorridex.photobooster.editor.blendereffect.OverlayMainActivity;
import org.dorridex.photobooster.editor.classes.StickerImageView;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The collage editor, its panels, the blender and overlay screens and the frame list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /**
     * Shared by every test in the class; it is started once before any test and stopped once after
     * all of them.
     */
    static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }


    /**
     * Robolectric's paused looper holds posted work until it is idled; this runs everything queued
     * so far.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), and idles the main looper each round
     * so results that background loads post back get delivered. A final check fails with "timed
     * out".
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Writes a solid-colour PNG of the given size into the app's cache folder, overwriting any
     * file of the same name, and returns it so it can be handed over as a file Uri.
     */
    static File picture(String name, int w, int h, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /**
     * Calls onTouchEvent directly, so parent interception and touch listeners are skipped. The
     * event is recycled as soon as the call returns, so a handler must copy whatever it needs from
     * it.
     */
    static void touch(View v, int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    /** Starts the editor as the launcher does (no extras) and picks photos through its gallery. */
    static MainActivity collageWithPhotos(int... colors) throws Exception {
        // Started without extras, the editor asks for the first photo by itself, so only photos
        // after the first need the photo button.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        for (int i = 0; i < colors.length; i++) {
            if (i > 0) a.findViewById(R.id.collageButtonPhoto).performClick();
            // Each request must be a pick for result. The answer is a file Uri to a 120x90 PNG
            // named after its index, filled with that photo's colour.
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File f = picture("photo" + i + ".png", 120, 90, colors[i]);
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
        idle();
        return a;
    }

    /**
     * Relies on the layer's child order, as the tests use it: 0 is the background, 1 the shadow, 2
     * the group of cell views and 3 the border.
     */
    static ViewGroup cells() {
        return (ViewGroup) WorkSpace.workLayer.getChildAt(2);
    }

    @Test
    public void collageLayoutShowsPhotosAndDividerDragsResizeCells() throws Exception {
        MainActivity a = collageWithPhotos(Color.RED, Color.GREEN, Color.BLUE);
        a.findViewById(R.id.collageButtonLayout).performClick();
        idle();
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        assertEquals(63, grid.getAdapter().getCount());
        grid.performItemClick(null, 5, 5); // position 5 is layout 7: three cells side by side
        idle();
        assertEquals(7, a.previouseSelectedGridNumber);
        // Each cell must show the very bitmap instance of the slot with the same index, in the
        // order the photos were picked.
        assertEquals(3, cells().getChildCount());
        for (int i = 0; i < 3; i++) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) cells().getChildAt(i)).getDrawable()).getBitmap();
            assertSame(WorkSpace.imageBitmaps[i], shown);
        }
        // Confirms that slot 2 really holds the third, blue photo.
        assertEquals(Color.BLUE, WorkSpace.imageBitmaps[2].getPixel(5, 5));

        a.findViewById(R.id.collageButtonLayout).performClick(); // closes the panel: the grid takes touches
        idle();
        int w = WorkSpace.width;
        // In three equal columns the first divider lies at a third of the width, for example 300
        // when the width is 900; a touch there picks it up.
        float line = w / 3f;
        RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) cells().getChildAt(0).getLayoutParams();
        int right = first.rightMargin;
        // Dragging the divider 30 px right widens the first cell, so its right margin must shrink
        // by 30, within 1 px of rounding.
        touch(WorkSpace.workLayer, MotionEvent.ACTION_DOWN, line, 50, 0);
        touch(WorkSpace.workLayer, MotionEvent.ACTION_MOVE, line + 30, 50, 10);
        touch(WorkSpace.workLayer, MotionEvent.ACTION_UP, line + 30, 50, 20);
        first = (RelativeLayout.LayoutParams) cells().getChildAt(0).getLayoutParams();
        assertEquals(right - 30, first.rightMargin, 1);
        // Past the next line the middle cell would vanish: the line stays.
        touch(WorkSpace.workLayer, MotionEvent.ACTION_DOWN, line + 30, 50, 30);
        // This move would carry the divider to 2w/3 + 30, past the second divider at 2w/3.
        touch(WorkSpace.workLayer, MotionEvent.ACTION_MOVE, line + 30 + w / 3f, 50, 40);
        first = (RelativeLayout.LayoutParams) cells().getChildAt(0).getLayoutParams();
        // The refused move leaves the margin where the first drag put it.
        assertEquals(right - 30, first.rightMargin, 1);
    }

    @Test
    public void styleSlidersColoursFramesAndRatios() throws Exception {
        MainActivity a = collageWithPhotos(Color.RED, Color.GREEN);
        a.findViewById(R.id.collageButtonStyle).performClick();
        idle();
        ((SeekBar) a.findViewById(R.id.seekBarCorner)).setProgress(50);
        ((SeekBar) a.findViewById(R.id.seekBarBorder)).setProgress(50);
        ((SeekBar) a.findViewById(R.id.seekBarShadow)).setProgress(100);
        // The sliders are scaled: corner progress 50 gives 25, border progress 50 gives 0.05, and
        // shadow progress 100 gives 5.
        assertEquals(25f, WorkSpace.cornerRadius, 0.01);
        assertEquals(0.05f, WorkSpace.lineThinkness, 0.001);
        assertEquals(5f, WorkSpace.shadowSize, 0.01);
        RelativeLayout.LayoutParams cell = (RelativeLayout.LayoutParams) cells().getChildAt(0).getLayoutParams();
        // The border is a fraction of the width, truncated to pixels; a width of 900 would give
        // 0.05 * 900 = 45 px.
        assertEquals((int) (0.05f * WorkSpace.width), cell.leftMargin);
        assertNotNull(WorkSpace.workLayer.getChildAt(1).getBackground()); // the shadow

        View background = WorkSpace.workLayer.getChildAt(0);
        ((SeekBar) a.findViewById(R.id.seekBarStyleColor)).setProgress(3);
        // The colour slider's progress indexes selColors, and the background becomes a plain
        // colour drawable.
        assertEquals(WorkSpace.selColors[3], ((android.graphics.drawable.ColorDrawable) background.getBackground()).getColor());
        LinearLayout patterns = (LinearLayout) a.findViewById(R.id.linearLayoutStyleBgButtons);
        // Choosing a pattern replaces the colour with a bitmap background.
        patterns.getChildAt(1).performClick();
        assertTrue(background.getBackground() instanceof BitmapDrawable);

        final ImageView border = (ImageView) WorkSpace.workLayer.getChildAt(3);
        LinearLayout frames = (LinearLayout) a.findViewById(R.id.linearLayoutStyleFrameButtons);
        assertEquals(13, frames.getChildCount()); // download, none, 11 bundled
        // A bundled frame fills the border view, and the "none" button at position 1 clears it
        // again.
        frames.getChildAt(2).performClick();
        assertNotNull(border.getDrawable());
        frames.getChildAt(1).performClick();
        assertNull(border.getDrawable());
        frames.getChildAt(0).performClick(); // download: the online frame list, for a result
        Intent download = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DownloadFrameActivity.class.getName(), download.getComponent().getClassName());
        // The answer uses the result code and extra that the frame list returns in
        // downloadFrameListsTheServersFramesAndReturnsOne. The frame loads asynchronously from the
        // local server, so the test polls for the drawable.
        shadowOf(a).receiveResult(download, 90, new Intent().putExtra("fullImagePath", "http://127.0.0.1:8765/img/frames/frame_1.png"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return border.getDrawable() != null; }
        });

        LinearLayout ratios = (LinearLayout) a.findViewById(R.id.linearLayoutStyleRatioButtons);
        assertEquals(7, ratios.getChildCount());
        int max = WorkSpace.maxWorkWidhtHeight;
        // Expected width and height for each ratio button: the long side stays at max and the
        // short side is cut by integer division. For example, with max 900, button 1 gives 900x600
        // and button 5 gives 900x450.
        int[][] sizes = {{max, max}, {max, max * 2 / 3}, {max * 2 / 3, max}, {max, max * 3 / 4},
                {max * 3 / 4, max}, {max, max / 2}, {max / 2, max}};
        for (int i = 0; i < 7; i++) {
            ratios.getChildAt(i).performClick();
            assertEquals(sizes[i][0], WorkSpace.width, 1);
            assertEquals(sizes[i][1], WorkSpace.height, 1);
            // The sticker layer must follow each new workspace width, and only the clicked button
            // is checked for the selected state.
            assertEquals(WorkSpace.width, WorkSpace.layerStickers.getLayoutParams().width);
            assertTrue(ratios.getChildAt(i).isSelected());
        }
    }

    @Test
    public void onlineStickersAddMoveScaleDeleteAndTextStickerOpensTextPanel() throws Exception {
        final MainActivity a = collageWithPhotos(Color.RED);
        a.findViewById(R.id.collageButtonSticker).performClick();
        idle();
        final RecyclerView categories = (RecyclerView) a.findViewById(R.id.rlSticker);
        final RecyclerView thumbs = (RecyclerView) a.findViewById(R.id.rlSubSticker);
        // Both sticker lists fill only after the server's category and thumbnail data arrive.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return categories.getChildCount() > 0 && thumbs.getChildCount() > 0; }
        });
        ((SeekBar) a.findViewById(R.id.seekBarStickerOpacity)).setProgress(50);
        // The opacity is set before any sticker exists. The click adds the sticker view at once,
        // then waits until its picture has a width and the view is laid out.
        thumbs.getChildAt(0).performClick();
        final StickerImageView s = (StickerImageView) WorkSpace.layerStickers.getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return s.myWidth > 0 && s.getWidth() > 0; }
        });
        assertEquals(0.5f, s.getMyAlpha(), 0.01); // the slider's opacity outlives the picture's loading
        ((SeekBar) a.findViewById(R.id.seekBarStickerOpacity)).setProgress(30);
        assertEquals(0.3f, s.getMyAlpha(), 0.01);

        // A drag from the centre, 40 px to the right, must move the sticker right.
        float x = s.getX();
        float cx = s.getWidth() / 2f, cy = s.getHeight() / 2f;
        touch(s, MotionEvent.ACTION_DOWN, cx, cy, 0);
        touch(s, MotionEvent.ACTION_MOVE, cx + 40, cy, 10);
        touch(s, MotionEvent.ACTION_UP, cx + 40, cy, 20);
        assertTrue(s.getX() > x);
        float w = s.getWidth(), h = s.getHeight();
        // A press 5 px inside the bottom-right corner grabs the resize handle. Dragging it out and
        // upward must change the scale away from 0.5 and give a non-zero rotation.
        touch(s, MotionEvent.ACTION_DOWN, w - 5, h - 5, 1000);
        touch(s, MotionEvent.ACTION_MOVE, w + 20, h - 60, 1010);
        touch(s, MotionEvent.ACTION_UP, w + 20, h - 60, 1020);
        assertNotEquals(0.5f, s.getScaleX(), 0.001);
        assertNotEquals(0f, s.getRotation(), 0.001);
        // A tap 3 px inside the top-left corner must delete the sticker and leave the layer empty.
        touch(s, MotionEvent.ACTION_DOWN, 3, 3, 2000);
        touch(s, MotionEvent.ACTION_UP, 3, 3, 2010);
        assertEquals(0, WorkSpace.layerStickers.getChildCount());

        a.findViewById(R.id.collageButtonText).performClick();
        idle();
        ((EditText) a.findViewById(R.id.collageTextInput)).setText("Hello");
        ((LinearLayout) a.findViewById(R.id.collageTextGrounds)).getChildAt(2).performClick();
        // Done must add a text sticker carrying the typed text and take the text panel off the
        // screen.
        a.findViewById(R.id.collageTextDone).performClick();
        idle();
        StickerImageView text = (StickerImageView) WorkSpace.layerStickers.getChildAt(0);
        assertEquals("Hello", text.getText());
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.collagePanel));
        float tx = text.getWidth() / 2f, ty = text.getHeight() / 2f;
        // The second tap starts 100 ms after the first ends, as the event times show; the pair
        // must reopen TextFragment with the sticker's current text.
        touch(text, MotionEvent.ACTION_DOWN, tx, ty, 3000);
        touch(text, MotionEvent.ACTION_UP, tx, ty, 3050);
        touch(text, MotionEvent.ACTION_DOWN, tx, ty, 3150);
        touch(text, MotionEvent.ACTION_UP, tx, ty, 3200);
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.collagePanel) instanceof TextFragment);
        assertEquals("Hello", ((EditText) a.findViewById(R.id.collageTextInput)).getText().toString());
        // editing keeps the chosen background
        a.findViewById(R.id.collageTextDone).performClick();
        idle();
        // Background choice 2, made before the edit, must survive editing the text.
        assertEquals(2, text.getTextBackground());
    }

    @Test
    public void saveWritesThePictureAndShareStartsAChooser() throws Exception {
        MainActivity a = collageWithPhotos(Color.RED);
        // Robolectric keeps the public picture folders outside external storage, unlike a device.
        ShadowEnvironment.setExternalStorageDirectory(Utils.getSaveFolder(a).getParentFile().getParentFile().toPath());
        // Saving must add exactly one file to the save folder.
        File[] before = Utils.getSaveFolder(a).listFiles();
        a.findViewById(R.id.collageButtonSave).performClick();
        File[] after = Utils.getSaveFolder(a).listFiles();
        assertEquals(before.length + 1, after.length);
        a.findViewById(R.id.collageButtonShare).performClick();
        // Share must start a chooser that wraps a send intent carrying the picture as
        // EXTRA_STREAM.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void blenderAndOverlayReturnTheSavedPicture() throws Exception {
        // Both screens use the same view ids, so the same steps run for each; only the activity
        // class and the extra key that names the input picture differ.
        Class<?>[] screens = {BlenderMainActivity.class, OverlayMainActivity.class};
        String[] extras = {Utils.BLENDER_IMAGE_PATH, Utils.OVERLAY_IMAGE_PATH};
        for (int k = 0; k < 2; k++) {
            File photo = picture("crop" + k + ".png", 200, 100, Color.RED);
            Intent start = new Intent(RuntimeEnvironment.getApplication(), screens[k]).putExtra(extras[k], photo.getAbsolutePath());
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) screens[k], start).setup().get();
            ((LinearLayout) a.findViewById(R.id.blenderChoices)).getChildAt(1).performClick();
            // Choice 1 blends the picture, so the pixel sampled at (100, 90) of the 200x100 result
            // must no longer be pure red.
            ImageView result = (ImageView) a.findViewById(R.id.blenderResult);
            int mixed = ((BitmapDrawable) result.getDrawable()).getBitmap().getPixel(100, 90);
            assertNotEquals(Color.RED, mixed);
            // The text button opens the same text panel as the collage. A count of 1 on both
            // passes means each screen starts with an empty static sticker layer.
            a.findViewById(R.id.blenderButtonText).performClick();
            idle();
            ((EditText) a.findViewById(R.id.collageTextInput)).setText("Hi");
            a.findViewById(R.id.collageTextDone).performClick();
            idle();
            assertEquals(1, WorkSpace.layerStickers.getChildCount());
            // Save must finish the screen with a result whose extra-output-uri names a non-empty
            // file.
            a.findViewById(R.id.blenderButtonSave).performClick();
            assertTrue(a.isFinishing());
            Uri out = shadowOf(a).getResultIntent().getParcelableExtra("extra-output-uri");
            assertTrue(new File(out.getPath()).length() > 0);
        }
    }

    @Test
    public void downloadFrameListsTheServersFramesAndReturnsOne() throws Exception {
        DownloadFrameActivity a = Robolectric.buildActivity(DownloadFrameActivity.class, new Intent()).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.downloadFrameGrid);
        // The grid fills asynchronously, once the server's three frames are listed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return grid.getAdapter().getCount() == 3; }
        });
        // Picking position 1 returns the same code and URL that the style test feeds back to the
        // editor.
        grid.performItemClick(null, 1, 1);
        assertEquals(90, shadowOf(a).getResultCode());
        assertEquals("http://127.0.0.1:8765/img/frames/frame_1.png", shadowOf(a).getResultIntent().getStringExtra("fullImagePath"));
    }
}
