package org.dorridex.photobooster.editor.effect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yandex.metrica.YandexMetrica;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.dorridex.photobooster.editor.R;

/**
 * Helpers shared by every screen: intent keys, a key-value store, preferences, ads, analytics,
 * logging, assets, saving and sharing pictures, and the start of the image editor.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * These are intent extra keys; sender and receiver must use the same constant.
     */
    public static final String PIP_IMAGE_PATH = "PIP_IMAGE_PATH";
    public static final String BLENDER_IMAGE_PATH = "BLENDER_IMAGE_PATH";
    public static final String OVERLAY_IMAGE_PATH = "OVERLAY_IMAGE_PATH";

    /**
     * This is the file name of the key-value store; renaming it loses every saved value.
     */
    private static final String VALUES = "photo_booster_values";
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /** ChooserActivity.REQUEST_FOR_AVIARY: the request code of the image editor's result. */
    private static final int REQUEST_FOR_AVIARY = 501;

    /** Keys of the Paper book. */
    public static class MyPaper {
        public static final String USED_PIP_IMAGES = "used_pip_images";
    }

    // ---- key-value store -------------------------------------------------------------------

    private static SharedPreferences values(Context context) {
        return context.getSharedPreferences(VALUES, Context.MODE_PRIVATE);
    }

    /** The saved string, or "" when the key was never saved. */
    public static String getValue(Context context, String key) {
        return values(context).getString(key, "");
    }

    public static boolean getValue(Context context, String key, boolean defaultValue) {
        return values(context).getBoolean(key, defaultValue);
    }

    public static void saveValue(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        values(context).edit().putString(key, value).apply();
    }

    public static void saveValue(Context context, String key, boolean value) {
        values(context).edit().putBoolean(key, value).apply();
    }

    /** A date-time saved with saveValue, or "0" when none was saved. */
    public static String getDateTime(Context context, String key) {
        // Unlike getValue, the default here is "0", not "".
        return values(context).getString(key, "0");
    }

    // ---- settings (the default preferences) ----------------------------------------------------

    public static boolean getBooleanSharePref(Context context, String key, boolean defaultValue) {
        // This reads the default preferences file, not the VALUES store, so a key saved with
        // saveValue is not found here.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /** The setting, or null when it was never set. */
    public static String getSharePref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    // ---- network, ads, analytics, logging ------------------------------------------------------

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Starts loading the screen's interstitial ad, if it has one. */
    public static void initAds(Activity activity, InterstitialAd interstitialAd) {
        if (interstitialAd != null) {
            // The ad unit id must be set before loadAd.
            interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Shows the interstitial ad if one has loaded. */
    public static void displayFullScreenAds(InterstitialAd interstitialAd) {
        // Nothing is shown while the ad is still loading, and no retry is made.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void trackEvent(String category, String action) {
        // quote escapes the action, so quotes in it keep the JSON valid: a"b becomes
        // {"action":"a\"b"}.
        YandexMetrica.reportEvent(category, "{\"action\":" + JSONObject.quote(action) + "}");
    }

    public static void printLog(String tag, String msg) {
        // A null message is logged as "null" rather than passed to Log as null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void printLogException(Exception e) {
        // getMessage may be null; the exception itself still goes to the log.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /** First start after installation: remembered once and reported. */
    public static void newInstallationFound(Context context) {
        // The flag lives in the VALUES store, so clearing app data reports a new installation
        // again.
        if (!getValue(context, "installationFound", false)) {
            saveValue(context, "installationFound", true);
            trackEvent("INSTALLATION", "NEW");
        }
    }

    // ---- files and sharing -------------------------------------------------------------------

    public static String readFromAssets(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The public folder where pictures are saved. */
    public static File getSaveFolder(Context context) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // The result of mkdirs is ignored; an existing folder also returns false.
        folder.mkdirs();
        return folder;
    }

    /** Copies a (cached) file into the public picture folder; returns the copy's path. */
    public static String createFileForShare(Context context, File source) throws IOException {
        String name = source.getName();
        // A name without a dot gets ".jpg": "cache123" becomes "cache123.jpg", while "a.png" is
        // kept.
        if (name.indexOf('.') < 0) {
            name = name + ".jpg";
        }
        // A copy with the same name overwrites the earlier one.
        File target = new File(getSaveFolder(context), name);
        InputStream in = new FileInputStream(source);
        try {
            writeFile(in, target);
        } finally {
            in.close();
        }
        return target.getAbsolutePath();
    }

    /** Opens a chooser to send the picture; a path or file Uri is shared through the FileProvider. */
    public static void shareImage(Activity activity, Uri uri) {
        Uri stream = uri;
        // A null scheme means a bare path. The authority must match the FileProvider declared for
        // this package, and the file must lie under one of its paths, or getUriForFile throws.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            stream = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(uri.getPath()));
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, stream);
        // This lets the receiving app read the content Uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share image via"));
    }

    /**
     * The file-system path of a picture Uri. A file outside the public picture folder, or a
     * content Uri with no file behind it, is copied into that folder first.
     */
    public static String getFilePath(Context context, Uri uri) throws IOException {
        // Anything but a content Uri, including a bare path, is taken as a file.
        if (!"content".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            // A file already in the folder is returned as it is; copying it onto itself would
            // truncate it before it is read.
            return getSaveFolder(context).equals(file.getParentFile()) ? file.getPath() : createFileForShare(context, file);
        }
        Cursor cursor = null;
        try {
            // The DATA column may be absent or null. Query errors are logged, and both cases fall
            // through to copying the stream.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            printLogException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The name is a millisecond timestamp, so two copies in the same millisecond share one
        // file.
        File target = new File(getSaveFolder(context), "IMG_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            writeFile(in, target);
        } finally {
            in.close();
        }
        return target.getAbsolutePath();
    }

    /** Writes what is left of in into target; the caller closes in. */
    public static void writeFile(InputStream in, File target) throws IOException {
        // FileOutputStream empties an existing target before writing.
        OutputStream out = new FileOutputStream(target);
        try {
            copy(in, out);
        } finally {
            out.close();
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream; fewer bytes than the buffer holds are
        // written as read.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    // ---- image editor --------------------------------------------------------------------------

    /**
     * Opens the image editor on the picture (a path or a Uri), limited to the given tools when
     * there are any; its result comes back with request code REQUEST_FOR_AVIARY.
     */
    public static void aviaryWithResultBack(Activity activity, Uri uri, ToolsFactory.Tools[] tools) {
        // A bare path becomes a file Uri, so the editor always gets a Uri with a scheme.
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uri.getPath()));
        }
        Intent intent = new AdobeImageIntent.Builder(activity).setData(uri).withToolList(tools).build();
        // The result arrives in the calling activity's onActivityResult with request code 501.
        activity.startActivityForResult(intent, REQUEST_FOR_AVIARY);
    }
}
