/*
 * Main menu of the photo editor: it routes each menu tile either straight to a feature activity
 * or, for the modes that need a picture, to a camera/gallery choice revealed over the menu. An
 * open* method clears the tile's "new" flag, calls reset(), sets one static mode flag and shows
 * the choice. onCameraClick or onGalleryClick then records a selectType code and starts the picker
 * or a camera activity. Picker results come back through onActivityResult into defaultCallBack,
 * which uses selectType to open PIP, the editor SDK, the mirror editor or a crop step before the
 * blender or overlay. Results from the editor, blender and overlay end in a Share/Save dialog.
 */
package org.dorridex.photobooster.editor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v13.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.nekocode.badge.BadgeDrawable;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.easyandroidanimations.library.PuffInAnimation;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.dorridex.photobooster.editor.birthdays.activities.BirthdayMainActivity;
import org.dorridex.photobooster.editor.blendereffect.BlenderMainActivity;
import org.dorridex.photobooster.editor.blendereffect.OverlayMainActivity;
import org.dorridex.photobooster.editor.effect.pip.PIPActivity;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.effect.views.CenterDrawableButton;
import org.dorridex.photobooster.editor.effect.views.RevealLayout;
import org.dorridex.photobooster.editor.gif.GifActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraSelfieActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.HomeBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MirrorCameraActivity;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBlenderActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraShapeActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.Photo2ContainerActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoCollageBaseActivity;
import org.dorridex.photobooster.editor.notification.ShowInformationActivity;
import org.dorridex.photobooster.editor.pl.aprilapps.easyphotopicker.DefaultCallback;
import org.dorridex.photobooster.editor.pl.aprilapps.easyphotopicker.EasyImage;
import org.dorridex.photobooster.editor.quotes.MessagesActivity;
import org.json.JSONObject;

public class ChooserActivity extends HomeBaseActivity implements View.OnClickListener {
    /**
     * Codes stored in selectType when a picture is requested, so defaultCallBack knows which
     * feature receives the picked file; they are compared with == because, being non-final, they
     * cannot be switch cases.
     */
    private static int CAMERA_WITH_PIP = 0;
    private static int GALLERY_WITH_PIP = 1;
    private static int CAMERA_WITH_AVIARY = 3;
    private static int GALLERY_WITH_AVIARY = 4;
    private static int GALLERY_WITH_MIRROR = 6;
    private static int CAMERA_WITH_MIXER = 7;
    private static int GALLERY_WITH_MIXER = 8;
    private static int CAMERA_WITH_BLENDER_OR_OVERLAY = 11;
    private static int GALLERY_WITH_BLENDER_OR_OVERLAY = 12;
    private static int GALLERY_WITH_SHAPE = 10;
    /**
     * Static, so the code chosen in onCameraClick/onGalleryClick is still set when the picker
     * result arrives in a later callback of this activity.
     */
    private static int selectType;

    private static final int PLUS_ONE_REQUEST_CODE = 8;
    /**
     * Mode flags for the camera/gallery choice; reset() clears them all before an open* method
     * sets one, so onCameraClick and onGalleryClick see at most one as true (their first matching
     * branch wins).
     */
    private static boolean isPIP;
    private static boolean isMirror;
    private static boolean isShape;
    private static boolean isMixer;
    private static boolean isBlender;
    private static boolean isOverlay;
    private static boolean isAviary;
    private static boolean isNotification;

    /**
     * Request codes for startActivityForResult; onActivityResult turns the output Uri returned
     * under each of these into the Share/Save dialog.
     */
    public static final int REQUEST_FOR_AVIARY = 501;
    public static final int REQUEST_CODE_FOR_BLENDER = 2809;
    public static final int REQUEST_CODE_FOR_OVERLAY = 2989;

    /**
     * True while the camera/gallery choice is showing after an open* call, so onBackPressed closes
     * the choice instead of leaving the activity.
     */
    private static boolean revelAnimationClick = false;

    ImageView ivSelfieCamera, ivPIP, ivBeauty, ivCollage, ivMirror, ivMixer, ivShape, ivFeedback, ivBirthdayReminder, ivFacebook;
    ImageView ivBlenderBG, ivOverlay, ivGif, ivMessages, ivNotifications;

    TextView tvSelfieCamera, tvPIP, tvBeauty, tvCollage, tvMirror, tvMixer, tvShape, tvFeedback, tvBirthdayReminder, tvPrivacyPolicy, tvFacebook;
    private CenterDrawableButton cameraCDButton, galleryCDButton;
    RevealLayout mRevealLayout;
    /**
     * Set when the choice is revealed and cleared when camera or gallery is picked.
     */
    boolean inRevelLayout = false;
    TextView tvBlenderBG, tvOverlay, tvGif, tvMessages, tvNotifications;
    /**
     * Record which source the user picked last; set by onCameraClick and onGalleryClick.
     */
    boolean isCamera, isGallery;
    InterstitialAd mInterstitialAd;

    /**
     * Cleared after a result is saved in doYouWantToShare.
     */
    String mOutputFilePath;
    /**
     * One "New" badge built in onCreate and set by checkAnyNewAvailable on every tile whose flag
     * is on.
     */
    BadgeDrawable drawable = null;

