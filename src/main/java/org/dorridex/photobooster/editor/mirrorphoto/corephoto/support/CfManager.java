/*
 * Keeps one shared wrapper around the app's default SharedPreferences, which reads and writes the
 * camera settings plus any typed value under a caller-chosen key. init(Context) has to run first,
 * because getInstantce() only returns the stored instance and gives null before then. Every setter
 * writes through the single Editor made in the constructor and commits straight away.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class CfManager {
    /**
     * Stays null until init succeeds, and is never replaced after that.
     */
    private static CfManager instance;
    

    private Context ctx;
    private SharedPreferences sharedPref;
    /**
     * Made once and shared by all setters, so each put is followed at once by commit(), which
     * writes synchronously before returning.
     */
    private SharedPreferences.Editor editor;

  
    private static final String PREF_CAMERA_ID = "PREF_CAMERA_ID";
    private static final String PREF_CAMERA_SELF_TIMER = "PREF_CAMERA_SELF_TIMER";
    private static final String PREF_CAMERA_FLASH_MODE = "PREF_CAMERA_FOCUS_MODE";
   
    
    private CfManager(Context ctx) {
        this.ctx = ctx;
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this.ctx);
        this.editor = sharedPref.edit();
    }

    public static CfManager getInstantce() {
        return instance;
    }

    /**
     * Only the first successful call builds the instance, and later calls return it unchanged
     * without using their Context. If construction throws, the message is shown as a toast and
     * null is returned, while instance stays null.
     */
    public static CfManager init(Context ctx) {
        try {
            synchronized (CfManager.class) {
                if (instance == null) {
                    instance = new CfManager(ctx);
                }
            }
        } catch (Exception e) {
            Toast.makeText(ctx,
                            e.getMessage(),
                            Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }

        return instance;
    }

  
    public String getCameraFlashMode() {
        // Gives null when no flash mode has been stored.
        return sharedPref.getString(PREF_CAMERA_FLASH_MODE, null);
    }

    public int getCameraId() {
        // Both camera id and self timer default to 0 when unset.
        return sharedPref.getInt(PREF_CAMERA_ID, 0);
    }

    public int getCameraSelfTimer() {
        return sharedPref.getInt(PREF_CAMERA_SELF_TIMER, 0);
    }


    /**
     * The type of the default picks the SharedPreferences getter, and reading a key that was
     * stored with another type throws ClassCastException.
     */
    public float getPrefValue(String id, float defaultValue) {
        return sharedPref.getFloat(id, defaultValue);
    }

    public int getPrefValue(String id, int defaultValue) {
        return sharedPref.getInt(id, defaultValue);
    }

    public long getPrefValue(String id, long defaultValue) {
        return sharedPref.getLong(id, defaultValue);
    }

    public String getPrefValue(String id, String defaultValue) {
        return sharedPref.getString(id, defaultValue);
    }

    public boolean getPrefValue(String id, boolean defaultValue) {
        return sharedPref.getBoolean(id, defaultValue);
    }


 

    public void setCameraFlashMode(String val) {
        editor.putString(PREF_CAMERA_FLASH_MODE, val);
        editor.commit();
    }

    public void setCameraId(int val) {
        editor.putInt(PREF_CAMERA_ID, val);
        editor.commit();
    }

    public void setCameraSelfTimer(int val) {
        editor.putInt(PREF_CAMERA_SELF_TIMER, val);
        editor.commit();

    }


    public void setPrefValue(String id, float val) {
        editor.putFloat(id, val);
        editor.commit();
    }

    public void setPrefValue(String id, int val) {
        editor.putInt(id, val);
        editor.commit();
    }

    public void setPrefValue(String id, long val) {
        editor.putLong(id, val);
        editor.commit();
    }

    public void setPrefValue(String id, String val) {
        editor.putString(id, val);
        editor.commit();
    }

    public void setPrefValue(String id, boolean val) {
        editor.putBoolean(id, val);
        editor.commit();
    }
}
