/*
 * Starts a gallery pick or a camera capture for a calling activity, then turns the matching
 * activity result into a one-file list for the Callbacks. Private shared preferences carry state
 * from the start call to the result: the caller's type number, which every callback echoes back,
 * and, for the camera, the target file path. A gallery pick is copied into a cache subfolder,
 * while the camera writes its shot there directly through a content URI. openGallery or openCamera
 * must run first, and the activity must pass its onActivityResult on to handleActivityResult.
 */
package org.dorridex.photobooster.editor.pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.effect.utils.Utils;

/**
 * Picks a picture from the gallery or takes one with the camera, and hands it back as a readable
 * file in the app's storage. The camera writes through the app's FileProvider
 * ("&lt;package&gt;.fileprovider").
 */
public class EasyImage {

    /**
     * handleActivityResult matches on these two request codes, so a caller's own request codes
     * must differ from them or its results get misrouted.
     */
    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 9068;
    private static final int REQ_TAKE_PICTURE = 2924;

    private static final String PREFS = "easy_image";
    private static final String KEY_PHOTO_PATH = "last_photo_path";
    private static final String KEY_TYPE = "type";
    private static final String FOLDER = "EasyImage";

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File folder(Context context) {
        File folder = new File(context.getCacheDir(), FOLDER);
        folder.mkdirs();
        return folder;
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static boolean canDeviceHandleGallery(Context context) {
        return galleryIntent().resolveActivity(context.getPackageManager()) != null;
    }

    public static void openGallery(Activity activity, int type) {
        // commit() writes synchronously, so the type is stored before the picker activity starts
        // and is still there when its result comes back.
        prefs(activity).edit().putInt(KEY_TYPE, type).commit();
        activity.startActivityForResult(galleryIntent(), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    public static void openCamera(Activity activity, int type) {
        // The name follows the pattern IMG_<current millis>.jpg, and the camera app is what
        // actually creates the file.
        File photo = new File(folder(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        prefs(activity).edit().putInt(KEY_TYPE, type).putString(KEY_PHOTO_PATH, photo.getAbsolutePath()).commit();
        // The authority must match a FileProvider in the manifest whose paths cover the cache
        // subfolder; otherwise getUriForFile throws IllegalArgumentException.
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Along with the intent flags, every matching camera activity's package gets an explicit
        // grant on the output URI, so whichever camera the user picks can write the photo.
        List<ResolveInfo> cameras = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo camera : cameras) {
            activity.grantUriPermission(camera.activityInfo.packageName, output,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, REQ_TAKE_PICTURE);
    }

    /** The photo file of the last camera start, or null when there is none. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString(KEY_PHOTO_PATH, null);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /**
     * Hands the result of openGallery or openCamera to the callbacks, whatever the result code:
     * a pick comes back as a file, anything else but RESULT_OK as a cancel. Other request codes
     * are left alone.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        // The type is read before the request code is checked, and it is 0 when no open call has
        // stored one.
        int type = prefs(activity).getInt(KEY_TYPE, 0);
        if (requestCode == REQ_PICK_PICTURE_FROM_GALLERY) {
            // A missing result intent or data URI is reported as a cancel, not as an error.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                callbacks.onCanceled(ImageSource.GALLERY, type);
                return;
            }
            try {
                List<File> files = new ArrayList<File>();
                files.add(copyToFile(activity, data.getData()));
                callbacks.onImagesPicked(files, ImageSource.GALLERY, type);
            } catch (Exception e) {
                // Any exception from the copy, such as an IOException from the content resolver,
                // goes to onImagePickerError instead of propagating.
                callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
            }
        } else if (requestCode == REQ_TAKE_PICTURE) {
            if (resultCode != Activity.RESULT_OK) {
                callbacks.onCanceled(ImageSource.CAMERA, type);
                return;
            }
            // This reads the path that openCamera stored. A missing or zero-length file means the
            // camera reported success without writing, so it is reported as an error.
            File photo = lastlyTakenButCanceledPhoto(activity);
            if (photo != null && photo.length() > 0) {
                List<File> files = new ArrayList<File>();
                files.add(photo);
                callbacks.onImagesPicked(files, ImageSource.CAMERA, type);
            } else {
                callbacks.onImagePickerError(new IOException("The camera saved no picture"), ImageSource.CAMERA, type);
            }
        }
    }

    private static File copyToFile(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        // The copy gets a time-stamped name in the same subfolder as camera shots, so callers
        // always receive a plain file they can read, whatever the picked URI pointed to.
        File file = new File(folder(context), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            Utils.writeFile(in, file);
        } finally {
            in.close();
        }
        return file;
    }
}
