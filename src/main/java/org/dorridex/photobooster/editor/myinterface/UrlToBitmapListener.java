package org.dorridex.photobooster.editor.myinterface;

import android.graphics.Bitmap;

/**
 * Receives the bitmap that {@link org.dorridex.photobooster.editor.util.UrlToBitmap} loaded, on the
 * main thread.
 */
public interface UrlToBitmapListener {

    /**
     * Called after the progress dialog has been dismissed.
     */
    void onBitmapLoadedSuccess(Bitmap bitmap);

    /**
     * Called for a failed load and for a cancelled one alike.
     */
    void onBitmapLoadedFailed();
}
