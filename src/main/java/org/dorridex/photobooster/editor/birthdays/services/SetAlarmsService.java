/*
 * Runs on the IntentService worker thread. It reads the days-before and hour preferences and loads
 * all birthdays. For each birthday with a reminder it registers a wake-up alarm whose broadcast
 * carries the message and a notification id. getReminderTime works out the alarm time and is
 * static, so it needs no service instance.
 */
package org.dorridex.photobooster.editor.birthdays.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.Constants;
import org.dorridex.photobooster.editor.birthdays.Utils;
import org.dorridex.photobooster.editor.birthdays.model.Birthday;
import org.dorridex.photobooster.editor.birthdays.recievers.NotificationBuilderReceiver;

/**
 * Sets one alarm per birthday with a reminder, the days-before preference ahead of it at the hour
 * of the time preference; each alarm broadcasts the reminder to NotificationBuilderReceiver.
 */
public class SetAlarmsService extends IntentService {

    public SetAlarmsService() {
        super("SetAlarmsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Both preferences are stored as strings and parsed here.
        int daysBefore = Integer.parseInt(pref.getString(getString(R.string.pref_days_before_key), Constants.DEFAULT_DAYS_BEFORE));
        int hour = Integer.parseInt(pref.getString(getString(R.string.pref_time_before_key), Constants.DEFAULT_REMINDER_HOUR));
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        ArrayList<Birthday> birthdays = Utils.loadBirthdays(this);
        for (int i = 0; i < birthdays.size(); i++) {
            Birthday birthday = birthdays.get(i);
            if (!birthday.shouldRemind())
                continue;
            // Ids start at 1: the settings' test notification uses 0.
            Intent alarmIntent = new Intent(this, NotificationBuilderReceiver.class);
            // Lower-cased with Locale.US so the text does not depend on the device locale;
            // daysBefore 3 gives "<name>'s birthday is in 3 days", and 0 gives "... is today".
            alarmIntent.putExtra(NotificationBuilderReceiver.STRING_MESSAGE_KEY, birthday.getName() + "'s birthday is "
                    + Birthday.formatDaysRemaining(daysBefore).toLowerCase(Locale.US));
            alarmIntent.putExtra(NotificationBuilderReceiver.BDAY_NOTIFICAION_ID, i + 1);
            // The request code is the list index plus one, so each birthday gets its own
            // PendingIntent. Rerunning the service updates that intent's extras, and set replaces
            // its earlier alarm rather than adding a second.
            PendingIntent pending = PendingIntent.getBroadcast(this, i + 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, getReminderTime(birthday, daysBefore, hour, System.currentTimeMillis()), pending);
        }
    }

    /** The first time after now that is daysBefore days ahead of the birthday, at hour:00. */
    public static long getReminderTime(Birthday birthday, int daysBefore, int hour, long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int year = calendar.get(Calendar.YEAR);
        while (true) {
            Calendar reminder = new GregorianCalendar(year, birthday.getBirthMonth(), birthday.getBirthDay(), hour, 0);
            // A negative add rolls back across month and year: a birthday on the 2nd with
            // daysBefore 3 lands on the 30th or 31st of the month before.
            reminder.add(Calendar.DAY_OF_MONTH, -daysBefore);
            // Must be strictly after now; otherwise the next year is tried, so a reminder time
            // already passed this year moves to next year's.
            if (reminder.getTimeInMillis() > now)
                return reminder.getTimeInMillis();
            year++;
        }
    }
}
