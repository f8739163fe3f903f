/*
 * Turns push payloads received through OneSignal's extender service into this app's own
 * big-picture notifications. onNotificationProcessing reads fields from the payload's
 * additionalData and checks its branches in a fixed order: silent feature flag, day, app update,
 * popular person, new feature. It gates most branches on a boolean preference and a country match,
 * and picks the Intent the notification will open. That choice reaches generateNotification
 * through the mNotificationIntent field, so the field must be set before generateNotification
 * runs, and it is reset at the start of every payload. generateNotification holds a partial wake
 * lock while it loads the picture and posts the notification.
 */
package org.dorridex.photobooster.editor.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.dorridex.photobooster.editor.ChooserActivity;
import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.recievers.NotificationBuilderReceiver;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.gif.GifActivity;
import org.dorridex.photobooster.editor.notification.ShowInformationActivity;
import org.dorridex.photobooster.editor.quotes.MessagesActivity;
import org.json.JSONObject;

public class MyNotificationReceiver extends NotificationExtenderService {
    private static final String TAG = "MyNotificationReceiver";
    private static final int REQUEST_CODE = 1;
    /**
     * Set by onNotificationProcessing for each payload and read by generateNotification. When it is
     * still null, the notification opens ChooserActivity.
     */
    Intent mNotificationIntent = null;


