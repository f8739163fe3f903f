package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;

/**
 * Application of the photo screens: starts AppUtils (and with it CfManager) and the image loader.
 * The app's manifest names grid.CollegeApplication instead, which starts the image loader; every
 * photo screen calls AppUtils.init itself before it reads a setting.
 */
public class CorePhotoApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so CfManager is ready before anything reads a setting.
        AppUtils.init(this);
        // Another part of the app may already have started the loader, so it is started only once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }
}
