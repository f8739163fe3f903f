/*
 * Checks, under Robolectric, that the application built from the manifest is a CollegeApplication
 * that is also returned as the singleton. By the time a test runs, it must have initialised the
 * image loader and Paper storage and stored true under "installationFound".
 */
package org.dorridex.photobooster.editor.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.paperdb.Paper;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts the image loader and Paper and books the installation. */
@RunWith(RobolectricTestRunner.class)
public class CollegeApplicationTest {

    @Test
    public void applicationStartsImageLoaderPaperAndBooksTheInstallation() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CollegeApplication);
        assertEquals(app, CollegeApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        // A write followed by a read of the same key shows that Paper storage is usable, not
        // merely that its class loads.
        Paper.book().write("key", "value");
        assertEquals("value", Paper.book().read("key"));
        assertTrue(Utils.getValue(app, "installationFound", false));
    }
}
