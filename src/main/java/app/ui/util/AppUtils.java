/*
 * Turns a year, month and day into the three-letter English name of its weekday.
 */
package app.ui.util;

import java.util.Calendar;

public class AppUtils {

    private static final String[] WEEKDAYS = {
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * The English weekday of a date; month counts from 1.
     */
    public static String getEnglishWeekday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one when indexing
        // WEEKDAYS.
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