    /**
     * Returns true when this code has dealt with the payload, either by posting its own
     * notification or by deciding to show nothing. It returns false when no branch applies or when
     * any step throws. A payload without additionalData throws from getJSONObject and ends in the
     * catch.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Cleared first so an Intent chosen for an earlier payload is never reused for this one.
        mNotificationIntent = null;
        try {
            Utils.trackEvent("ONE_SIGNAL_NOTIFICATION", "RECEIVE");
            JSONObject data = receivedResult.payload.toJSONObject();

            if (data != null) {
                JSONObject customJson = data.getJSONObject("additionalData");
                if (customJson != null) {

                    // optString gives "" for a missing key, so an absent field behaves like an
                    // empty one in every check below.
                    String title = customJson.optString("title");
                    String message = customJson.optString("message");
                    String imageUrl = customJson.optString("url");
                    String activityName = customJson.optString("activity");
                    String category = customJson.optString("category");
                    String countryName = customJson.optString("country");
                    String appUpdate = customJson.optString("app_update");
                    String featureUpdate = customJson.optString("feature_update");
                    String popPersonUpdate = customJson.optString("pop_person_update");
                    String dayUpdate = customJson.optString("day_update");
                    String silentFeatureUpdate = customJson.optString("scilent_feature_update");
                    // The silent flag takes precedence over all other fields. It only records a
                    // feature flag and then falls through to the category check, so a notification
                    // opening ChooserActivity is posted only if category is also set.
                    if (silentFeatureUpdate != null && !silentFeatureUpdate.equalsIgnoreCase("")) {
                        ifAnyNewComes(silentFeatureUpdate);

                    } else if (dayUpdate != null && !dayUpdate.equalsIgnoreCase("")) {
                        // Both the user's preference (default false) and countryCheck must pass;
                        // otherwise the payload is still reported as handled, so nothing is shown.
                        if (Utils.getBooleanSharePref(this, getString(R.string.popular_day_notification_key), false) && countryCheck(countryName)) {
                            mNotificationIntent = new Intent(getApplicationContext(), ShowInformationActivity.class);
                            mNotificationIntent.putExtra("url", dayUpdate);
                            if (activityName != null && !activityName.equals(""))

                                mNotificationIntent.putExtra("activity", activityName);
                            generateNotification(title, message, imageUrl, "DAY_UPDATE");
                            return true;
                        }
                        return true;
                    } else if (appUpdate != null && !appUpdate.equalsIgnoreCase("")) {
                        if (Utils.getBooleanSharePref(this, getString(R.string.app_update_notification_key), false) && countryCheck(countryName)) {
                            // Opens the store listing for a fixed package id through the market
                            // scheme.
                            mNotificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.image.effect"));
                            generateNotification(title, message, imageUrl, "App_UPDATE");
                            return true;
                        }
                        return true;

                    } else if (popPersonUpdate != null && !popPersonUpdate.equalsIgnoreCase("")) {
                        if (Utils.getBooleanSharePref(this, getString(R.string.popular_person_bday_notifications_key), false) && countryCheck(countryName)) {
                            mNotificationIntent = new Intent(getApplicationContext(), ShowInformationActivity.class);
                            mNotificationIntent.putExtra("url", popPersonUpdate);
                            generateNotification(title, message, imageUrl, "POP_PERSON");
                            return true;
                        }
                        return true;
                    } else if (featureUpdate != null && !featureUpdate.equalsIgnoreCase("")) {
                        // The new-feature branch posts nothing itself. It chooses GifActivity for
                        // activity "gif" or MessagesActivity for "messages", passing category or
                        // "" as the extra, and leaves the posting to the category check below.
                        if (Utils.getBooleanSharePref(this, getString(R.string.new_feature_notification_key), false) && countryCheck(countryName)) {
                            if (activityName != null && !activityName.equalsIgnoreCase("")) {
                                if (activityName.equalsIgnoreCase("gif")) {
                                    mNotificationIntent = new Intent(getApplicationContext(), GifActivity.class);
                                    if (category != null && !category.equalsIgnoreCase(""))
                                        mNotificationIntent.putExtra("category", category);
                                    else
                                        mNotificationIntent.putExtra("category", "");

                                } else if (activityName.equalsIgnoreCase("messages")) {
                                    mNotificationIntent = new Intent(getApplicationContext(), MessagesActivity.class);

                                    if (category != null && !category.equalsIgnoreCase(""))
                                        mNotificationIntent.putExtra("category", category);
                                    else
                                        mNotificationIntent.putExtra("category", "");
                                }
                            }

                        } else return true;

                    } else if (appUpdate != null && !appUpdate.equalsIgnoreCase("")) {
                        return !Utils.getBooleanSharePref(this, getString(R.string.app_update_notification_key), false);
                    }


                    // Reached from the silent and new-feature branches. A non-empty category posts
                    // the notification and also serves as the tracking key; for example, activity
                    // "messages" with category "Love" opens MessagesActivity on that category. An
                    // empty category returns false.
                    if (category != null && !category.equals("")) {
                        generateNotification(title, message, imageUrl, category);
                        return true;

                    }


                }
            }
            return false;

        } catch (Exception e) {
            Utils.printLogException(e);
            return false;

        }
    }

    /**
     * Tracks every value it receives. For one of the twelve recognised keys, matched ignoring
     * case, it stores a boolean true under that key's lowercase name and returns true; any other
     * value returns false with nothing saved.
     */
    private boolean ifAnyNewComes(String silentFeatureUpdate) {
        Utils.trackEvent("ONE_SIGNAL_NOTIFICATION", silentFeatureUpdate);
        if (silentFeatureUpdate.equalsIgnoreCase("choose_new_selfie")) {
            Utils.saveValue(this, "choose_new_selfie", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_pip")) {
            Utils.saveValue(this, "choose_new_pip", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_beauty")) {
            Utils.saveValue(this, "choose_new_beauty", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_collage")) {
            Utils.saveValue(this, "choose_new_collage", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_mirror")) {
            Utils.saveValue(this, "choose_new_mirror", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_blender")) {
            Utils.saveValue(this, "choose_new_blender", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_shape")) {
            Utils.saveValue(this, "choose_new_shape", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_birthday")) {
            Utils.saveValue(this, "choose_new_birthday", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_blender_bg")) {
            Utils.saveValue(this, "choose_new_blender_bg", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_overlay")) {
            Utils.saveValue(this, "choose_new_overlay", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_gifs")) {
            Utils.saveValue(this, "choose_new_gifs", true);
            return true;
        } else if (silentFeatureUpdate.equalsIgnoreCase("choose_new_msg")) {
            Utils.saveValue(this, "choose_new_msg", true);
            return true;
        }
        return false;
    }

    /**
     * An empty or missing country never matches, so gated payloads must name a country. The user's
     * saved country choice takes precedence, and the network's ISO country code is compared only
     * when no choice is saved. Example: payload "in" with no saved choice and network ISO "IN"
     * gives true, while a saved choice of "us" gives false whatever the network reports.
     */
    private boolean countryCheck(String countryName) {
        if (countryName == null || countryName.equalsIgnoreCase(""))
            return false;
        if (countryName.equalsIgnoreCase(""))
            return true;
        String country = Utils.getSharePref(this, getString(R.string.choose_country_key));
        if (country == null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String countryCodeValue = telephonyManager.getNetworkCountryIso();
            if (countryCodeValue != null && countryCodeValue.equalsIgnoreCase(countryName)) {
                return true;
            }
        } else if (country.equalsIgnoreCase(countryName)) {
            return true;
        }
        return false;
    }

    /**
     * Builds and posts one notification: the title and message go to both the collapsed view and
     * the big-picture view, and the picture is loaded synchronously from bitmapUrl.
     */
    private void generateNotification(String title, String message, String bitmapUrl, String notificationCategoryKey) {
        final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NotificationBuilderReceiver.WAKE_LOCK_TAG);
        // The partial wake lock keeps the CPU running through the blocking image load and the
        // notify call, and is released at the end.
        wakeLock.acquire();
        // Falls back to ChooserActivity when the calling branch chose no destination.
        if (mNotificationIntent == null) {
            mNotificationIntent = new Intent(this, ChooserActivity.class);
        }
        // A fixed request code with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which takes the extras of the newest intent. Because the notification id
        // below is also fixed, each new notification replaces the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(message);
        Bitmap bitmap = null;
        if (bitmapUrl != null) {
            try {
                // Any load failure leaves bitmap null, and the style is then given a null picture.
                bitmap = ImageLoader.getInstance().loadImageSync(bitmapUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bigPictureStyle.bigPicture(bitmap);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setTicker(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_cake_white_24dp)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setAutoCancel(true)
                .setColor(Color.GRAY)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setStyle(bigPictureStyle);
        // setPriority is called again here, so on Jelly Bean and later the MAX value set above is
        // replaced by HIGH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

// notificationID allows you to update the notification later on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notificationManager.notify(1, builder.build());
        else notificationManager.notify(1, builder.getNotification());
        // The tracking key shows which branch posted the notification, e.g. "DAY_UPDATE" or the
        // payload's category.
        Utils.trackEvent("ONE_SIGNAL_NOTIFICATION", notificationCategoryKey);
        wakeLock.release();

    }

}
