/*
 * Resolves a Uri to a readable file path. A file Uri gives its path; another scheme that is not
 * content gives null. External-storage and media document Uris map to their storage path or their
 * media-table row. Any other content Uri asks its provider for the data column, and if no existing
 * file comes back, the content is copied into the cache folder. getFile wraps the same result in a
 * File.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.support;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.dorridex.photobooster.editor.effect.utils.Utils;

/**
 * Turns the Uris that pickers and other apps hand over into files.
 */
public class FileUtils {

    /**
     * The file path of a file, media, document or other content Uri; a content Uri without a path
     * (e.g. an online photo) is copied into the cache folder first. Null when it can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // Document Uris exist from KitKat; on older systems only the generic query and copy below
        // are tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like type:rest. For example "primary:DCIM/a.jpg" has "primary"
            // before the colon, which gives external storage plus "/DCIM/a.jpg".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // A media document id such as "image:42" is looked up by its _id, 42, in the
                // external images table.
                String path = queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
                        new String[]{split[1]});
                if (path != null) {
                    return path;
                }
            }
        }
        String path = queryData(context, uri, null, null);
        // A path is returned only if the file is really there; otherwise the content is read
        // through the resolver.
        if (path != null && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    public static File getFile(Context context, Uri uri) {
        String path = getPath(context, uri);
        return path == null ? null : new File(path);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, args, null);
            // Only the first row counts. An empty or null cursor falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            // Providers without a data column, or that refuse the query, end here as null. The
            // cursor is still closed by finally.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // Each call writes a new file in the app's cache folder, named with .jpg whatever the
            // content.
            File file = new File(context.getCacheDir(), "shared_" + AppUtils.getTimeStamp() + ".jpg");
            try {
                Utils.writeFile(in, file);
            } finally {
                in.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
