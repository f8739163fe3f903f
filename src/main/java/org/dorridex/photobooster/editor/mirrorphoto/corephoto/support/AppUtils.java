/*
 * Keeps one shared instance built by init around the application context, and that context serves
 * the instance methods that save JPEGs, ask the media scanner to index them, look up packages and
 * open assets. The static helpers decode, sample, rotate and mirror bitmaps, list and copy files,
 * and convert sizes. readFileBitmap reads the bounds first, decodes at a sample size, then hands
 * the bitmap to rotate with the angle taken from EXIF. rotateImageIfRequired also ends in rotate.
 * getInstantce returns null until init has run.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.dorridex.photobooster.editor.effect.utils.Utils;

/**
 * Files, bitmaps and small helpers of the photo screens. init must run first: it also starts
 * CfManager, which nothing else starts.
 */
public class AppUtils {
    /**
     * Set once, by the first init call; later calls keep it.
     */
    private static AppUtils instance;

    /**
     * The application context, so the static instance does not hold on to an activity after it
     * closes.
     */
    private final Context ctx;

    private AppUtils(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Synchronized so two early callers cannot both build an instance. CfManager.init still runs
     * on every call, including repeated ones.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppUtils(context.getApplicationContext());
        }
        CfManager.init(context.getApplicationContext());
    }

    public static AppUtils getInstantce() {
        return instance;
    }

    /**
     * The folder the app saves into and the gallery lists, under the public pictures folder.
     */
    public File getRootFolder() {
        return Utils.getSaveFolder(ctx);
    }

    public static String getTimeStamp() {
        // Milliseconds are included so two saves within the same second get different names.
        // Locale.US keeps the digits ASCII on any device locale.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Writes JPEG at quality 95 whatever the file's extension. Missing parent folders are created
     * first.
     */
    public void copyImageToFile(Bitmap bitmap, File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            // Closing in finally releases the file even when compress throws.
            out.close();
        }
        // Runs only after the stream is closed, so the scanner reads the finished file and the
        // gallery can list it.
        MediaScannerConnection.scanFile(ctx, new String[]{file.getAbsolutePath()}, null, null);
    }

    public void copySelfieCameraFromIntentImageToFile(Context context, Bitmap bitmap, File file) throws IOException {
        copyImageToFile(bitmap, file);
    }

    /**
     * Flag 0 asks for no extra details: only whether the package is installed matters, and
     * NameNotFoundException means it is not.
     */
    public boolean isPackageExisted(String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Bitmap readAssetBitmap(String assetPath) {
        return readAssetBitmap(ctx, assetPath);
    }

    /**
     * The asset picture, or null when it can't be read.
     */
    public static Bitmap readAssetBitmap(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including a failed open where in is still null, which
            // closeQuietly skips. decodeStream gives null for data it cannot decode.
            closeQuietly(in);
        }
    }

    /**
     * Decodes a picture file at a power-of-two sample size that keeps it at least reqWidth by
     * reqHeight (a size of 0 or less means no limit), turned upright as its EXIF data says.
     */
    public static Bitmap readFileBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample only while the halved size still meets both limits. For example,
            // 4000x3000 with a 1000x1000 limit: 2000x1500 passes, so the sample becomes 2;
            // 1000x750 fails on height, so it stays 2 and decodes to 2000x1500.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // Only the three plain rotations are handled; any other orientation value, mirrored
            // ones included, leaves the picture as decoded.
            int exif = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (exif == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (exif == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (exif == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        // A result of 0 degrees returns the decoded bitmap itself.
        return rotate(bitmap, degrees);
    }

    /**
     * The files of dir with the extension ext, sorted by name; empty when dir has none.
     */
    public static List readFiles(File dir, String ext) {
        List files = new ArrayList();
        // A null dir, or a path that is not a readable folder (listFiles gives null), yields the
        // empty list.
        File[] all = dir == null ? null : dir.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                // Only the name is lowercased, so ext must be given in lower case to match.
                if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(ext)) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            Utils.writeFile(in, dst);
        } finally {
            in.close();
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the media scanner to look at path again, so the media index matches what is on disk
     * now.
     */
    public static void scanDeleteFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int dipToPX(Context context, float dip) {
        // The cast truncates: 10dp at density 1.5 gives 15, but 1dp at density 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Turns a picture taken with the device at orientation degrees (-1 when unknown) upright.
     */
    public static Bitmap rotateImageIfRequired(Bitmap bitmap, int orientation) {
        if (orientation < 0) {
            return bitmap;
        }
        // Rounds to the nearest quarter turn. 44 gives 89/90*90 = 0; 46 gives 90; 350 gives
        // 395/90*90 = 360, and % 360 makes it 0.
        return rotate(bitmap, (orientation + 45) / 90 * 90 % 360);
    }

    /**
     * Mirrors a bitmap; type 1 turns it upside down, any other type mirrors left and right.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1, -1);
        } else {
            matrix.preScale(-1, 1);
        }
        // Creates a new bitmap, with filtering on; the input is not changed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            // Returns the same object, not a copy, so a caller must not recycle the input
            // expecting a separate result.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 the result's width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
