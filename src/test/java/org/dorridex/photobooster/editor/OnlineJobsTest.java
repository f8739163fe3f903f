/*
 * Tests the online parts of the app against the local content server. The GIF and message screens
 * load drawer categories, save and share, and stay empty when the server port is held but silent.
 * The notification service handles push payloads according to the user's preferences, and the
 * information page forwards a feature name to ChooserActivity. Before each test, setUp makes
 * AsyncTasks run inline and re-creates the process-wide image loader, so no state carries over
 * between tests through them.
 */
package org.dorridex.photobooster.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.dorridex.contentserver.AppContentServer;
import org.dorridex.contentserver.ContentServer;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.gif.GifActivity;
import org.dorridex.photobooster.editor.grid.CollegeApplication;
import org.dorridex.photobooster.editor.notification.ShowInformationActivity;
import org.dorridex.photobooster.editor.quotes.MessagesActivity;
import org.dorridex.photobooster.editor.receiver.MyNotificationReceiver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** GIFs, messages, push notifications and the information page. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {
    /**
     * The Robolectric application, shared by every helper and preference call in a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each AsyncTask's command runs on the calling thread, so its background step finishes
        // before execute returns; only work it posts to the main looper still needs idling.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // The loader is a process-wide singleton: give it this test's cache folder.
        ImageLoader.getInstance().destroy();
        // Builds the loader's configuration again, now for this test's application.
        CollegeApplication.initImageLoader(app);
    }

    /**
     * Polls up to 400 times, 20 ms apart (about 8 seconds), and advances the main looper's clock
     * by 20 ms each round, so delayed posts run as well as immediate ones.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }

    /** Starts the screen as ChooserActivity does, picks the second drawer entry; returns its list. */
    private static RecyclerView openSecondCategory(Class<? extends Activity> type, String first, String second) throws Exception {
        // Built with a plain intent, so the screen opens on its default category.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        final ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return drawer.getAdapter() != null;
            }
        });
        // The drawer's adapter appears only once the categories arrive. There must be exactly two,
        // and the first must carry the expected name.
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals(first, drawer.getAdapter().getItem(0));
        drawer.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking entry 1 must retitle the toolbar and show that category's two items.
        assertEquals(second, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvGif);
        assertEquals(2, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Checks that the next started activity is a chooser and returns the intent it wraps.
     */
    private static Intent sharedIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gifsOfTheSecondCategoryAreShownSavedAndShared() throws Exception {
        // Each test starts its own server and stops it in finally, so a failing assertion cannot
        // leave the port bound for the next test.
        ContentServer server = AppContentServer.start();
        try {
            RecyclerView list = openSecondCategory(GifActivity.class, "Hearts", "Stars");
            list.getChildAt(0).findViewById(R.id.ivGifSave).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Saving the first item of the second category must write stars_blue.gif into the save
            // folder.
            assertTrue(new File(Utils.getSaveFolder(app), "stars_blue.gif").length() > 0);

            list.getChildAt(1).findViewById(R.id.ivGifShare).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The list's context is the activity that started the chooser.
            Intent send = sharedIntent((Activity) list.getContext());
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void messagesOfTheSecondCategoryAreSavedAndSharedFromTheImageCache() throws Exception {
        ContentServer server = AppContentServer.start();
        try {
            RecyclerView list = openSecondCategory(MessagesActivity.class, "Good Morning", "Good Night");
            // Save and share work from the image loader's disk cache, so the test waits until the
            // purple night picture has been cached there.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return DiskCacheUtils.findInCache("http://127.0.0.1:8765/img/messages/night_purple.png",
                            ImageLoader.getInstance().getDiskCache()) != null;
                }
            });
            list.getChildAt(0).findViewById(R.id.ivGifSave).performClick();
            String saved = ShadowToast.getTextOfLatestToast();
            // The toast carries the saved path after a fixed prefix; cutting the prefix off yields
            // the file to check.
            assertTrue(saved, saved.startsWith("Image is saved at "));
            assertTrue(new File(saved.substring("Image is saved at ".length())).length() > 0);

            list.getChildAt(1).findViewById(R.id.ivGifShare).performClick();
            assertTrue(sharedIntent((Activity) list.getContext()).getParcelableExtra(Intent.EXTRA_STREAM) != null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutAServerBothScreensStayEmpty() throws Exception {
        // Holding the port (answering nothing) keeps any content server off it.
        ServerSocket silent = AppContentServer.onAppPort(new AppContentServer.Bind<ServerSocket>() {
            public ServerSocket on(int port) throws Exception {
                return new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            }
        });
        try {
            final Activity gifs = Robolectric.buildActivity(GifActivity.class).setup().get();
            final Activity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
            // Waits until every dialog shown so far has closed. After that, neither screen may
            // have set a drawer adapter or a list adapter.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
                        if (dialog.isShowing())
                            return false;
                    return true;
                }
            });
            for (Activity screen : new Activity[]{gifs, messages}) {
                assertNull(((ListView) screen.findViewById(R.id.left_drawer)).getAdapter());
                assertNull(((RecyclerView) screen.findViewById(R.id.rvGif)).getAdapter());
            }
        } finally {
            // Closing the socket releases the port for later tests.
            silent.close();
        }
    }

    /** Hands the payload to the extender service as the push stand-in does; a given service gets it next. */
    private IntentServiceController<MyNotificationReceiver> push(IntentServiceController<MyNotificationReceiver> service,
                                                                 String additionalData) {
        // The given JSON is wrapped under additionalData and sent as the json_payload extra.
        // Passing an existing controller makes the same service instance handle the next payload.
        String payload = "{\"additionalData\":" + additionalData + "}";
        if (service == null)
            service = Robolectric.buildIntentService(MyNotificationReceiver.class,
                    new Intent(app, MyNotificationReceiver.class)).create();
        service.getIntent().putExtra("json_payload", payload);
        // handleIntent runs the service's handling synchronously, so any notification is posted
        // before it returns.
        return service.handleIntent();
    }

    /**
     * Every notification the shadowed NotificationManager currently holds.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent tapIntent(Notification notification) {
        // The intent that a tap on the notification would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private void setPrefs(boolean newFeature) {
        // commit writes synchronously, so the service reads the new values; the country is stored
        // as "in", while GIF_FEATURE says "IN".
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.new_feature_notification_key), newFeature)
                .putString(app.getString(R.string.choose_country_key), "in").commit();
    }

    /**
     * A feature update aimed at the GIF screen's Stars category for country IN.
     */
    private static final String GIF_FEATURE = "{\"feature_update\":\"1\",\"activity\":\"gif\",\"category\":\"Stars\","
            + "\"country\":\"IN\",\"title\":\"New GIFs\",\"message\":\"Stars\"}";

    @Test
    public void gifFeaturePushOpensThatCategoryAndALaterPlainOneOpensTheLauncher() {
        setPrefs(true);
        IntentServiceController<MyNotificationReceiver> service = push(null, GIF_FEATURE);
        Intent tap = tapIntent(posted().get(0));
        // The tap must open GifActivity with the category from the payload.
        assertEquals(GifActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Stars", tap.getStringExtra("category"));

        // the same service instance: the earlier GIF target must not be reused
        push(service, "{\"category\":\"News\",\"title\":\"Hi\"}");
        // A payload without an activity must open ChooserActivity.
        assertEquals(ChooserActivity.class.getName(), tapIntent(posted().get(0)).getComponent().getClassName());
    }

    @Test
    public void switchedOffFeaturePostsNothingAndASilentOneSetsItsBadge() {
        setPrefs(false);
        push(null, GIF_FEATURE);
        // With the new-feature preference off, the feature push posts no notification.
        assertEquals(0, posted().size());

        assertTrue(!Utils.getValue(app, "choose_new_gifs", false));
        // A silent update names a flag, here choose_new_gifs, which must be set true without
        // posting anything.
        push(null, "{\"scilent_feature_update\":\"choose_new_gifs\"}");
        assertTrue(Utils.getValue(app, "choose_new_gifs", false));
        assertEquals(0, posted().size());
    }

    @Test
    public void informationPageOpensTheNamedFeatureThroughTheLauncher() {
        // The page gets a URL and a feature name, pip.
        Intent intent = new Intent(app, ShowInformationActivity.class)
                .putExtra("url", "http://127.0.0.1:8765/gifs.json").putExtra("activity", "pip");
        Activity page = Robolectric.buildActivity(ShowInformationActivity.class, intent).setup().get();
        page.findViewById(R.id.btnOpenFeature).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        // The button must start ChooserActivity and pass the feature name on in the activity
        // extra.
        assertEquals(ChooserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pip", started.getStringExtra("activity"));
    }
}
