package org.dorridex.photobooster.editor.birthdays;

/**
 * Keys of the extras that the reminder notification hands to BirthdayMainActivity, and the values
 * of the list preferences in birthday_preferences_dialog.
 */
public class Constants {
    /**
     * The notification and BirthdayMainActivity must use the same keys.
     */
    public static final String INTENT_FROM_NOTIFICATION_KEY = "intent_from_notification";
    public static final String NOTIFICATION_MSG = "notification_msg";

    /**
     * Stored as text because list preferences save strings. Day and hour values are numbers in
     * string form.
     */
    public static final String SORT_BY_NAME = "name";
    public static final String SORT_BY_UPCOMING = "upcoming";
    public static final String THEME_RED = "red";
    public static final String DEFAULT_DAYS_BEFORE = "0";
    public static final String DEFAULT_REMINDER_HOUR = "9";
}
