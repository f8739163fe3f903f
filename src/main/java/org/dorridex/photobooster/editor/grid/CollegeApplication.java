/*
 * Application class that sets up shared libraries when the process starts: the Adobe Creative SDK,
 * multidex, Universal Image Loader, OneSignal push, Paper storage and Utils.newInstallationFound.
 * It supplies the Creative SDK client credentials through the two auth interfaces. It also keeps
 * one app-wide progress dialog that activities show and hide through the singleton returned by
 * getInstance.
 */
package org.dorridex.photobooster.editor.grid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.VisibleForTesting;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.IAdobeAuthRedirectCredentials;
import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;
import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.onesignal.OneSignal;

import io.paperdb.Paper;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;

public class CollegeApplication extends MultiDexApplication implements IAdobeAuthClientCredentials,
        IAdobeAuthRedirectCredentials {

    /**
     * Set as the last step of onCreate, so getInstance returns null until then.
     */
    private static CollegeApplication sInstance;


    private static final String TAG = "CollegeApplication";
    /**
     * One dialog is shared by every caller of showProgressDialog, and hideProgressDialog always
     * resets it to null.
     */
    @VisibleForTesting
    public ProgressDialog mProgressDialog = null;
    public final String COLLAGE = "COLLAGE";
    public final String MIRROR = "MIRROR";
    public final String AVIARY = "AVIARY";
    public final String SHAPE = "SHAPE";
    public final String BLENDER = "BLENDER";
    public final String BLENDER_BG = "BLENDER_BG";
    public final String OVERLAY = "OVERLAY";
    public final String PIP = "PIP";
    public final String CROP = "CROP";
    public final String MEME = "MEME";
    public final String ROTATE = "ROTATE";
    public final String BLUR = "BLUR";
    public final String DRAW = "DRAW";
    public final String TEXT = "TEXT";

    /**
     * These three values are what getClientID, getRedirectUri and getClientSecret return to the
     * Creative SDK.
     */
    private static final String CREATIVE_SDK_CLIENT_ID = "<YOUR_CLIENT_ID_HERE>";
    private static final String CREATIVE_SDK_REDIRECT_URI = "<YOUR_REDIRECT_URI_HERE>";
    private static final String CREATIVE_SDK_CLIENT_SECRET = "<YOUR_CLIENT_SECRET_HERE>";

    public static boolean isStatusFlag = false;
    public static String mUserName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        AdobeCSDKFoundation.initializeCSDKFoundation(getApplicationContext());
        MultiDex.install(this);
        initImageLoader(getApplicationContext());
        try {
            // A failure starting OneSignal is caught and printed so the rest of start-up still
            // runs.
            OneSignal.startInit(this).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.newInstallationFound(this);

        AdobeCSDKFoundation.initializeCSDKFoundation(getApplicationContext());
        Paper.init(this);

        super.onCreate();
        sInstance = this;
    }

    public static CollegeApplication getInstance() {
        return sInstance;
    }

    /**
     * Configures the global ImageLoader: images decode as ARGB_8888, stretch exactly to the target
     * view, fade in over 200 ms, are cached on disk and show an animated drawable while loading.
     * With a pool of one thread, images load one after another.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(200)).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.progress_animation)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions).threadPoolSize(1)
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * The title and message are set only when a new dialog is built. If one already exists, it is
     * shown again with its old message and owning activity, and the new message is ignored.
     */
    public void showProgressDialog(Activity activity, String message) {
        try {
            // A finishing activity is skipped because showing a dialog on it can throw a window
            // error; any other exception is logged.
            if (!activity.isFinishing()) {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setTitle("Please wait...");
                    mProgressDialog.setMessage(message);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(true);
                }
                mProgressDialog.show();
            }
        } catch (Exception e) {
            Utils.printLogException(e);
        }
    }

    public void hideProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            Utils.printLogException(e);
        } finally {
            // The finally block clears the field even when the dialog was not showing or dismiss
            // threw, so the next show builds a new dialog for the caller's activity.
            mProgressDialog = null;
        }
    }

    public void showMessage(String message) {
        // Uses the application context, so it needs no activity.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showErrorMessage() {
        showMessage(getResources().getString(R.string.info_error));
    }

    @Override
    public String getClientID() {
        return CREATIVE_SDK_CLIENT_ID;
    }

    @Override
    public String getClientSecret() {
        return CREATIVE_SDK_CLIENT_SECRET;
    }

    @Override
    public String getRedirectUri() {
        return CREATIVE_SDK_REDIRECT_URI;
    }

}
