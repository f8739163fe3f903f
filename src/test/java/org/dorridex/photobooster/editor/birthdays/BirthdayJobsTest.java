/*
 * Drives the birthday screens end to end under Robolectric. Contacts come from ContactsStandIn,
 * activities are built and set up, and the main looper is idled so that posted list and
 * notification work lands before the assertions. Before each test, AsyncTask work is forced onto
 * the calling thread and the static birthday lists are emptied, so one test's birthdays do not
 * leak into the next. The settings and reminder tests follow one chain: closing settings starts
 * SetAlarmsService, and handling its intent schedules an alarm for each contact (two for two).
 * Firing an alarm makes NotificationBuilderReceiver post a notification whose tap intent reopens
 * the main screen. The GIF test also needs the local content server running.
 */
package org.dorridex.photobooster.editor.birthdays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.activities.BirthdayGifListActivity;
import org.dorridex.photobooster.editor.birthdays.activities.BirthdayListActivity;
import org.dorridex.photobooster.editor.birthdays.activities.BirthdayMainActivity;
import org.dorridex.photobooster.editor.birthdays.activities.SettingsDialog;
import org.dorridex.photobooster.editor.birthdays.adapter.BirthdayTextQuoteAdapter;
import org.dorridex.photobooster.editor.birthdays.fragments.MainScreenRecyclerListFragment;
import org.dorridex.photobooster.editor.birthdays.fragments.RecyclerListFragment;
import org.dorridex.photobooster.editor.birthdays.recievers.NotificationBuilderReceiver;
import org.dorridex.photobooster.editor.birthdays.services.SetAlarmsService;
import org.dorridex.contentserver.AppContentServer;
import org.dorridex.contentserver.ContentServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class BirthdayJobsTest {
    /**
     * Robolectric's application, used in every test as the context for system services, intents
     * and string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs each AsyncTask body at once on the thread that calls execute, so contact loading
        // has finished and only the work posted to the main looper is left for idle().
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Both lists are static and outlive any single activity; without clearing, birthdays
        // imported by an earlier test would add to the counts asserted here.
        BirthdayMainActivity.birthdaysList.clear();
        BirthdayListActivity.birthdaysList.clear();
    }

    /**
     * Runs every task already queued on the paused main looper, such as adapter updates and
     * receiver work, without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with a ClassCastException if the view under id is not a TextView, and with a
     * NullPointerException if the row has no such id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenListsContactsBirthdaysWithDaysDateAndAge() {
        // Zoe's date is three days ahead with birth year 1984. Adam's uses year 0, so
        // ContactsStandIn gives him a year-less "--MM-dd" date. Zoe is expected first because her
        // birthday comes sooner.
        ContactsStandIn.install(new String[]{"Zoe", ContactsStandIn.date(3, 1984)},
                new String[]{"Adam", ContactsStandIn.date(10, 0)});
        // The launcher starts it without extras.
        BirthdayMainActivity activity = Robolectric.buildActivity(BirthdayMainActivity.class, new Intent(app, BirthdayMainActivity.class)).setup().get();
        idle();

        RecyclerView list = MainScreenRecyclerListFragment.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        View zoe = list.getChildAt(0);
        assertEquals("Zoe", text(zoe, R.id.tvBirthdayName));
        assertEquals("In 3 days", text(zoe, R.id.tvDaysRemaining));
        // The expected date text is built the same way the row shows it: three days from 10 June
        // gives "13 Jun" in the default locale. The age uses that day's year, so a run on 30
        // December expects the next year minus 1984.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + " " + new java.text.DateFormatSymbols().getShortMonths()[day.get(Calendar.MONTH)],
                text(zoe, R.id.tvBirthdayDate));
        assertEquals("Born 1984, turns " + (day.get(Calendar.YEAR) - 1984), text(zoe, R.id.tvBirthdayAge));
        View adam = list.getChildAt(1);
        assertEquals("In 10 days", text(adam, R.id.tvDaysRemaining));
        // Adam has no birth year, so his age line is hidden entirely rather than left blank.
        assertEquals(View.GONE, adam.findViewById(R.id.tvBirthdayAge).getVisibility());
        // With rows present, the empty message stays INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void mainScreenEmptyMessageWithoutContacts() {
        // With no rows, the provider returns an empty cursor and the empty message must show.
        ContactsStandIn.install();
        BirthdayMainActivity activity = Robolectric.buildActivity(BirthdayMainActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void mainScreenOpensFullListSettingsAndGifs() {
        ContactsStandIn.install();
        BirthdayMainActivity activity = Robolectric.buildActivity(BirthdayMainActivity.class).setup().get();
        // expected and buttons are paired by index: the click on buttons[i] must start
        // expected.get(i).
        List<Class<?>> expected = Arrays.<Class<?>>asList(BirthdayListActivity.class, SettingsDialog.class, BirthdayGifListActivity.class);
        int[] buttons = {R.id.btnAllBirthdays, R.id.btnBirthdaySettings, R.id.btnBirthdayGifs};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start. A click that starts nothing fails here with a
            // NullPointerException.
            assertEquals(expected.get(i).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void fullListImportsContactsWithoutDuplicates() {
        // The third row repeats the first exactly, and the list activity is then set up twice over
        // the same static list. To end with two entries, both the in-query duplicate and the
        // second import must be skipped.
        ContactsStandIn.install(new String[]{"Anna", "1990-04-02"}, new String[]{"Ben", "--11-30"},
                new String[]{"Anna", "1990-04-02"});
        Robolectric.buildActivity(BirthdayListActivity.class).setup();
        idle();
        Robolectric.buildActivity(BirthdayListActivity.class).setup();
        idle();

        assertEquals(2, BirthdayListActivity.birthdaysList.size());
        assertEquals(2, RecyclerListFragment.recyclerView.getAdapter().getItemCount());
        assertEquals("Anna", text(RecyclerListFragment.recyclerView.getChildAt(0), R.id.tvBirthdayName));
    }

    @Test
    public void settingsCloseSchedulesAlarmsAndTestEntryPostsReminder() {
        ContactsStandIn.install(new String[]{"Zoe", ContactsStandIn.date(5, 1984)},
                new String[]{"Adam", ContactsStandIn.date(20, 0)});
        // setup() runs the settings activity through resume, so its preference fragment is
        // attached and can be found under the content container.
        ActivityController<SettingsDialog> controller = Robolectric.buildActivity(SettingsDialog.class).setup();
        PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(R.id.content);
        ((ListPreference) fragment.findPreference(app.getString(R.string.pref_days_before_key))).setValue("1");

        // The days-before value "1" set just above is what the alarm checks below rely on. The
        // test entry's listener must report the click as handled and post exactly one notification
        // once the looper is idled.
        Preference test = fragment.findPreference(app.getString(R.string.pref_test_notification_key));
        assertTrue(test.getOnPreferenceClickListener().onPreferenceClick(test));
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());

        // An open full-list activity must finish when the theme preference changes to "red".
        BirthdayListActivity list = Robolectric.buildActivity(BirthdayListActivity.class).setup().get();
        Preference theme = fragment.findPreference(app.getString(R.string.pref_theme_key));
        theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "red");
        assertTrue(list.isFinishing());

        // Pausing and stopping the settings screen is what starts SetAlarmsService. The started
        // intent is then run through a real IntentService instance to schedule the alarms.
        controller.pause().stop();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SetAlarmsService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(SetAlarmsService.class, service).create().handleIntent();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // One alarm for each of the two contacts, each with its own notification id so that one
        // reminder cannot replace the other.
        assertEquals(2, alarms.size());
        Intent first = shadowOf(alarms.get(0).operation).getSavedIntent();
        Intent second = shadowOf(alarms.get(1).operation).getSavedIntent();
        assertEquals(NotificationBuilderReceiver.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getIntExtra(NotificationBuilderReceiver.BDAY_NOTIFICAION_ID, 0)
                != second.getIntExtra(NotificationBuilderReceiver.BDAY_NOTIFICAION_ID, 0));
        // Zoe's birthday is five days ahead and one day before is chosen, so the message says
        // "tomorrow" and the alarm falls four days from today at hour 9. For example, from 10 June
        // the trigger is 14 June 09:00.
        assertEquals("Zoe's birthday is tomorrow", first.getStringExtra(NotificationBuilderReceiver.STRING_MESSAGE_KEY));
        Calendar reminder = Calendar.getInstance();
        reminder.setTimeInMillis(alarms.get(0).triggerAtTime);
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 4);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), reminder.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, reminder.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void reminderAlarmPostsNotificationThatOpensMainScreen() {
        ContactsStandIn.install(new String[]{"Zoe", ContactsStandIn.date(5, 1984)});
        // Sound is switched off, so the posted notification must carry no sound while still using
        // the vibrate pattern.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_sound_key), false).apply();
        // The service is run directly, without the settings screen. Days-before is not set in this
        // test, and the expected "today" message follows from that.
        Robolectric.buildIntentService(SetAlarmsService.class, new Intent(app, SetAlarmsService.class)).create().handleIntent();
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the single scheduled alarm delivers its saved intent to
        // NotificationBuilderReceiver; idle() lets the posted notification land.
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
        idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first reminder is expected under notification id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Birthday Reminder", shadowOf(notification).getContentTitle().toString());
        assertEquals("Zoe's birthday is today", shadowOf(notification).getContentText().toString());
        assertTrue(Arrays.equals(NotificationBuilderReceiver.mVibratePattern, notification.vibrate));
        assertNull(notification.sound);

        // a later reminder leaves the earlier one's message in place
        new NotificationBuilderReceiver().onReceive(app, new Intent(app, NotificationBuilderReceiver.class)
                .putExtra(NotificationBuilderReceiver.STRING_MESSAGE_KEY, "Adam's birthday is today")
                .putExtra(NotificationBuilderReceiver.BDAY_NOTIFICAION_ID, 2));
        // The tap intent is marked as coming from a notification, and building the main screen
        // from it must show Zoe's message as a toast.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BirthdayMainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra(Constants.INTENT_FROM_NOTIFICATION_KEY, false));
        Robolectric.buildActivity(BirthdayMainActivity.class, tap).setup();
        assertEquals("Zoe's birthday is today", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void birthdayGifsAreListedSavedAndShared() throws Exception {
        // AppContentServer serves the GIF data that the list loads. The finally block stops it
        // even when an assertion fails.
        ContentServer server = AppContentServer.start();
        try {
            BirthdayGifListActivity activity = Robolectric.buildActivity(BirthdayGifListActivity.class).setup().get();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvBirthdayGif);
            // Loading runs on real threads, so the loop sleeps in real time and advances the main
            // looper's clock by the same 20 ms. It gives up after 200 rounds, about four seconds,
            // and the item count below then reports the timeout.
            for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertEquals(4, list.getAdapter().getItemCount());

            list.getChildAt(0).findViewById(R.id.ivGifSave).performClick();
            idle();
            // The save toast carries the file path after a fixed prefix, and the file at that path
            // must be non-empty.
            String saved = ShadowToast.getTextOfLatestToast();
            assertTrue(saved, saved.startsWith("Gif is saved at "));
            assertTrue(new File(saved.substring("Gif is saved at ".length())).length() > 0);

            list.getChildAt(1).findViewById(R.id.ivGifShare).performClick();
            idle();
            // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent, with the
            // GIF as its stream.
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void quoteIsCopiedAndShared() {
        // The activity serves only as a context. The adapter is built directly with one quote, and
        // a FrameLayout is the parent for inflating a row of view type 0.
        BirthdayMainActivity activity = Robolectric.buildActivity(BirthdayMainActivity.class).setup().get();
        BirthdayTextQuoteAdapter adapter = new BirthdayTextQuoteAdapter(activity, Arrays.asList("Many happy returns!"));
        BirthdayTextQuoteAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);

        // Tapping the quote copies its text to the primary clip; tapping share starts a chooser
        // that wraps a plain-text intent.
        holder.tvQuote.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Many happy returns!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        holder.ivShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Many happy returns!", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
