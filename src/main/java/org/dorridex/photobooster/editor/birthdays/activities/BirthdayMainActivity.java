package org.dorridex.photobooster.editor.birthdays.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.Constants;
import org.dorridex.photobooster.editor.birthdays.Utils;
import org.dorridex.photobooster.editor.birthdays.fragments.MainScreenRecyclerListFragment;
import org.dorridex.photobooster.editor.birthdays.model.Birthday;

/**
 * Home of the birthday reminders: the contacts' birthdays, and the way to the full list, the
 * settings and the birthday GIFs. Opened from the launcher and from the reminder notification.
 */
public class BirthdayMainActivity extends AppCompatActivity implements View.OnClickListener {

    /** Never null: the list fragment reads it before its adapter is made. */
    public static ArrayList<Birthday> birthdaysList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_activity_main);
        // Only on first creation. After recreation the fragment manager restores the fragment, and
        // a second replace would add another.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.birthdayMainContainer, MainScreenRecyclerListFragment.newInstance())
                    .commit();
        }
        findViewById(R.id.btnAllBirthdays).setOnClickListener(this);
        findViewById(R.id.btnBirthdaySettings).setOnClickListener(this);
        findViewById(R.id.btnBirthdayGifs).setOnClickListener(this);

        // A reminder notification opens this screen with its message.
        Intent intent = getIntent();
        // Only a launch with the flag set shows a message. A missing message shows nothing.
        if (intent.getBooleanExtra(Constants.INTENT_FROM_NOTIFICATION_KEY, false)) {
            String message = intent.getStringExtra(Constants.NOTIFICATION_MSG);
            if (message != null)
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /** Back from the settings or the list: the sort order or the contacts may have changed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when coming back to a stopped screen, never on the first start.
        launchLoadBirthdaysTask();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnAllBirthdays) {
            startActivity(new Intent(this, BirthdayListActivity.class));
        } else if (id == R.id.btnBirthdaySettings) {
            startActivity(new Intent(this, SettingsDialog.class));
        } else if (id == R.id.btnBirthdayGifs) {
            startActivity(new Intent(this, BirthdayGifListActivity.class));
        }
    }

    /** Reads the contacts' birthdays in the background, then shows them. */
    public void launchLoadBirthdaysTask() {
        // Takes the application context, so the background task holds no reference to this screen.
        new LoadBirthdaysTask(getApplicationContext()).execute();
    }

    /**
     * Static, so a task still running after the screen closes does not keep the screen alive.
     */
    private static class LoadBirthdaysTask extends AsyncTask<Void, Void, ArrayList<Birthday>> {
        private Context mContext;

        LoadBirthdaysTask(Context context) {
            mContext = context;
        }

        @Override
        protected ArrayList<Birthday> doInBackground(Void... params) {
            return Utils.loadBirthdays(mContext);
        }

        @Override
        protected void onPostExecute(ArrayList<Birthday> birthdays) {
            // The same list object is cleared and refilled rather than replaced, so anything
            // holding it sees the new contents.
            birthdaysList.clear();
            birthdaysList.addAll(birthdays);
            // Null until the fragment has made its adapter. The data then simply waits in
            // birthdaysList for it.
            if (MainScreenRecyclerListFragment.mAdapter != null) {
                MainScreenRecyclerListFragment.mAdapter.notifyDataSetChanged();
                MainScreenRecyclerListFragment.showEmptyMessageIfRequired();
            }
        }
    }
}
