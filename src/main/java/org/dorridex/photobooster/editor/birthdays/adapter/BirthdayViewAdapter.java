/*
 * Binds each Birthday of the list passed in to a MainScreenBirthdayViewHolder, filling every view
 * of the row from the model on each bind.
 */
package org.dorridex.photobooster.editor.birthdays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.model.Birthday;
import org.dorridex.photobooster.editor.birthdays.viewholder.MainScreenBirthdayViewHolder;

/**
 * Rows of the given birthday list (BirthdayListActivity's), drawn like the main screen's rows.
 */
public class BirthdayViewAdapter extends RecyclerView.Adapter<MainScreenBirthdayViewHolder> {

    private ArrayList<Birthday> birthdays;

    public BirthdayViewAdapter(ArrayList<Birthday> data) {
        // Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
        birthdays = data;
    }

    @Override
    public MainScreenBirthdayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies the layout params; attachToRoot is false because RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.birthday_list_view, viewGroup, false);
        return new MainScreenBirthdayViewHolder(view, null);
    }

    @Override
    public void onBindViewHolder(MainScreenBirthdayViewHolder holder, int position) {
        Birthday birthday = birthdays.get(position);
        // Every field is set on each bind because holders are reused for other positions; the age
        // line is hidden when the year is not included.
        holder.setTag(birthday);
        holder.showView();
        holder.setText(birthday.getName());
        holder.setDaysRemaining(birthday.getFormattedDaysRemainingString());
        holder.setBirthday(birthday.getBirthDay(), birthday.getBirthMonth());
        holder.displayAgeIfNeeded(birthday.shouldIncludeYear(), birthday.getYear(), birthday.getAge());
        holder.setImageIcon(birthday.getRemindAlarmDrawable());
    }

    @Override
    public int getItemCount() {
        return birthdays.size();
    }
}
