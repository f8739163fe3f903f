/*
 * Each public method builds an intent for one home-screen button and starts it from the given
 * activity. Store and web links go through view, which tries the first Uri and then a web
 * fallback. Mail and share intents go through a chooser via start, which turns a missing handler
 * into a toast with the exception message.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import org.dorridex.photobooster.editor.R;

/**
 * The home screens' rate, feedback, share, Instagram and more-apps buttons: plain intents to other
 * apps.
 */
public class HomeUtils {
    private static final String FEEDBACK_MAIL = "feedback@app-mail.example";
    // No page of the app is named anywhere: these open the sites' start pages.
    private static final String INSTAGRAM_PAGE = "https://www.instagram.com/";
    /**
     * The publisher name is appended to this search by goMoreApps.
     */
    private static final String MORE_APPS = "market://search?q=pub:";

    public static void goRate(Activity activity) {
        String pkg = activity.getPackageName();
        // The market Uri opens the store app; the web page is used when no app handles that
        // scheme.
        view(activity, "market://details?id=" + pkg, "https://play.google.com/store/apps/details?id=" + pkg);
    }

    public static void goFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_MAIL));
        // The subject carries the app name, Android release, SDK level and device name, so each
        // message shows where it came from.
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.getString(R.string.app_name)
                + " OS : " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ") Device: " + Build.DEVICE);
        start(activity, Intent.createChooser(intent, "Send feedback"));
    }

    public static void goShare(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is the app's store page link.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        start(activity, Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    public static void goInstagram(Activity activity) {
        // With no fallback, nothing opens and no toast shows when no app handles the link.
        view(activity, INSTAGRAM_PAGE, null);
    }

    public static void goMoreApps(Activity activity) {
        // Uses the app name as the publisher, encoded so spaces and symbols survive in the query.
        String publisher = Uri.encode(activity.getString(R.string.app_name));
        view(activity, MORE_APPS + publisher, "https://play.google.com/store/search?q=pub:" + publisher);
    }

    /**
     * Opens url, or fallbackUrl when no app takes the first.
     */
    private static void view(Activity activity, String url, String fallbackUrl) {
        try {
            // Not routed through start, so a missing handler reaches the catch below and the
            // fallback is tried.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            if (fallbackUrl != null) {
                // A failure of the fallback as well ends as a toast in start.
                start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
            }
        }
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(activity, e.getMessage());
        }
    }
}
