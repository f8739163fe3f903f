/*
 * Shows the birthday settings as a dialog-styled activity sized to 80% of the screen, hosting a
 * preference fragment whose listeners keep each summary in step with its stored value. Changing
 * the theme recreates this activity and finishes the birthday list screen when one is registered.
 * The test-notification item broadcasts a sample reminder to NotificationBuilderReceiver. Whenever
 * the activity stops, SetAlarmsService is started, so the service runs after every visit with the
 * preferences as they were left.
 */
package org.dorridex.photobooster.editor.birthdays.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.recievers.NotificationBuilderReceiver;
import org.dorridex.photobooster.editor.birthdays.services.SetAlarmsService;
import org.dorridex.photobooster.editor.effect.utils.Utils;

public class SettingsDialog extends Activity {
    /**
     * Static application context, set again on each onCreate; it is not the activity itself.
     */
    static Context mContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView, otherwise the views
        // are inflated with the manifest theme.
        setTheme();

        super.onCreate(savedInstanceState);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Each side is scaled on its own, e.g. a 1080x1920 display gives an 864x1536 window once
        // the int casts drop the fractions.
        double w = dm.widthPixels * 0.80;
        double h = dm.heightPixels * 0.80;

        this.setContentView(R.layout.birthday_activity_settings_dialog);
        // Called after setContentView so the 80% size replaces the size the window got from its
        // content.
        getWindow().setLayout((int) w, (int) h);

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, new SettingsFragment())
                .commit();
        mContext = this.getApplicationContext();
        Utils.trackEvent("BirthdayActivity", "SETTING_CLICK");
    }

    /**
     * Always applies the blue preference theme; the stored theme preference is not read here.
     */
    public void setTheme() {
        setTheme(R.style.PreferenceThemeBlue);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Intent intent = new Intent(this, SetAlarmsService.class);
        // Runs on every stop, including when the user only switches to another app, not just after
        // a setting changed.
        startService(intent);
    }

    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.birthday_preferences_dialog);
            // These three preferences get their summary filled from the saved value at once. The
            // theme preference gets only the listener, because an initial onPreferenceChange call
            // for its key would run recreate() during every onCreate.
            bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_days_before_key)));
            bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_time_before_key)));
            bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_sort_by_key)));
            findPreference(getString(R.string.pref_sort_by_key)).setOnPreferenceChangeListener(this);
            findPreference(getString(R.string.pref_theme_key)).setOnPreferenceChangeListener(this);
            // Only this preference uses the click listener.
            findPreference(getString(R.string.pref_test_notification_key)).setOnPreferenceClickListener(this);
        }

        private void bindPreferenceSummaryToValue(Preference preference) {
            preference.setOnPreferenceChangeListener(this);
            // Feeds the stored string, or "" when nothing is saved, through onPreferenceChange so
            // the summary shows before any user edit.
            onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                    .getString(preference.getKey(), ""));
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {

            String stringValue = value.toString();
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 for a value that is not among the entries, such as
                // the initial "", and the summary then stays as it was.
                int index = listPreference.findIndexOfValue(stringValue);
                if (index >= 0) {
                    preference.setSummary(listPreference.getEntries()[index]);
                }
            }else{
                preference.setSummary(stringValue);
            }
            // Checked after the summary update, for list and plain preferences alike.
            if (preference.getKey().equals(getString(R.string.pref_theme_key))) {
                getActivity().recreate();
                // BirthdayListActivity.mContext is a static reference; the null check covers the
                // case where it has not been set.
                if(BirthdayListActivity.mContext!=null)
                    BirthdayListActivity.mContext.finish();
            }
            // Returning true lets the preference store the new value.
            return true;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (preference.getKey().equals(getString(R.string.pref_test_notification_key))) {
                Intent intent = new Intent(getActivity(), NotificationBuilderReceiver.class);
                intent.putExtra(NotificationBuilderReceiver.STRING_MESSAGE_KEY, "This is how a birthday reminder looks");
                // The sample is sent with notification id 0.
                intent.putExtra(NotificationBuilderReceiver.BDAY_NOTIFICAION_ID, 0);
                getActivity().sendBroadcast(intent);
                return true;
            }
            // Returning false for any other key leaves the click to the default preference
            // handling.
            return false;
        }
    }
}