    /**
     * Returns false at the first permission not granted; a null context, null array or empty array
     * all give true, so the request in onCreate is skipped for them.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets up permissions, analytics, views and listeners, then acts on the launch intent: a
     * shared image goes to the editor SDK with an optional preselected tool, and path extras open
     * mirror, PIP, blender or overlay directly. Exceptions in the view and intent block are
     * printed and the remaining steps of onCreate still run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A shared picture is opened once, in the Adobe editor below, not also by HomeBaseActivity's ACTION_SEND handling
        getIntent().setAction(null);
        // Runs after the action is cleared, so the superclass sees the intent without ACTION_SEND.
        super.onCreate(savedInstanceState);

        // Request code 1 is used for this permission request; if any one of the three is missing,
        // all three are requested together.
        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        donate("some_subscribe");

        // Analytics is activated with the application context and then tracks activity lifecycles
        // for the whole application.
        YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY");
        YandexMetrica.activate(getApplicationContext(), configBuilder.build());
        YandexMetrica.enableActivityAutoTracking(getApplication());

        setContentView(R.layout.activity_chooser_menu);

        // Kept final because the delayed runnable below reads it after onCreate returns.
        final Intent siIntent = getIntent();

        drawable = new BadgeDrawable.Builder()
                .type(BadgeDrawable.TYPE_ONLY_ONE_TEXT)
                .text1("New")
                .build();
        // Every view id below must exist in activity_chooser_menu, or the cast or a
        // setOnClickListener call throws and the intent handling further down in this block is
        // skipped.
        try {
            mRevealLayout = (RevealLayout) findViewById(R.id.revelLayout);
            cameraCDButton = (CenterDrawableButton) findViewById(R.id.cameraCDButton);
            galleryCDButton = (CenterDrawableButton) findViewById(R.id.galleryCDButton);
            tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
            tvSelfieCamera = (TextView) findViewById(R.id.tvSelfieCamera);
            tvPIP = (TextView) findViewById(R.id.tvPIP);
            tvBeauty = (TextView) findViewById(R.id.tvBeauty);
            tvCollage = (TextView) findViewById(R.id.tvCollage);
            tvMirror = (TextView) findViewById(R.id.tvMirror);
            // The Mixer tile uses the layout's Blender ids, while tvBlenderBG handles the
            // blender-with-background feature.
            tvMixer = (TextView) findViewById(R.id.tvBlender);
            tvShape = (TextView) findViewById(R.id.tvShape);
            tvFeedback = (TextView) findViewById(R.id.tvFeedback);
            tvBirthdayReminder = (TextView) findViewById(R.id.tvBirthday);
            tvFacebook = (TextView) findViewById(R.id.tvFacebook);
            tvBlenderBG = (TextView) findViewById(R.id.tvBlenderWithBG);
            tvOverlay = (TextView) findViewById(R.id.tvOverlay);
            tvGif = (TextView) findViewById(R.id.tvGif);
            tvMessages = (TextView) findViewById(R.id.tvMessages);
            tvNotifications = (TextView) findViewById(R.id.tvNotification);

            ivSelfieCamera = (ImageView) findViewById(R.id.ivSelfieCamera);
            ivPIP = (ImageView) findViewById(R.id.ivPIP);
            ivBeauty = (ImageView) findViewById(R.id.ivBeauty);
            ivCollage = (ImageView) findViewById(R.id.ivCollage);
            ivMirror = (ImageView) findViewById(R.id.ivMirror);
            ivMixer = (ImageView) findViewById(R.id.ivBlender);
            ivShape = (ImageView) findViewById(R.id.ivShape);
            ivBirthdayReminder = (ImageView) findViewById(R.id.ivBirthday);
            ivBlenderBG = (ImageView) findViewById(R.id.ivBlenderWithBG);
            ivOverlay = (ImageView) findViewById(R.id.ivOverlay);
            ivGif = (ImageView) findViewById(R.id.ivGif);
            ivMessages = (ImageView) findViewById(R.id.ivMessages);
            ivNotifications = (ImageView) findViewById(R.id.ivNotification);
            cameraCDButton = (CenterDrawableButton) findViewById(R.id.cameraCDButton);
            galleryCDButton = (CenterDrawableButton) findViewById(R.id.galleryCDButton);

            // All clickable views share this activity as listener; onClick dispatches on the view
            // id.
            cameraCDButton.setOnClickListener(this);
            galleryCDButton.setOnClickListener(this);
            tvPIP.setOnClickListener(this);
            tvBeauty.setOnClickListener(this);
            tvCollage.setOnClickListener(this);
            tvMirror.setOnClickListener(this);
            tvMixer.setOnClickListener(this);
            tvShape.setOnClickListener(this);
            tvSelfieCamera.setOnClickListener(this);
            tvFeedback.setOnClickListener(this);
            tvBirthdayReminder.setOnClickListener(this);
            tvFacebook.setOnClickListener(this);
            tvPrivacyPolicy.setOnClickListener(this);

            tvBlenderBG.setOnClickListener(this);
            tvOverlay.setOnClickListener(this);
            tvGif.setOnClickListener(this);
            tvMessages.setOnClickListener(this);
            tvNotifications.setOnClickListener(this);

            // The same interstitial instance is passed to every Utils.displayFullScreenAds call in
            // this class.
            mInterstitialAd = new InterstitialAd(this);
            Utils.initAds(this, null);

            try {
                // Wrapped on its own so a missing telephony service or a failing lookup only logs
                // and does not end the rest of setup.
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                Utils.trackEvent("Country", tm.getNetworkCountryIso());
            } catch (Exception ex) {
                Utils.printLogException(ex);
            }

            // An image shared from another app is opened in the editor, optionally with a preselected tool
            Uri sharedUri = siIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            // Content from the Google Photos provider is copied to a local cache file first, and
            // that file's Uri replaces any EXTRA_STREAM value.
            if (siIntent != null && siIntent.getData() != null && siIntent.getData().toString() != null && siIntent.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
                sharedUri = convertInputStreamToUri(siIntent);
            }
            // Only the first matching tool extra is used, in the order CROP, ROTATE, BLUR, MEME,
            // DRAW, TEXT; a shared image with none of them opens the editor with no tool
            // preselected.
            if (sharedUri != null && siIntent.getStringExtra("CROP") != null) {
                handleSendImage(sharedUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.CROP});
            } else if (sharedUri != null && siIntent.getStringExtra("ROTATE") != null) {
                handleSendImage(sharedUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.ORIENTATION});
            } else if (sharedUri != null && siIntent.getStringExtra("BLUR") != null) {
                handleSendImage(sharedUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.BLUR});
            } else if (sharedUri != null && siIntent.getStringExtra("MEME") != null) {
                handleSendImage(sharedUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.MEME});
            } else if (sharedUri != null && siIntent.getStringExtra("DRAW") != null) {
                handleSendImage(sharedUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.DRAW});
            } else if (sharedUri != null && siIntent.getStringExtra("TEXT") != null) {
                handleSendImage(sharedUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.TEXT});
            } else if (sharedUri != null) {
                handleSendImage(sharedUri, null);
            } else if (siIntent.getStringExtra("MIRROR") != null) {
                Utils.trackEvent("INTENT", "MIRROR");
                String uriPath = siIntent.getStringExtra("MIRROR").toString();
                goEditorActivity(new File(uriPath), MirrorEditorActivity.class);
            } else if (siIntent.getStringExtra("COLLAGE") != null) {

            } else if (siIntent.getStringExtra("SHAPE") != null) {

            } else if (siIntent.getStringExtra("BLENDER") != null) {

            } else if (siIntent.getStringExtra("PIP") != null) {
                // PIP receives the extra's path string as is, while the blender and overlay
                // branches below turn theirs into a File and pass its absolute path.
                openPIP(siIntent.getStringExtra("PIP").toString());
            } else if (siIntent.getStringExtra("BLENDER_BG") != null) {
                String uriPath = siIntent.getStringExtra("BLENDER_BG").toString();
                openBlender(new File(uriPath));
            } else if (siIntent.getStringExtra("OVERLAY") != null) {
                String uriPath = siIntent.getStringExtra("OVERLAY").toString();
                openOverlay(new File(uriPath));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Starts the image editor SDK's service from the intent that
        // AdobeImageIntent.createCdsInitIntent builds with the key "CDS".
        startService(AdobeImageIntent.createCdsInitIntent(getBaseContext(), "CDS"));

        // The Handler is created on the main thread, so the feature named in the "activity" extra
        // is opened there 500 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnyFromShowInformationActivity(siIntent);
            }
        }, 500);

        // Runs on every onCreate, so each activity creation counts as one launch toward the rating
        // prompt.
        openFeedBackDialog();

    }

    // Shows the rating dialog every few launches
    private void openFeedBackDialog() {
        // The counter is stored as a string: the first launch stores "0", each later launch adds
        // one, and a launch that reads a value above 5 stores "-5" and shows the rating screen.
        // Traced, it first appears on the eighth launch (read "6") and then every twelfth launch
        // (from -5 up to 6).
        String count = Utils.getValue(this, "OPEN_FEEDBACK");
        if (count == null || count.equals("")) {
            count = "0";
            Utils.saveValue(this, "OPEN_FEEDBACK", count);
        } else {
            int cnt = Integer.parseInt(count);
            if (cnt > 5) {
                count = "-5";
                Utils.saveValue(this, "OPEN_FEEDBACK", count);
                startActivity(new Intent(this, FeaturesRatingDialogActivity.class));
            } else {
                count = String.valueOf(++cnt);
                Utils.saveValue(this, "OPEN_FEEDBACK", count);
            }
        }
    }

    // Copies the shared content into a cache file and returns its path as a Uri
    private Uri convertInputStreamToUri(Intent intent) throws IOException {
        // Returns null when the source cannot be opened or the copy fails; other IOExceptions are
        // thrown to the caller, where onCreate's catch ends the intent handling.
        Uri uri = null;
        File temp = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(intent.getData());
            if (inputStream != null) {
                try {
                    // The same cache name is reused, so each share overwrites the previous copy.
                    temp = new File(getCacheDir(), "temp.jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(temp);
                    try {
                        try {
                            // Copies in 4 KB chunks until read returns -1 at end of stream.
                            byte buffer[] = new byte[4096];
                            int read;
                            while ((read = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }
                    } catch (Exception ex) {
                        Utils.printLogException(ex);
                        // A partial copy is discarded by returning null instead of a Uri.
                        temp = null;
                    }
                } finally {
                    inputStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            Utils.printLogException(e);
            temp = null;
        }
        if (temp != null) {
            uri = Uri.parse(temp.getAbsolutePath());
        }
        return uri;
    }

    /**
     * Returns true when the locale's country or, failing that, the network country ISO is "in"
     * (compared ignoring case). Otherwise it may start an online lookup, but that runs
     * asynchronously and only records an event, so this method then returns false.
     */
    private boolean isItIndia() {
        try {
            Locale locale = this.getResources().getConfiguration().locale;
            String country = locale.getCountry();
            if (country == null || !country.equalsIgnoreCase("in")) {
                TelephonyManager teleMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String countryCode = teleMgr.getNetworkCountryIso();
                if (!countryCode.equalsIgnoreCase("in")) {
                    if (Utils.isOnline(this)) {
                        getCountryCodeOnline();
                    }
                } else {
                    Utils.trackEvent("India", "TelephonyManager");
                    return true;
                }
            } else {
                Utils.trackEvent("India", "Locale");
                return true;
            }
        } catch (Exception ex) {
            Utils.printLogException(ex);
        }
        return false;
    }

