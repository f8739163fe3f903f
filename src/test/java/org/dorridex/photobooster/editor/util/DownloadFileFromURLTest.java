package org.dorridex.photobooster.editor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.dorridex.contentserver.ContentServer;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A GIF from the content server is saved in the picture folder and offered to a share chooser. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileFromURLTest {

    @Test
    public void downloadedGifIsSavedAndShared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();

        ContentServer server = ContentServer.start(port);
        try {
            AsyncTask<Void, Void, File> task = new DownloadFileFromURL(activity,
                    "http://127.0.0.1:" + port + "/img/gifs/stars_gold.gif", "Please wait...", "Downloading", true).execute();
            task.get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }

        File saved = new File(Utils.getSaveFolder(activity), "stars_gold.gif");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/content/img/gifs/stars_gold.gif")), Files.readAllBytes(saved.toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", stream.getAuthority());
    }
}
