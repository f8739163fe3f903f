/*
 * Shows the camera preference screen from mirror_preferences and adapts it to the mode passed in
 * the intent extra "INTENT_CAMERA_SETTINGS". In default mode the random-effect and capture-N
 * entries are removed. In any other mode the random-effect entry is enabled only while capture-N
 * is on. A shared-preference listener, active between onResume and onPause, keeps that enabled
 * state in sync as capture-N changes.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.MenuItem;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;

public class CameraSettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public static final String PREF_SETTINGS = "PREF_SETTINGS";
    public static final int MODE_DEFAULT = 1;
    /**
     * Only MODE_DEFAULT is tested; any other value, including this one, takes the capture-N
     * branch.
     */
    public static final int MODE_COLLAGE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.mirror_preferences);
        setContentView(R.layout.activity_camera_settings);
        AppUtils.init(this);
        // The launching intent must carry extras, because getExtras() returns null without them
        // and this call would then throw.
        int mode = getIntent().getExtras().getInt("INTENT_CAMERA_SETTINGS");
        if (mode == MODE_DEFAULT){
            PreferenceCategory cat = (PreferenceCategory) findPreference(PREF_SETTINGS);
            Preference nEffect = findPreference("PREF_RANDOM_EFFECT");
            // Both entries must be in the PREF_SETTINGS category for removePreference to take them
            // out.
            cat.removePreference(nEffect);
            Preference cn = findPreference("PREF_CAPTURE_N");
            cat.removePreference(cn);
        } else {
            // Capture-N defaults to false, so random-effect starts disabled when it was never set.
            boolean isNPhotos = CfManager.getInstantce().getPrefValue("PREF_CAPTURE_N",false);
            Preference nEffect = findPreference("PREF_RANDOM_EFFECT");
            nEffect.setEnabled(isNPhotos);
        }
        initAdv();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item finishes the screen, but every item is reported as handled by
        // returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    protected void initAdv() {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning false leaves the click to the default preference handling.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop listening for preference changes
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listen for preference changes
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Only capture-N changes matter here; the same enablement rule as in onCreate is applied
        // to random-effect.
        if (key.equals("PREF_CAPTURE_N")) {
            boolean isNPhotos = sharedPreferences.getBoolean(key, false);
            Preference nEffect = findPreference("PREF_RANDOM_EFFECT");
            nEffect.setEnabled(isNPhotos);
        }

    }
}