    /**
     * Makes one GET with a 5000 ms timeout and 0 retries on a new request queue; only an "in"
     * country code leads to an event, and failures are ignored.
     */
    private void getCountryCodeOnline() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://ip-api.com/json";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // optString gives "" for a missing key, so the empty check is what filters a
                    // response without countryCode.
                    String countryCode = jsonResponse.optString("countryCode");
                    if (countryCode == null || countryCode.toString().equals("")) {

                    } else {
                        if (countryCode.toString().equalsIgnoreCase("in")) {
                            Utils.trackEvent("India", "IpApi");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * isItFirstTimeOpen runs before checkAnyNewAvailable so that the overlay "new" flag it sets on
     * first use already shows on that first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        isItFirstTimeOpen();
        checkAnyNewAvailable();
    }

    /**
     * Runs on every resume, so a flag cleared by a tile click only removes the badge once the
     * activity resumes again. Each flag defaults to false, and a tile without its flag has its
     * image cleared.
     */
    private void checkAnyNewAvailable() {
        if (Utils.getValue(this, "choose_new_selfie", false)) {
            ivSelfieCamera.setImageDrawable(drawable);
        } else {
            ivSelfieCamera.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_pip", false)) {
            ivPIP.setImageDrawable(drawable);
        } else {
            ivPIP.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_beauty", false)) {
            ivBeauty.setImageDrawable(drawable);
        } else {
            ivBeauty.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_collage", false)) {
            ivCollage.setImageDrawable(drawable);
        } else {
            ivCollage.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_mirror", false)) {
            ivMirror.setImageDrawable(drawable);
        } else {
            ivMirror.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_blender", false)) {
            ivMixer.setImageDrawable(drawable);
        } else {
            ivMixer.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_shape", false)) {
            ivShape.setImageDrawable(drawable);
        } else {
            ivShape.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_birthday", false)) {
            ivBirthdayReminder.setImageDrawable(drawable);
        } else {
            ivBirthdayReminder.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_blender_bg", false)) {
            ivBlenderBG.setImageDrawable(drawable);
        } else {
            ivBlenderBG.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_overlay", false)) {
            ivOverlay.setImageDrawable(drawable);
        } else {
            ivOverlay.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_gifs", false)) {
            ivGif.setImageDrawable(drawable);
        } else {
            ivGif.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_msg", false)) {
            ivMessages.setImageDrawable(drawable);
        } else {
            ivMessages.setImageDrawable(null);
        }
        if (Utils.getValue(this, "choose_new_notifications", false)) {
            ivNotifications.setImageDrawable(drawable);
        } else {
            ivNotifications.setImageDrawable(null);
        }
    }


    /**
     * Reads the MediaStore DATA column of the first row; getColumnIndexOrThrow throws
     * IllegalArgumentException if the provider has no such column, and the cursor is closed in
     * every case.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Applies to the mode the open* method set. PIP, editor and blender/overlay go through
     * EasyImage's camera with selectType recorded; mirror and mixer use their own camera
     * activities with CAMERA_PIC_REQUEST, whose result is handled by HomeBaseActivity and
     * goEditorActivity. Shape starts its camera without expecting a result.
     */
    private void onCameraClick() {
        isGallery = false;
        isCamera = true;
        curEditorType = EDITOR_TYPE_DEFAULT;
        inRevelLayout = false;
        // Calls next() on the reveal layout again, the same call showGalleryORCameraAnimatedOption
        // used to bring up the choice.
        mRevealLayout.next();
        if (isPIP) {
            Utils.trackEvent("ChooserActivity", "PIP_CAMERA_OPEN");
            selectType = CAMERA_WITH_PIP;
            EasyImage.openCamera(ChooserActivity.this, 0);
        } else if (isMirror) {
            Utils.trackEvent("ChooserActivity", "MIRROR_CAMERA_OPEN");
            startActivityForResult(new Intent(ChooserActivity.this, MirrorCameraActivity.class),
                    CAMERA_PIC_REQUEST);
            Utils.displayFullScreenAds(mInterstitialAd);
        } else if (isShape) {
            Utils.trackEvent("ChooserActivity", "SHAPE_CAMERA_OPEN");
            startActivity(new Intent(ChooserActivity.this, CameraShapeActivity.class));
            Utils.displayFullScreenAds(mInterstitialAd);
        } else if (isMixer) {
            Utils.trackEvent("ChooserActivity", "BLENDER_CAMERA_OPEN");
            startActivityForResult(new Intent(ChooserActivity.this, CameraBlenderActivity.class),
                    CAMERA_PIC_REQUEST);
            Utils.displayFullScreenAds(mInterstitialAd);
        } else if (isAviary) {
            Utils.trackEvent("ChooserActivity", "AVIARY_CAMERA_OPEN");
            selectType = CAMERA_WITH_AVIARY;
            EasyImage.openCamera(ChooserActivity.this, 0);
        } else if (isBlender || isOverlay) {
            Utils.trackEvent("ChooserActivity", "BLENDER_CAMERA_OPEN");
            selectType = CAMERA_WITH_BLENDER_OR_OVERLAY;
            EasyImage.openCamera(ChooserActivity.this, 0);
        }
    }

    /**
     * Mirror, PIP, editor and blender/overlay use the EasyImage gallery with selectType recorded;
     * shape and mixer use HomeBaseActivity's own pickers, and only shape sets curEditorType.
     */
    private void onGalleryClick() {
        isGallery = true;
        isCamera = false;
        inRevelLayout = false;
        mRevealLayout.next();
        if (isPIP) {
            Utils.trackEvent("ChooserActivity", "PIP_GALLERY_OPEN");
            selectType = GALLERY_WITH_PIP;
            openGallery();
        } else if (isMirror) {
            Utils.trackEvent("ChooserActivity", "MIRROR_GALLERY_OPEN");
            selectType = GALLERY_WITH_MIRROR;
            openGallery();
        } else if (isShape) {
            Utils.trackEvent("ChooserActivity", "SHAPE_GALLERY_OPEN");
            selectType = GALLERY_WITH_SHAPE;
            curEditorType = EDITOR_TYPE_SHAPE;
            goPickPhoto();
            Utils.displayFullScreenAds(mInterstitialAd);
        } else if (isMixer) {
            Utils.trackEvent("ChooserActivity", "BLENDER_GALLERY_OPEN");
            selectType = GALLERY_WITH_MIXER;
            goBlenderEditor();
            Utils.displayFullScreenAds(mInterstitialAd);
        } else if (isAviary) {
            Utils.trackEvent("ChooserActivity", "AVIARY_GALLERY_OPEN");
            selectType = GALLERY_WITH_AVIARY;
            openGallery();
        } else if (isBlender || isOverlay) {
            Utils.trackEvent("ChooserActivity", "BLENDER_GALLERY_OPEN");
            selectType = GALLERY_WITH_BLENDER_OR_OVERLAY;
            openGallery();
        }
    }

    /**
     * Opens EasyImage's gallery only when some app answers ACTION_PICK on external images and
     * EasyImage reports the device can handle it; otherwise it only shows a toast.
     */
    private void openGallery() {
        Intent intentPick = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intentPick.resolveActivity(getPackageManager()) != null && EasyImage.canDeviceHandleGallery(ChooserActivity.this))
            EasyImage.openGallery(ChooserActivity.this, 0);
        else {
            Toast.makeText(this, "Please doownload Gallery app from playstore", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives EasyImage results through onActivityResult and routes the first file by selectType;
     * extra files from a multi-pick are not used.
     */
    DefaultCallback defaultCallBack = new DefaultCallback() {
        @Override
        public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
            if (imageFiles != null && imageFiles.size() > 0) {
                File defaultFile = imageFiles.get(0);
                if (selectType == CAMERA_WITH_PIP || selectType == GALLERY_WITH_PIP) {
                    openPIP(defaultFile);
                    Utils.displayFullScreenAds(mInterstitialAd);
                } else if (selectType == CAMERA_WITH_AVIARY || selectType == GALLERY_WITH_AVIARY) {
                    // The editor SDK gets a Uri made from the bare path, and its result returns
                    // under REQUEST_FOR_AVIARY.
                    Utils.aviaryWithResultBack(ChooserActivity.this, Uri.parse(defaultFile.getAbsolutePath()), null);
                } else if (selectType == GALLERY_WITH_MIRROR) {
                    goEditorActivity(defaultFile, MirrorEditorActivity.class);
                    Utils.displayFullScreenAds(mInterstitialAd);
                } else if (selectType == GALLERY_WITH_MIXER) {
                    startActivity(new Intent(ChooserActivity.this, Photo2ContainerActivity.class));
                    Utils.displayFullScreenAds(mInterstitialAd);
                } else if (selectType == GALLERY_WITH_SHAPE) {
                    curEditorType = EDITOR_TYPE_SHAPE;
                } else if (selectType == CAMERA_WITH_BLENDER_OR_OVERLAY || selectType == GALLERY_WITH_BLENDER_OR_OVERLAY) {
                    CropImage.activity(Uri.parse("file://" + defaultFile.getAbsolutePath()))
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(ChooserActivity.this);
                }
            }
        }

        @Override
        public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

        }

        // A canceled capture can leave a camera file behind; it is deleted so it does not build
        // up.
        @Override
        public void onCanceled(EasyImage.ImageSource source, int type) {
            if (source == EasyImage.ImageSource.CAMERA) {
                File photoFile = EasyImage.lastlyTakenButCanceledPhoto(ChooserActivity.this);
                if (photoFile != null) photoFile.delete();
            }
        }
    };

    // The camera result (CAMERA_PIC_REQUEST, handled by HomeBaseActivity) opens the mirror editor
    // after the Mirror camera, as mirrorphoto's MainActivity does, and the default editor after the
    // Mixer camera
    @Override
    protected void goEditorActivity(File photo) {
        // Relies on isMirror still being set from openMirror when the camera result comes back; in
        // any other mode the superclass picks the editor.
        if (isMirror && photo != null) {
            goEditorActivity(photo, MirrorEditorActivity.class);
        } else {
            super.goEditorActivity(photo);
        }
    }

    /**
     * The tools array may be null, which opens the editor with no tool preselected.
     */
    protected void handleSendImage(Uri uri, final ToolsFactory.Tools[] tools) {
        Utils.aviaryWithResultBack(ChooserActivity.this, uri, tools);
    }

    /**
     * The superclass handles its own request codes first. For the blender, overlay and editor
     * codes, a missing output Uri opens nothing, and a null data intent throws inside the try and
     * ends in its catch, so that result is dropped too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FOR_BLENDER) {
            try {
                Uri resultURI = data.getParcelableExtra("extra-output-uri");
                if (resultURI != null) {
                    doYouWantToShare(resultURI);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_FOR_OVERLAY) {
            try {
                Uri resultURI = data.getParcelableExtra("extra-output-uri");
                if (resultURI != null) {
                    doYouWantToShare(resultURI);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (requestCode == 9068 || requestCode == 4972
                || requestCode == 2924) {
            // Results of the image picker
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, defaultCallBack);
        } else if (requestCode == REQUEST_FOR_AVIARY) {
            try {
                Uri resultURI = data.getParcelableExtra("extra-output-uri");
                if (resultURI != null) {
                    doYouWantToShare(resultURI);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // On success the cropped file goes to blender or overlay according to the mode flag;
            // if neither flag is set, for example after the static fields were reset in a new
            // process, nothing opens.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                if (isBlender) {
                    openBlender(new File(resultUri.getPath()));
                } else if (isOverlay) {
                    openOverlay(new File(resultUri.getPath()));
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
            }
        }
    }

    /**
     * The dialog cannot be dismissed without choosing: Share passes the Uri to Utils.shareImage,
     * and Save resolves a file path, shows it, and asks the media scanner to index it. Both show
     * the interstitial afterwards.
     */
    public void doYouWantToShare(final Uri resultURI) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ChooserActivity.this);
        builder.setMessage("Effect is applied, do you want to?")
                .setCancelable(false)
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Utils.shareImage(ChooserActivity.this, resultURI);
                            dialog.dismiss();
                            Utils.displayFullScreenAds(mInterstitialAd);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The path from Utils.getFilePath is what the toast shows and what
                            // updateMedia scans, so both depend on it resolving.
                            String goodPath = Utils.getFilePath(ChooserActivity.this, resultURI);
                            Toast.makeText(ChooserActivity.this, "Image is saved at " + goodPath, Toast.LENGTH_LONG).show();
                            dialog.cancel();
                            updateMedia(goodPath);
                            Utils.displayFullScreenAds(mInterstitialAd);
                            mOutputFilePath = null;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        final android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Scans one path with no MIME type and no completion callback so the saved image appears in
     * media queries.
     */
    private void updateMedia(String path) {
        Log.i("HomeBaseActivity", "updateMedia: " + path);
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * Each tile id maps to one action. Gif and Messages open only when Utils.isOnline is true and
     * otherwise do nothing. Choosing camera or gallery clears revelAnimationClick so the next back
     * press leaves normally.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSelfieCamera:
                openSelfieCamera();
                break;
            case R.id.tvPIP:
                openPIP();
                break;
            case R.id.tvOverlay:
                openOverlay();
                break;
            case R.id.tvGif:
                if (Utils.isOnline(this)) {
                    if (Utils.getValue(this, "choose_new_gifs", false)) {
                        Utils.saveValue(this, "choose_new_gifs", false);
                    }
                    startActivity(new Intent(this, GifActivity.class));
                }
                break;
            case R.id.tvMessages:
                if (Utils.isOnline(this)) {
                    if (Utils.getValue(this, "choose_new_msg", false)) {
                        Utils.saveValue(this, "choose_new_msg", false);
                    }
                    startActivity(new Intent(this, MessagesActivity.class));
                }
                break;
            case R.id.tvBlenderWithBG:
                openBlenderBG();
                break;
            case R.id.galleryCDButton:
                onGalleryClick();
                revelAnimationClick = false;
                break;
            case R.id.cameraCDButton:
                onCameraClick();
                revelAnimationClick = false;
                break;
            case R.id.tvShape:
                openShape();
                break;
            case R.id.tvBlender:
                openBlender();
                break;
            case R.id.tvMirror:
                openMirror();
                break;
            case R.id.tvCollage:
                openCollage();
                break;
            case R.id.tvBeauty:
                openAviary();
                break;
            case R.id.tvFeedback:
                startActivity(new Intent(this, FeaturesRatingDialogActivity.class));
                break;
            case R.id.tvFacebook:
                navigateToUrl("https://social.example/photo-app-page");
                break;
            case R.id.tvBirthday:
                // Unlike the other tiles, the birthday flag is written false without reading it
                // first.
                Utils.saveValue(this, "choose_new_birthday", false);
                startActivity(new Intent(this, BirthdayMainActivity.class));
                break;
            case R.id.tvNotification:
                Intent in = new Intent(this, ShowInformationActivity.class);
                // ShowInformationActivity reads the page to show from the "url" extra.
                in.putExtra("url", "http://www.google.com");
                startActivity(in);
                break;
            case R.id.tvPrivacyPolicy:
                navigateToUrl("http://app-site.example/assets/PrivacyPolicy.html");
                break;
        }
    }

    /**
     * Each open* method that needs a picture follows one order: clear the tile's "new" flag,
     * reset() all mode flags, set its own flag, mark the choice open for onBackPressed, then
     * animate the camera/gallery choice in.
     */
    private void openOverlay() {
        if (Utils.getValue(this, "choose_new_overlay", false)) {
            Utils.saveValue(this, "choose_new_overlay", false);
        }
        reset();
        isOverlay = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openBlenderBG() {
        if (Utils.getValue(this, "choose_new_blender_bg", false)) {
            Utils.saveValue(this, "choose_new_blender_bg", false);
        }
        reset();
        isBlender = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openShape() {
        if (Utils.getValue(this, "choose_new_shape", false)) {
            Utils.saveValue(this, "choose_new_shape", false);
        }
        reset();
        isShape = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openBlender() {
        if (Utils.getValue(this, "choose_new_blender", false)) {
            Utils.saveValue(this, "choose_new_blender", false);
        }
        reset();
        isMixer = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openMirror() {
        if (Utils.getValue(this, "choose_new_mirror", false)) {
            Utils.saveValue(this, "choose_new_mirror", false);
        }
        reset();
        isMirror = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    /**
     * Collage skips the camera/gallery choice and mode flags and opens MainActivity directly with
     * an interstitial.
     */
    private void openCollage() {
        if (Utils.getValue(this, "choose_new_collage", false)) {
            Utils.saveValue(this, "choose_new_collage", false);
        }
        startActivity(new Intent(this, MainActivity.class));
        Utils.displayFullScreenAds(mInterstitialAd);
        revelAnimationClick = false;
        Utils.trackEvent("ChooserActivity", "PHOTO_COLLAGE_OPEN");
    }

    /**
     * Here reset() runs before the flag check; the order does not matter since reset() touches
     * only the mode flags.
     */
    private void openAviary() {
        reset();
        if (Utils.getValue(this, "choose_new_beauty", false)) {
            Utils.saveValue(this, "choose_new_beauty", false);
        }
        isAviary = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openPIP() {
        reset();
        if (Utils.getValue(this, "choose_new_pip", false)) {
            Utils.saveValue(this, "choose_new_pip", false);
        }
        isPIP = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    /**
     * Launches the selfie camera directly; reset() clears any earlier mode, but no mode flag is
     * set.
     */
    private void openSelfieCamera() {
        reset();
        if (Utils.getValue(this, "choose_new_selfie", false)) {
            Utils.saveValue(this, "choose_new_selfie", false);
        }
        startActivity(new Intent(ChooserActivity.this, CameraSelfieActivity.class));
        Utils.trackEvent("ChooserActivity", "SELFIE_CAMERA_OPEN");
    }

    /**
     * startActivity throws ActivityNotFoundException if no app can view the URL.
     */
    private void navigateToUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * The Mail button sends an ACTION_SENDTO mailto intent through a chooser, with the device
     * details in the subject; any exception there is swallowed.
     */
    private void showFeedbackDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChooserActivity.this);
        dialogBuilder.setTitle("Feedback");
        dialogBuilder.setMessage("If you find any problem in our app, please mail us, we will surely resolve your problem!");
        dialogBuilder.setPositiveButton("Mail", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent in = new Intent(Intent.ACTION_SENDTO);
                    in.setData(Uri.parse("mailto: feedback@app-mail.example"));
                    String finalString = "Feedback: " + generateDeviceDetails();
                    in.putExtra(Intent.EXTRA_SUBJECT, finalString);
                    startActivity(Intent.createChooser(in, "Send feedback"));
                } catch (Exception ex) {

                }
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Builds lines like "OS : 9(28)", then device and model on their own lines, for release 9 at
     * API level 28; returns "" if anything throws.
     */
    private String generateDeviceDetails() {
        try {
            String deviceDetails = "OS : " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK_INT + ")";
            deviceDetails += "\n Device: " + android.os.Build.DEVICE;
            deviceDetails += "\n Model: " + android.os.Build.MODEL;
            return deviceDetails.toString();
        } catch (Exception ex) {
            Utils.printLogException(ex);
            return "";
        }
    }

    /**
     * Clears every picture mode so the next open* call leaves exactly one flag set.
     */
    void reset() {
        isPIP = false;
        isMirror = false;
        isShape = false;
        isMixer = false;
        isOverlay = false;
        isBlender = false;
        isAviary = false;
    }

    /**
     * The first back press after a tile opened the choice only calls next() on the reveal layout;
     * the following one goes to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (revelAnimationClick) {
            revelAnimationClick = false;
            mRevealLayout.next();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both buttons are made transparent first so they stay hidden until the puff animation runs. A
     * worker thread waits 500 ms for the reveal, and the animation is posted with runOnUiThread
     * because views must be changed on the UI thread.
     */
    void showGalleryORCameraAnimatedOption() {
        inRevelLayout = true;
        mRevealLayout.next();
        cameraCDButton.setAlpha(0.0f);
        galleryCDButton.setAlpha(0.0f);

        // Let the reveal animation run before the buttons puff in
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PuffInAnimation cameraPuff = new PuffInAnimation(cameraCDButton);
                        cameraPuff.animate();
                        PuffInAnimation galleryPuff = new PuffInAnimation(galleryCDButton);
                        galleryPuff.animate();
                    }
                });
            }
        }).start();

    }

    /**
     * Both openPIP overloads put the path under Utils.PIP_IMAGE_PATH; the File form is used for
     * picked files and the String form for the launch intent's "PIP" extra.
     */
    private void openPIP(File defaultFile) {
        Intent in = new Intent(ChooserActivity.this, PIPActivity.class);
        in.putExtra(Utils.PIP_IMAGE_PATH, defaultFile.getAbsolutePath());
        startActivity(in);
    }

    private void openPIP(String defaultFile) {
        Intent in = new Intent(ChooserActivity.this, PIPActivity.class);
        in.putExtra(Utils.PIP_IMAGE_PATH, defaultFile);
        startActivity(in);
    }

    /**
     * Started for a result so the blended image comes back to onActivityResult and into the
     * Share/Save dialog.
     */
    private void openBlender(File defaultFile) {
        Intent in = new Intent(ChooserActivity.this, BlenderMainActivity.class);
        in.putExtra(Utils.BLENDER_IMAGE_PATH, defaultFile.getAbsolutePath());
        startActivityForResult(in, REQUEST_CODE_FOR_BLENDER);
    }

    /**
     * Same flow as openBlender, under the overlay key and REQUEST_CODE_FOR_OVERLAY.
     */
    private void openOverlay(File defaultFile) {
        Intent in = new Intent(ChooserActivity.this, OverlayMainActivity.class);
        in.putExtra(Utils.OVERLAY_IMAGE_PATH, defaultFile.getAbsolutePath());
        startActivityForResult(in, REQUEST_CODE_FOR_OVERLAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Names are matched ignoring case and call the same open* method as the tile, so the
     * camera/gallery choice appears; an unknown name or a missing or empty extra does nothing.
     */
    private void isAnyFromShowInformationActivity(Intent siIntent) {
        if (siIntent != null) {
            String openActivity = siIntent.getStringExtra("activity");
            if (openActivity != null && !openActivity.equals("")) {
                if (openActivity.equalsIgnoreCase("pip")) {
                    openPIP();
                } else if (openActivity.equalsIgnoreCase("beauty")) {
                    openAviary();
                } else if (openActivity.equalsIgnoreCase("mirror")) {
                    openMirror();
                } else if (openActivity.equalsIgnoreCase("blender")) {
                    openBlender();
                } else if (openActivity.equalsIgnoreCase("blender_bg")) {
                    openBlenderBG();
                } else if (openActivity.equalsIgnoreCase("shape")) {
                    openShape();
                } else if (openActivity.equalsIgnoreCase("overlay")) {
                    openOverlay();
                }
            }
        }
    }

    /**
     * The flag defaults to true when it was never stored, so only the first resume after install
     * or data clear turns it false, turns the overlay "new" flag on and reports the install type.
     * onResume ignores the returned value.
     */
    private boolean isItFirstTimeOpen() {
        boolean isItFirstTimeOpen = Utils.getValue(this, "isItFirstTime", true);
        if (isItFirstTimeOpen) {
            Utils.saveValue(this, "isItFirstTime", false);
            Utils.saveValue(this, "choose_new_overlay", true);
            trackIfInstallFromUpdate();
            return true;
        }
        return false;
    }

    /**
     * Reports "true" when the package's first install time differs from its last update time,
     * meaning the app was installed over an earlier copy; if the package info lookup fails,
     * "false" is reported and returned.
     */
    public boolean trackIfInstallFromUpdate() {
        boolean isUpdated = false;
        try {
            if (this.getPackageManager().getPackageInfo(this.getPackageName(), 0).firstInstallTime
                    != this.getPackageManager().getPackageInfo(this.getPackageName(), 0).lastUpdateTime) {
                isUpdated = true;
            }
            Utils.trackEvent("UPDATE", String.valueOf(isUpdated));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Utils.trackEvent("UPDATE", String.valueOf(isUpdated));
        }
        return isUpdated;
    }

    private void setupSlider() {

    }

    private void requestNewInterstitial() {

    }

    public void donate(String productID) {

    }

}
