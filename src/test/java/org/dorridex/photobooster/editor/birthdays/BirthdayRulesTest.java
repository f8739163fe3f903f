/*
 * Checks the birthday rules without the screens. It covers parsing contact date strings, days
 * remaining and age counted from today, sorting by date or by name, and the reminder time
 * SetAlarmsService.getReminderTime gives for a fixed "now".
 */
package org.dorridex.photobooster.editor.birthdays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.dorridex.photobooster.editor.birthdays.model.Birthday;
import org.dorridex.photobooster.editor.birthdays.services.SetAlarmsService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** Date parsing, age, days remaining, sort order and reminder time. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayRulesTest {

    /** A Birthday built the way ContactAdapter builds one (getYear() set to the calendar year). */
    private static Birthday birthday(String name, String contactDate) {
        // Date.getYear() counts from 1900, so the threshold 1902 separates real birth years from
        // year-less or unparsable dates. setYear is then given the full calendar year, e.g. 1984
        // for "1984-05-23", so getYear() returns 1984. Year-less dates get 1990 and includeYear
        // false.
        Date date = Utils.stringToDate(contactDate);
        boolean includeYear = date.getYear() + 1900 >= 1902;
        date.setYear(includeYear ? date.getYear() + 1900 : 1990);
        return new Birthday(name, date, true, includeYear);
    }

    @Test
    public void contactDatesParse() {
        Date dated = Utils.stringToDate("1984-05-23");
        assertEquals(1984, dated.getYear() + 1900);
        // Months are zero-based, so May is 4.
        assertEquals(4, dated.getMonth());
        assertEquals(23, dated.getDate());
        Date yearless = Utils.stringToDate("--02-29");
        assertTrue(yearless.getYear() + 1900 < 1902);
        assertEquals(1, yearless.getMonth());
        assertEquals(29, yearless.getDate());
        // Unparsable text and null still yield a Date rather than throwing, with a year below 1902
        // as for a year-less date.
        assertTrue(Utils.stringToDate("not a date").getYear() + 1900 < 1902);
        assertTrue(Utils.stringToDate(null).getYear() + 1900 < 1902);
    }

    @Test
    public void daysRemainingAndAgeCountFromToday() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        Birthday todays = birthday("A", ContactsStandIn.date(0, 1984));
        assertEquals(0, todays.getDaysRemaining());
        assertEquals("Today", todays.getFormattedDaysRemainingString());
        assertEquals(year - 1984, todays.getAge());
        assertEquals(1984, todays.getYear());

        assertEquals("Tomorrow", birthday("B", ContactsStandIn.date(1, 2000)).getFormattedDaysRemainingString());

        // The birthday was yesterday, so the next one is about a year away. Taking the year from
        // yesterday keeps this right when today is 1 January.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Birthday past = birthday("C", ContactsStandIn.date(-1, 1984));
        Calendar next = new GregorianCalendar(yesterday.get(Calendar.YEAR) + 1, past.getBirthMonth(), past.getBirthDay());
        Calendar midnight = new GregorianCalendar(year, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Days are counted from today's midnight and rounded, so a daylight-saving hour (e.g.
        // 364.96 days) still counts as 365. Leap years make 364 or 365 possible, hence only a
        // lower bound.
        assertEquals(Math.round((next.getTimeInMillis() - midnight.getTimeInMillis()) / 86400000.0), past.getDaysRemaining());
        assertTrue(past.getDaysRemaining() >= 364);
        // Age is the age reached at that next birthday.
        assertEquals(next.get(Calendar.YEAR) - 1984, past.getAge());

        assertTrue(!birthday("D", "--12-31").shouldIncludeYear());
    }

    @Test
    public void sortByUpcomingOrByName() {
        ArrayList<Birthday> list = new ArrayList<>(Arrays.asList(
                birthday("carl", ContactsStandIn.date(30, 1988)),
                birthday("Bea", ContactsStandIn.date(2, 0)),
                birthday("anna", ContactsStandIn.date(100, 1996))));
        // Upcoming order is Bea in 2 days, then carl in 30, then anna in 100.
        Utils.sortBirthdays(list, Constants.SORT_BY_UPCOMING);
        assertEquals("Bea", list.get(0).getName());
        assertEquals("carl", list.get(1).getName());
        // Name order ignores case; plain String order would put "Bea" before "anna".
        Utils.sortBirthdays(list, Constants.SORT_BY_NAME);
        assertEquals("anna", list.get(0).getName());
        assertEquals("Bea", list.get(1).getName());
    }

    @Test
    public void reminderIsTheNextTimeAheadOfTheBirthday() {
        // "now" is 10 June 2024 at 10:00.
        long now = new GregorianCalendar(2024, Calendar.JUNE, 10, 10, 0).getTimeInMillis();
        Birthday june12 = birthday("A", "1980-06-12");
        assertEquals(new GregorianCalendar(2024, Calendar.JUNE, 11, 9, 0).getTimeInMillis(),
                SetAlarmsService.getReminderTime(june12, 1, 9, now));
        // Zero days before at hour 9 would be today at 9:00, which has already passed at 10:00, so
        // the reminder moves to the next year's birthday.
        Birthday june10 = birthday("B", "--06-10");
        assertEquals(new GregorianCalendar(2025, Calendar.JUNE, 10, 9, 0).getTimeInMillis(),
                SetAlarmsService.getReminderTime(june10, 0, 9, now));
        Birthday july1 = birthday("C", "--07-01");
        // Seven days before 1 July at hour 20 gives 24 June 20:00.
        assertEquals(new GregorianCalendar(2024, Calendar.JUNE, 24, 20, 0).getTimeInMillis(),
                SetAlarmsService.getReminderTime(july1, 7, 20, now));
    }
}
