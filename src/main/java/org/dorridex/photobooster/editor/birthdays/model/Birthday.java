package org.dorridex.photobooster.editor.birthdays.model;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.dorridex.photobooster.editor.R;

/**
 * One birthday: name, day and month, the birth year (meaningful only when includeYear is set) and
 * whether a reminder is wanted.
 */
public class Birthday {
    /**
     * A fixed 24 hours. Days across a clock change last 23 or 25 hours, which is why
     * getDaysRemaining rounds.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private String name;
    private int day;
    private int month;
    private int year;
    private boolean remind;
    private boolean includeYear;

    /**
     * date.getYear() must hold the calendar year itself, not years since 1900: callers set it with
     * date.setYear(calendarYear), as ContactAdapter does, so it is read here as it is.
     */
    public Birthday(String name, Date date, boolean remind, boolean includeYear) {
        this.name = name;
        this.day = date.getDate();
        this.month = date.getMonth();
        this.year = date.getYear();
        this.remind = remind;
        this.includeYear = includeYear;
    }

    public String getName() {
        return name;
    }

    /** Day of the month, 1-31. */
    public int getBirthDay() {
        return day;
    }

    /** Month, 0-11 as in Calendar. */
    public int getBirthMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean shouldIncludeYear() {
        return includeYear;
    }

    public boolean shouldRemind() {
        return remind;
    }

    /** The next birthday from today, today included; 29 February falls on 1 March in other years. */
    private Calendar getNextBirthday(Calendar today) {
        // Both calendars are at midnight, so a birthday falling today is not before today and
        // gives 0 days.
        Calendar next = new GregorianCalendar(today.get(Calendar.YEAR), month, day);
        if (next.before(today))
            next = new GregorianCalendar(today.get(Calendar.YEAR) + 1, month, day);
        return next;
    }

    private static Calendar today() {
        Calendar now = Calendar.getInstance();
        // Today's midnight in the default time zone, so differences between two such values are
        // whole days apart from clock changes.
        return new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    public int getDaysRemaining() {
        Calendar today = today();
        // Rounding absorbs clock changes: a span containing a 23-hour day gives 0.958 days, which
        // rounds to 1.
        return (int) Math.round((getNextBirthday(today).getTimeInMillis() - today.getTimeInMillis()) / (double) DAY_MILLIS);
    }

    /** The age reached on the next birthday (today's age when the birthday is today). */
    public int getAge() {
        // year is the calendar year itself, as the constructor requires. No 1900 offset applies.
        return getNextBirthday(today()).get(Calendar.YEAR) - year;
    }

    public String getFormattedDaysRemainingString() {
        return formatDaysRemaining(getDaysRemaining());
    }

    public static String formatDaysRemaining(int days) {
        // English literals. SetAlarmsService lowercases them into a sentence, so "In 3 days"
        // becomes "in 3 days".
        if (days == 0)
            return "Today";
        if (days == 1)
            return "Tomorrow";
        return "In " + days + " days";
    }

    public int getRemindAlarmDrawable() {
        return remind ? R.drawable.birthday_alarm_on : R.drawable.birthday_alarm_off;
    }

    /** The same person's birthday: same name, day and month. */
    @Override
    public boolean equals(Object o) {
        // Year, remind and includeYear are left out, so a changed year or reminder setting does
        // not make a new birthday.
        if (!(o instanceof Birthday))
            return false;
        Birthday other = (Birthday) o;
        return day == other.day && month == other.month
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Uses only the fields equals compares, so equal birthdays always hash alike. Example:
        // month 0, day 1 adds 1 to the name's hash times 961.
        return (name == null ? 0 : name.hashCode()) * 31 * 31 + month * 31 + day;
    }
}
