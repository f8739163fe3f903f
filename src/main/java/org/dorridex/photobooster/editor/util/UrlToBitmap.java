package org.dorridex.photobooster.editor.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.dorridex.photobooster.editor.myinterface.UrlToBitmapListener;

/**
 * Loads a picture from a URL into a bitmap through the image loader, with a progress dialog
 * (the one given, or its own when none is given), and reports to the listener on the main thread.
 */
public class UrlToBitmap {

    public void convertToBitmap(Activity activity, String url, ProgressDialog progressDialog, String message,
                                final UrlToBitmapListener listener) {
        // A dialog that is passed in is reused, and its message and cancelability are overwritten.
        final ProgressDialog dialog = progressDialog != null ? progressDialog : new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        // The dialog is not shown for a finishing activity. dismiss then finds it not showing and
        // does nothing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismiss(dialog);
                listener.onBitmapLoadedSuccess(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismiss(dialog);
                listener.onBitmapLoadedFailed();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load reaches the listener as a failure.
                dismiss(dialog);
                listener.onBitmapLoadedFailed();
            }
        });
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
