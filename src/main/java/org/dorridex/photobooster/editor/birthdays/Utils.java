package org.dorridex.photobooster.editor.birthdays;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.model.Birthday;
import org.dorridex.photobooster.editor.birthdays.model.Contact;

/**
 * Reads the birthdays of the phone's contacts and parses and sorts them.
 */
public class Utils {

    /** Year given to a date without one: before 1902, which marks "no year", and a leap year, so 29 February stays. */
    static final int YEARLESS_YEAR = 1896;

    /**
     * Parses a contact birthday, "yyyy-MM-dd" or "--MM-dd". Never returns null: a date without a
     * year comes back in 1896, and text that does not parse comes back as 1 January 1896.
     */
    public static Date stringToDate(String date) {
        if (date != null) {
            String text = date.trim();
            // "--03-14" becomes "1896--03-14", matching the doubled dash in the format.
            String format = "yyyy-MM-dd";
            if (text.startsWith("--")) {
                text = YEARLESS_YEAR + text;
                format = "yyyy--MM-dd";
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            // Strict, so "2001-02-30" fails and becomes 1 January 1896.
            dateFormat.setLenient(false);
            try {
                return dateFormat.parse(text);
            } catch (ParseException e) {
                // falls through to the year-less 1 January
            }
        }
        // Date takes year minus 1900 and a month from 0, so this is 1 January 1896.
        return new Date(YEARLESS_YEAR - 1900, 0, 1);
    }

    /** Contacts with a birthday event; empty when READ_CONTACTS is not granted. */
    public static ArrayList<Contact> readContacts(Context context) {
        ArrayList<Contact> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Event.START_DATE},
                    ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Event.TYPE + "=?",
                    new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                            String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)},
                    ContactsContract.Data.DISPLAY_NAME + " ASC");
            // A null cursor leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                // Columns follow the projection: 0 is the name, 1 the date.
                contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contacts;
    }

    /**
     * The contacts' birthdays, one per person, each with a reminder, the age only where the year is
     * known, sorted as the sort preference says.
     */
    public static ArrayList<Birthday> loadBirthdays(Context context) {
        ArrayList<Birthday> birthdays = new ArrayList<>();
        for (Contact contact : readContacts(context)) {
            Date date = stringToDate(contact.getBirthday());
            // A year before 1902 counts as none. 1896 gives false and 1990 gives true, as does a
            // real year such as 1899 gives false.
            boolean includeYear = date.getYear() + 1900 >= 1902;
            // Birthday reads getYear() as the calendar year.
            date.setYear(date.getYear() + 1900);
            Birthday birthday = new Birthday(contact.getName(), date, true, includeYear);
            // Entries equal to one already added, by Birthday.equals, are dropped.
            if (!birthdays.contains(birthday))
                birthdays.add(birthday);
        }
        // Upcoming order is used when the preference has never been set.
        sortBirthdays(birthdays, PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pref_sort_by_key), Constants.SORT_BY_UPCOMING));
        return birthdays;
    }

    /** By name (case ignored), or by days remaining (nearest first, then by name). */
    public static void sortBirthdays(ArrayList<Birthday> birthdays, String sortBy) {
        // Any value other than "name" sorts by upcoming.
        final boolean byName = Constants.SORT_BY_NAME.equals(sortBy);
        Collections.sort(birthdays, new Comparator<Birthday>() {
            @Override
            public int compare(Birthday a, Birthday b) {
                // Compared rather than subtracted. Equal days fall back to the name.
                if (!byName && a.getDaysRemaining() != b.getDaysRemaining())
                    return a.getDaysRemaining() < b.getDaysRemaining() ? -1 : 1;
                // String.valueOf turns a null name into "null", so the comparison never throws.
                return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.getName()), String.valueOf(b.getName()));
            }
        });
    }
}
