/*
 * Exercises the picture-in-picture flow. PIPActivity opens with a photo and asks
 * CategoryPIPImagesActivity for a frame; the catalogue downloads and returns the chosen frame, and
 * PIPActivity composes the photo into it. A local content server, started once for the class,
 * serves the frame images, and each test writes a fresh 90×60 magenta PNG as the photo. Downloads
 * run off the main thread, so waitFor polls in real time while idling the main looper. Results are
 * checked through result intents, the image loader's disk cache, the Paper record of used frames
 * and the pixels of the shown bitmap.
 */
package org.dorridex.photobooster.editor.effect.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.dorridex.contentserver.AppContentServer;
import org.dorridex.contentserver.ContentServer;
import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.grid.CollegeApplication;
import org.dorridex.photobooster.editor.effect.pip.model.PIPSubCategory;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Native graphics give bitmaps real pixels, which the getPixel checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPTest {
    /**
     * The original image of the first frame on the first catalogue page.
     */
    private static final String RED_FRAME = "http://127.0.0.1:8765/img/pip/classic_red_orig.png";
    /**
     * Static, so one server serves every test in the class; it starts before the first test and
     * stops after the last.
     */
    private static ContentServer server;
    private Application app;
    private String photoPath;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The loader is a process-wide singleton: give it this test's cache folder.
        ImageLoader.getInstance().destroy();
        CollegeApplication.initImageLoader(app);
        // A solid colour makes any photo pixel recognisable in the composed result. The PNG is
        // fully written and closed before any activity reads the path.
        Bitmap photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        File file = new File(app.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        photoPath = file.getAbsolutePath();
    }

    private PIPActivity startPIP() {
        // as ChooserActivity.openPIP(File) starts it
        return Robolectric.buildActivity(PIPActivity.class,
                new Intent(app, PIPActivity.class).putExtra(Utils.PIP_IMAGE_PATH, photoPath)).setup().get();
    }

    /**
     * Throws if the image view holds no drawable, or one that is not a BitmapDrawable.
     */
    private static Bitmap shown(Activity activity) {
        ImageView iv = (ImageView) activity.findViewById(R.id.ivPIPImage);
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    /**
     * Polls up to 800 times with 25 ms sleeps, about 20 seconds, idling the main looper after each
     * sleep so callbacks from loader threads run. The final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private CategoryPIPImagesActivity startCatalogue(Intent intent) throws Exception {
        final CategoryPIPImagesActivity catalogue = Robolectric.buildActivity(CategoryPIPImagesActivity.class, intent)
                .setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                GridView grid = (GridView) catalogue.findViewById(R.id.gridview);
                // A laid-out grid child means the first page of frames has loaded.
                return grid != null && grid.getChildCount() > 0;
            }
        });
        return catalogue;
    }

    /** Taps the frame at index of the first page; returns the frame tapped. */
    private static PIPSubCategory choose(final CategoryPIPImagesActivity catalogue, int index) throws Exception {
        // The tag is read only after the catalogue finishes, and is cast to the frame model the
        // cell was bound to.
        View cell = ((GridView) catalogue.findViewById(R.id.gridview)).getChildAt(index).findViewById(R.id.ivPIPGridImage);
        cell.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return catalogue.isFinishing();
            }
        });
        return (PIPSubCategory) cell.getTag();
    }

    private Intent catalogueIntent() {
        return new Intent(app, CategoryPIPImagesActivity.class).putExtra(Utils.PIP_IMAGE_PATH, photoPath);
    }

    @Test
    public void openShowsThePictureAndTheFrameCatalogue() throws Exception {
        PIPActivity pip = startPIP();
        // The photo's centre pixel shows it is displayed as given. PIPActivity is also expected to
        // open the catalogue for a result straight away.
        assertEquals(Color.MAGENTA, shown(pip).getPixel(45, 30));
        Intent started = shadowOf(pip).getNextStartedActivityForResult().intent;
        assertEquals(CategoryPIPImagesActivity.class.getName(), started.getComponent().getClassName());

        ViewPager pager = (ViewPager) startCatalogue(started).findViewById(R.id.pipPager);
        // The catalogue offers two pages, "Classic" then "Fun".
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Classic", pager.getAdapter().getPageTitle(0));
        assertEquals("Fun", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void choosingAFrameReturnsItAndRecordsItAsUsed() throws Exception {
        CategoryPIPImagesActivity catalogue = startCatalogue(catalogueIntent());
        PIPSubCategory frame = choose(catalogue, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(catalogue).getResultCode());
        Intent result = shadowOf(catalogue).getResultIntent();
        assertEquals(RED_FRAME, result.getStringExtra("original_url"));
        assertEquals(photoPath, result.getStringExtra(Utils.PIP_IMAGE_PATH));
        assertEquals(frame.getThumbURL(), result.getStringExtra("thumb_url"));
        // Both the full frame and its thumbnail must be in the disk cache after choosing.
        assertNotNull(DiskCacheUtils.findInCache(RED_FRAME, ImageLoader.getInstance().getDiskCache()));
        assertNotNull(DiskCacheUtils.findInCache(frame.getThumbURL(), ImageLoader.getInstance().getDiskCache()));
        // Choosing a frame that had to be downloaded records it once as used.
        ArrayList<PIPSubCategory> used = Paper.book().read(Utils.MyPaper.USED_PIP_IMAGES);
        assertEquals(1, used.size());
        assertEquals(RED_FRAME, used.get(0).getOrigURL());
    }

    @Test
    public void aChosenFrameShowsThePictureInsideIt() throws Exception {
        final PIPActivity pip = startPIP();
        final Bitmap before = shown(pip);
        ShadowActivity.IntentForResult started = shadowOf(pip).getNextStartedActivityForResult();
        // A result is fed back as the catalogue would send it. The wait ends when the shown bitmap
        // is a different object.
        shadowOf(pip).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Utils.PIP_IMAGE_PATH, photoPath).putExtra("original_url", RED_FRAME));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(pip) != before;
            }
        });
        Bitmap composed = shown(pip);
        // The composed image is 120 pixels wide, with the photo at its centre and the frame's
        // colour at the corner.
        assertEquals(120, composed.getWidth());
        assertEquals(Color.MAGENTA, composed.getPixel(60, 60));
        assertEquals(Color.rgb(0xD3, 0x2F, 0x2F), composed.getPixel(5, 5));
    }

    @Test
    public void aFrameAlreadyInTheCacheIsReturnedWithThePathAndOnlyDownloadsAreRecorded() throws Exception {
        // Loading the red frame first puts it in the disk cache. Choosing it then needs no
        // download and must leave no used-frame record.
        ImageLoader.getInstance().loadImageSync(RED_FRAME);
        CategoryPIPImagesActivity catalogue = startCatalogue(catalogueIntent());
        choose(catalogue, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(catalogue).getResultCode());
        assertEquals(photoPath, shadowOf(catalogue).getResultIntent().getStringExtra(Utils.PIP_IMAGE_PATH));
        assertNull(Paper.book().read(Utils.MyPaper.USED_PIP_IMAGES));

        // A fresh catalogue is opened. The frame at index 1 is not cached, so choosing it
        // downloads it and makes the single used record.
        PIPSubCategory blue = choose(startCatalogue(catalogueIntent()), 1);
        ArrayList<PIPSubCategory> used = Paper.book().read(Utils.MyPaper.USED_PIP_IMAGES);
        assertEquals(1, used.size());
        assertEquals(blue.getOrigURL(), used.get(0).getOrigURL());
    }

    @Test
    public void backFromTheCatalogueLeavesThePictureAndTheButtonReopensIt() throws Exception {
        PIPActivity pip = startPIP();
        Bitmap before = shown(pip);
        Intent started = shadowOf(pip).getNextStartedActivityForResult().intent;
        // Cancelling must leave the very same bitmap shown and must not reopen the catalogue by
        // itself; only the frames button starts it again.
        shadowOf(pip).receiveResult(started, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, shown(pip));

        assertNull(shadowOf(pip).getNextStartedActivityForResult());
        pip.findViewById(R.id.btnPIPFrames).performClick();
        assertEquals(CategoryPIPImagesActivity.class.getName(),
                shadowOf(pip).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
