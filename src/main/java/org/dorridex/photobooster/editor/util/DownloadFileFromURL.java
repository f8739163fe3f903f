/*
 * Runs one download as an AsyncTask. The constructor prepares a non-cancelable spinner dialog and
 * onPreExecute shows it. doInBackground streams the URL into the save folder. onPostExecute closes
 * the dialog and then either shares the file, or registers it with the media scanner and toasts
 * its path. A null result from the background step stands for any failure.
 */
package org.dorridex.photobooster.editor.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.dorridex.photobooster.editor.effect.utils.Utils;

/**
 * Downloads a file (a GIF) into the public picture folder behind a progress dialog; then shares
 * it, or tells where it was saved.
 */
public class DownloadFileFromURL extends AsyncTask<Void, Void, File> {

    private final Activity activity;
    private final String url;
    private final boolean share;
    private final ProgressDialog progressDialog;

    public DownloadFileFromURL(Activity activity, String url, String title, String message, boolean share) {
        this.activity = activity;
        this.url = url;
        this.share = share;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    protected File doInBackground(Void... params) {
        // The file name is the URL's last path segment; for example, a download of .../a/b.gif
        // lands at <save folder>/b.gif.
        File target = new File(Utils.getSaveFolder(activity), Uri.parse(url).getLastPathSegment());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 returns null, which leads to the failure toast, and
                // nothing is written.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                try {
                    Utils.writeFile(in, target);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            return target;
        } catch (Exception e) {
            Utils.printLogException(e);
            // Deletes a partly written file, so a failed download leaves nothing behind in the
            // save folder.
            target.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // The dialog was never shown if the activity was already finishing when the task started.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (file == null) {
            Toast.makeText(activity, "Download failed, please try again...", Toast.LENGTH_SHORT).show();
        } else if (share) {
            Utils.shareImage(activity, Uri.fromFile(file));
        } else {
            // Scanning makes the new file visible to gallery apps; both callbacks are null because
            // nothing waits on the scan.
            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(activity, "Gif is saved at " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }
}
