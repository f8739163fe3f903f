/*
 * Binds the main-screen birthday rows straight from the static BirthdayMainActivity.birthdaysList,
 * not from the list handed to the constructor. The constructor only inspects that argument: null
 * resets the static list to empty, and an empty list asks the activity to start loading birthdays.
 * Each row shows the name, days remaining, date, optional age and a reminder icon, and every
 * holder receives the activity.
 */
package org.dorridex.photobooster.editor.birthdays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.activities.BirthdayMainActivity;
import org.dorridex.photobooster.editor.birthdays.model.Birthday;
import org.dorridex.photobooster.editor.birthdays.viewholder.MainScreenBirthdayViewHolder;

public class MainScreenBirthdayViewAdapter extends RecyclerView.Adapter<MainScreenBirthdayViewHolder> {

    BirthdayMainActivity mBirthdayMainActivity;
    public MainScreenBirthdayViewAdapter(ArrayList<Birthday> data, BirthdayMainActivity birthdayActivity) {
        mBirthdayMainActivity = birthdayActivity;
        // data is not kept; after this check, rows always come from the static list.
        if (data == null) {
            BirthdayMainActivity.birthdaysList = new ArrayList<>();
        } else if(data.size()==0&&mBirthdayMainActivity!=null){
            // Runs only when an activity was given; a null activity with empty data triggers no
            // load.
            mBirthdayMainActivity.launchLoadBirthdaysTask();
        }
    }

    @Override
    public MainScreenBirthdayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.birthday_list_view, viewGroup, false);
        return new MainScreenBirthdayViewHolder(view, mBirthdayMainActivity);
    }

    @Override
    public void onBindViewHolder(final MainScreenBirthdayViewHolder holder, final int position) {
        final Birthday birthday = BirthdayMainActivity.birthdaysList.get(position);

        holder.setTag(birthday);
        holder.showView();

        holder.setText(birthday.getName());

        holder.setDaysRemaining(birthday.getFormattedDaysRemainingString());

        holder.setBirthday(birthday.getBirthDay(), birthday.getBirthMonth());

        holder.displayAgeIfNeeded(birthday.shouldIncludeYear(), birthday.getYear(), birthday.getAge());

        holder.setImageIcon(birthday.getRemindAlarmDrawable());


    }

    @Override
    public void onViewRecycled(MainScreenBirthdayViewHolder holder) {
        // Clears any long-click listener on the row before the view is reused.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // The count reads the static list each time, so it reflects changes made elsewhere once
        // the adapter is notified.
        return BirthdayMainActivity.birthdaysList.size();
    }
}
