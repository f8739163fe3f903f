/*
 * Runs FetchOnlineData against a ContentServer on a free local port, then again after the server
 * has stopped. fetch clears the shared delivered list, starts a fetch and polls up to 200 times at
 * 50 ms each (about 10 seconds), idling the main looper so the posted callback can run, and then
 * expects exactly one delivery. The callback asserts that it runs on the main looper.
 */
package org.dorridex.photobooster.editor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.dorridex.contentserver.ContentServer;
import org.dorridex.photobooster.editor.birthdays.model.images.BirthdayImages;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sticker catalogue arrives parsed on the main thread; offline, the kept copy is delivered. */
@RunWith(RobolectricTestRunner.class)
public class FetchOnlineDataTest {

    /**
     * Shared between fetch calls and cleared at the start of each one.
     */
    private final ArrayList<ArrayList<BirthdayImages>> delivered = new ArrayList<ArrayList<BirthdayImages>>();

    private ArrayList<BirthdayImages> fetch(Activity activity, String url) throws InterruptedException {
        delivered.clear();
        new FetchOnlineData(activity, "stickers", url, "stickers.json", new AvailableBirthdayList() {
            @Override
            public void onDataAvailable(ArrayList<BirthdayImages> imagesList) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                delivered.add(imagesList);
            }
        });
        // Sleeping gives the background fetch time to work, and idling runs whatever it posted to
        // the main thread.
        for (int i = 0; i < 200 && delivered.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, delivered.size());
        return delivered.get(0);
    }

    @Test
    public void stickerCategoriesArriveOnTheMainThreadAndStayAvailableOffline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 asks the system for a free port, and the socket is closed again so the server can
        // bind that port.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        String url = "http://127.0.0.1:" + port + "/stickers.json";

        ContentServer server = ContentServer.start(port);
        ArrayList<BirthdayImages> online;
        try {
            online = fetch(activity, url);
        } finally {
            // The server is stopped even when the fetch fails, so the second fetch always finds no
            // server.
            server.stop();
        }
        assertEquals(2, online.size());
        assertEquals("Hearts", online.get(0).getName());
        assertNotNull(online.get(0).getDefaultImage());
        assertEquals(2, online.get(0).getImages().size());
        assertTrue(online.get(1).getImages().get(0).contains("/small/stars/"));

        // With the server gone, the same URL still delivers both categories, from the
        // stickers.json kept by the first fetch.
        ArrayList<BirthdayImages> offline = fetch(activity, url);
        assertEquals(2, offline.size());
        assertEquals("Stars", offline.get(1).getName());
    }
}
