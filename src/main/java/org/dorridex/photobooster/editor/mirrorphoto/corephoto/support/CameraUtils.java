package org.dorridex.photobooster.editor.mirrorphoto.corephoto.support;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;

import java.util.List;

/**
 * Opening and closing the camera, and the sizes the preview needs.
 */
public class CameraUtils {

    /**
     * Returns null when the camera can't be opened (in use, missing, or no permission).
     */
    public static Camera getCameraInstance(int cameraId) {
        try {
            // Camera.open throws a RuntimeException rather than returning null.
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void releaseCamera(Camera camera) {
        if (camera != null) {
            // The preview stops and the callback is cleared before release, since the camera can't
            // be used after release.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
        }
    }

    public static int getScreenWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * The preview size whose width/height ratio is nearest to width/height, the largest of those;
     * the sizes are in sensor orientation, so the callers pass the surface height as width.
     */
    public static Camera.Size getPerfectPreviewSize(List<Camera.Size> sizes, int width, int height) {
        // A height of 0 gives a ratio of 1 instead of dividing by zero.
        float ratio = height == 0 ? 1 : (float) width / height;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            // Differences within 0.01 count as a tie, and ties go to the larger area. For 16:9,
            // both 1280x720 and 1920x1080 tie, so 1920x1080 wins. An empty list returns null.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                // Math.min keeps the lowest difference when a larger size wins a tie, so the tie
                // window never drifts upward.
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }
}
