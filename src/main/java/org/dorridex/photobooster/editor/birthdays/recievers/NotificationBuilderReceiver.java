/*
 * Turns a broadcast carrying a reminder message and an id into a posted birthday notification.
 * onReceive holds a partial wake lock while it reads the extras, builds a big-picture notification
 * whose tap opens BirthdayMainActivity with the message, and posts it under the given id, so a
 * repeated id replaces the earlier notification. Vibration and sound are added only when the two
 * flags in the default shared preferences allow them, and both flags default to on.
 */
package org.dorridex.photobooster.editor.birthdays.recievers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.Constants;
import org.dorridex.photobooster.editor.birthdays.activities.BirthdayMainActivity;
import org.dorridex.photobooster.editor.effect.utils.Utils;

public class NotificationBuilderReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = "NotificationBuilderRece";
    /**
     * Extra key for the reminder text, which is used as the ticker, the content text and the
     * big-picture summary.
     */
    public static String STRING_MESSAGE_KEY = "message_key";
    /**
     * Raw resource played as the notification sound, but only when the sound preference is on.
     */
    public static Uri notificationSound = Uri.parse("android.resource://org.dorridex.photobooster.editor/raw/birthday_notification");
    public static String WAKE_LOCK_TAG = "wake_lock_key ";
    /**
     * Vibration pattern: wait 0 ms, then on 100, off 100, on 100, off 100, on 100, which gives
     * three short buzzes.
     */
    public static long[] mVibratePattern = new long[]{0, 100, 100, 100, 100, 100};
    /**
     * Extra key for the int notification id; if this extra is absent, getInt returns 0.
     */
    public static final String BDAY_NOTIFICAION_ID = "notification_id";
    /**
     * Base for the pending intent request code, so notification id 5 gives request code 2005.
     */
    int PENDING_INTENT_ID = 2000;

    /**
     * Runs once for each broadcast and expects the intent to carry extras. The wake lock is
     * released only after the notification is posted and the events are tracked.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "onReceive: ");
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
        // The partial lock keeps the CPU running until the release at the end of this method.
        wakeLock.acquire();

        Intent bdayIntent = new Intent(context, BirthdayMainActivity.class);
        // Lets BirthdayMainActivity tell that it was opened from a tapped reminder.
        bdayIntent.putExtra(Constants.INTENT_FROM_NOTIFICATION_KEY, true);

        String message = intent.getExtras().getString(STRING_MESSAGE_KEY);
        int notificationId = intent.getExtras().getInt(BDAY_NOTIFICAION_ID);

        /* Add Any key-value to pass extras to intent if required */
        bdayIntent.putExtra(Constants.NOTIFICATION_MSG, message);
        // Each reminder's request code follows its notification id, so posting a new reminder
        // leaves the message extra seen by taps on older ones.
        PendingIntent pending = PendingIntent.getActivity(context, PENDING_INTENT_ID + notificationId, bdayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The expanded view shows the birthday image with the message as its summary, while the
        // collapsed view uses the builder's title and text.
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle("Birthday Reminder");
        bigPictureStyle.setSummaryText(message);
        Bitmap bitmap;
        // If decoding throws, the big picture is set with null.
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.happy_birthday_big_notification);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        bigPictureStyle.bigPicture(bitmap);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(message)
                .setSmallIcon(R.drawable.ic_cake_white_24dp)
                .setContentTitle("Birthday Reminder")
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setAutoCancel(true)
                .setColor(Color.GRAY)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pending)
                .setStyle(bigPictureStyle);


        // Both optional effects read their preferences on every broadcast, so a settings change
        // applies to the next reminder.
        if (getVibrationAllowedPref(context))
            builder.setVibrate(mVibratePattern);

        if (getSoundAllowedPref(context))
            builder.setSound(notificationSound);

        // On API 16 and up, this call replaces the PRIORITY_MAX set on the builder above, so the
        // notification is posted at HIGH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        NotificationManagerCompat compat = NotificationManagerCompat.from(context);
        Log.d(TAG, "MY_NOTIFICATION_ID: " + notificationId);

        // build() exists from API 16, and older releases use getNotification() to produce the same
        // Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            compat.notify(notificationId, builder.build());
        } else {
            compat.notify(notificationId, builder.getNotification());
        }

        // Reports the posted reminder twice: once under a fixed pair, and once with the message
        // text as the second argument.
        Utils.trackEvent("BirthdayActivity", "NOTIFICATION_GENERATE");
        Utils.trackEvent("NOTIFICATION_GENERATE", message);
        wakeLock.release();
    }


    public static boolean getVibrationAllowedPref(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset preference counts as allowed.
        return pref.getBoolean(context.getString(R.string.pref_vibrate_key), true);
    }

    public static boolean getSoundAllowedPref(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean soundAllowed = pref.getBoolean(context.getString(R.string.pref_sound_key), true);
        Log.d(TAG, "getSoundAllowedPref: " + soundAllowed);
        return soundAllowed;
    }

}
