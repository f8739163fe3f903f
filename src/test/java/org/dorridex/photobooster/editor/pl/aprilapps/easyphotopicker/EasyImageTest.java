/*
 * Starts EasyImage's gallery pick from a bare activity and checks the ACTION_PICK request and its
 * request code. It then feeds two results back through handleActivityResult: an OK result with a
 * content URI whose stream is registered on the shadow content resolver, and a cancelled result
 * with no data. The callback collects picked files and cancelled sources in two lists, so each
 * result can be counted.
 */
package org.dorridex.photobooster.editor.pl.aprilapps.easyphotopicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A gallery pick comes back as a copy in app storage; a cancelled pick is reported. */
@RunWith(RobolectricTestRunner.class)
public class EasyImageTest {

    @Test
    public void galleryPickGivesAFileCopyAndCancelIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<File> picked = new ArrayList<File>();
        final List<EasyImage.ImageSource> canceled = new ArrayList<EasyImage.ImageSource>();
        DefaultCallback callback = new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                picked.addAll(imageFiles);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                canceled.add(source);
            }
        };

        EasyImage.openGallery(activity, 0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // The same request code is passed back to handleActivityResult below, so the result is
        // matched to this gallery request.
        assertEquals(9068, request.requestCode);

        byte[] picture = {1, 2, 3, 4, 5};
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The five bytes need not form a real image, because the pick is copied byte for byte, as
        // the readAllBytes check shows.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        EasyImage.handleActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(uri), activity, callback);
        assertEquals(1, picked.size());
        // The copy is placed under the activity's cache folder.
        assertTrue(picked.get(0).getPath().startsWith(activity.getCacheDir().getPath()));
        assertArrayEquals(picture, Files.readAllBytes(picked.get(0).toPath()));

        // A cancelled result with null data still reports the gallery as its source.
        EasyImage.handleActivityResult(request.requestCode, Activity.RESULT_CANCELED, null, activity, callback);
        assertEquals(1, canceled.size());
        assertEquals(EasyImage.ImageSource.GALLERY, canceled.get(0));
    }
}
