/*
 * An Application subclass whose onCreate only delegates to the base startup.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

public class CorePhotoApp extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.CorePhotoApp {
    public void onCreate() {
        super.onCreate();
    }
}
