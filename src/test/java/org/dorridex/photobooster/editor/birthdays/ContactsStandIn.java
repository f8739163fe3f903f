/*
 * Serves contact birthday rows to the app under the contacts authority. install stores the test's
 * rows in a static list and registers the provider. Every query then returns all of those rows in
 * a cursor shaped by the caller's projection, whatever the uri or selection. date builds the
 * contact date strings those rows use.
 */
package org.dorridex.photobooster.editor.birthdays;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** Stands in for the phone's contacts provider: birthday rows (name, start date) set by the test. */
public class ContactsStandIn extends ContentProvider {
    static final ArrayList<String[]> rows = new ArrayList<>();

    /**
     * Each call replaces the rows and registers the provider again; with no arguments, queries
     * return an empty cursor.
     */
    static void install(String[]... birthdays) {
        rows.clear();
        for (String[] row : birthdays)
            rows.add(row);
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    /** A contact date daysFromToday ahead, "yyyy-MM-dd" with the given birth year, or "--MM-dd" for year 0. */
    static String date(int daysFromToday, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Locale.US keeps the digits ASCII. For example, on 10 June date(3, 1984) gives
        // "1984-06-13" and date(3, 0) gives "--06-13".
        String monthDay = new SimpleDateFormat("MM-dd", Locale.US).format(calendar.getTime());
        return (year == 0 ? "-" : String.valueOf(year)) + "-" + monthDay;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // MatrixCursor requires each row to have as many values as the projection has columns, so
        // rows must follow the column order of the app's query.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : rows)
            cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
