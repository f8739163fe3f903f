/*
 * Shows the saved birthday list, which RecyclerListFragment draws, above the phone's contacts,
 * which LoadContactsTask reads in the background and hands to ContactAdapter. The two lists meet
 * through statics. birthdaysList holds the birthdays and isContactAlreadyAdded tests it. Each
 * contact row attached to the window posts refreshBirthdays, which redraws the fragment's static
 * adapter. mContext points to the live instance from onCreate to onDestroy.
 */
package org.dorridex.photobooster.editor.birthdays.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.Constants;
import org.dorridex.photobooster.editor.birthdays.Utils;
import org.dorridex.photobooster.editor.birthdays.adapter.ContactAdapter;
import org.dorridex.photobooster.editor.birthdays.fragments.RecyclerListFragment;
import org.dorridex.photobooster.editor.birthdays.model.Birthday;
import org.dorridex.photobooster.editor.birthdays.model.Contact;

/**
 * The full birthday list, above the phone's contacts with birthdays; each contact shown is
 * imported into the list once.
 */
public class BirthdayListActivity extends AppCompatActivity {

    /**
     * Static, so it outlives the activity, and every instance and caller reads the same entries.
     */
    public static ArrayList<Birthday> birthdaysList = new ArrayList<>();
    /** The open instance, which SettingsDialog closes on a theme change; null when none is open. */
    public static BirthdayListActivity mContext;

    private ContactAdapter contactAdapter;
    private RecyclerView rvContacts;

    private final Runnable refreshBirthdays = new Runnable() {
        @Override
        public void run() {
            // Does nothing while the fragment's static adapter is still null.
            if (RecyclerListFragment.mAdapter != null) {
                RecyclerListFragment.mAdapter.notifyDataSetChanged();
                RecyclerListFragment.showEmptyMessageIfRequired();
            }
        }
    };

    /**
     * Uses Birthday.equals, so a match needs the same name, day and month, while year and reminder
     * are ignored; the scan is linear in the list size.
     */
    public static boolean isContactAlreadyAdded(Birthday birthday) {
        return birthdaysList.contains(birthday);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout is inflated with
        // it; any value but THEME_RED, the empty default included, gives the blue theme.
        String theme = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_theme_key), "");
        setTheme(Constants.THEME_RED.equals(theme) ? R.style.BirthdayThemeRed : R.style.BirthdayThemeBlue);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.birthday_activity_list);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.birthdayListContainer, RecyclerListFragment.newInstance())
                    .commit();
        }
        rvContacts = (RecyclerView) findViewById(R.id.rvContacts);
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter = new ContactAdapter();
        rvContacts.setAdapter(contactAdapter);
        // ContactAdapter imports a contact when its row is bound, so the list is redrawn after.
        rvContacts.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Posted rather than run at once, so the redraw happens after the current attach
                // and layout pass.
                rvContacts.post(refreshBirthdays);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        new LoadContactsTask().execute();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, because an instance created later may already have
        // set it.
        if (mContext == this)
            mContext = null;
        super.onDestroy();
    }

    /**
     * An inner class, so onPostExecute can reach contactAdapter; reading runs off the main thread
     * and the result is handed over on it.
     */
    private class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<Contact>> {
        @Override
        protected ArrayList<Contact> doInBackground(Void... params) {
            return Utils.readContacts(getApplicationContext());
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> contacts) {
            contactAdapter.setData(contacts);
        }
    }
}
