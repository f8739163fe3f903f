/*
 * Holds the views of one birthday row, looked up once in the constructor, and sets them from
 * values the adapter passes in; it reads no Birthday data itself beyond tagging the row.
 */
package org.dorridex.photobooster.editor.birthdays.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormatSymbols;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.activities.BirthdayMainActivity;
import org.dorridex.photobooster.editor.birthdays.model.Birthday;

/**
 * One birthday row: name, days remaining, day and month, age when the year is known, and the
 * reminder icon.
 */
public class MainScreenBirthdayViewHolder extends RecyclerView.ViewHolder {

    private TextView tvName;
    private TextView tvDaysRemaining;
    private TextView tvDate;
    private TextView tvAge;
    private ImageView ivAlarm;

    /** The activity is null when the row is shown by BirthdayListActivity. */
    public MainScreenBirthdayViewHolder(View itemView, BirthdayMainActivity birthdayMainActivity) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tvBirthdayName);
        tvDaysRemaining = (TextView) itemView.findViewById(R.id.tvDaysRemaining);
        tvDate = (TextView) itemView.findViewById(R.id.tvBirthdayDate);
        tvAge = (TextView) itemView.findViewById(R.id.tvBirthdayAge);
        ivAlarm = (ImageView) itemView.findViewById(R.id.ivBirthdayAlarm);
    }

    /**
     * The Birthday is kept as the row view's tag, so code holding only the view can get the model
     * back.
     */
    public void setTag(Birthday birthday) {
        itemView.setTag(birthday);
    }

    /**
     * Visibility is set on every bind, so a reused row is shown whatever state it had before.
     */
    public void showView() {
        itemView.setVisibility(View.VISIBLE);
    }

    public void setText(String name) {
        tvName.setText(name);
    }

    public void setDaysRemaining(String daysRemaining) {
        tvDaysRemaining.setText(daysRemaining);
    }

    /** Month is 0-11. */
    public void setBirthday(int day, int month) {
        // Uses the default locale's short month names, indexed 0-11: day 5 and month 2 give "5
        // Mar" in English, and a month outside 0-11 throws.
        tvDate.setText(day + " " + new DateFormatSymbols().getShortMonths()[month]);
    }

    public void displayAgeIfNeeded(boolean includeYear, int year, int age) {
        if (includeYear) {
            tvAge.setText("Born " + year + ", turns " + age);
            tvAge.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the hidden age line takes no space in the row.
            tvAge.setVisibility(View.GONE);
        }
    }

    public void setImageIcon(int drawable) {
        ivAlarm.setImageResource(drawable);
    }
}
