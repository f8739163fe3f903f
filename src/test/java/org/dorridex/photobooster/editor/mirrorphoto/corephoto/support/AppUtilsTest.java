package org.dorridex.photobooster.editor.mirrorphoto.corephoto.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The file and bitmap rules the gallery, the surfaces and the cameras rely on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUtilsTest {

    @Test
    public void picturesAreListedSampledAndTurnedUpright() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        dir.mkdirs();
        for (String name : new String[]{"b.jpg", "a.jpg", "c.png"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        // the gallery and the photo pager both index this list, so its order must be stable
        assertEquals(Arrays.asList(new File(dir, "a.jpg"), new File(dir, "b.jpg")), AppUtils.readFiles(dir, ".jpg"));
        // A folder that does not exist gives an empty list, not null.
        assertEquals(0, AppUtils.readFiles(new File(dir, "none"), ".jpg").size());

        // halved while both sides stay at least the size asked for; no limit for a size of 0
        assertEquals(200, AppUtils.readFileBitmap(new File(dir, "a.jpg").getPath(), 100, 100).getWidth());
        assertEquals(400, AppUtils.readFileBitmap(new File(dir, "a.jpg").getPath(), 0, 0).getWidth());
        // A missing file gives null rather than throwing.
        assertNull(AppUtils.readFileBitmap(new File(dir, "none.jpg").getPath(), 100, 100));

        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // 80 degrees turns the 40 x 30 bitmap on its side, so its width becomes 30. 350 and -1
        // leave it as it is.
        assertEquals(30, AppUtils.rotateImageIfRequired(shot, 80).getWidth());
        assertEquals(40, AppUtils.rotateImageIfRequired(shot, 350).getWidth());
        assertEquals(40, AppUtils.rotateImageIfRequired(shot, -1).getWidth());
    }
}
