/*
 * Builds date strings in the China locale and tests whether a date has passed; the four bound
 * helpers all go through monthsFromNow, which shifts the current time by whole months and formats
 * it in the picker form.
 */
package com.teldedex.youqisheng.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings for the screens: display dates, validity checks and the bounds of the date pickers
 * (in the picker's form "yyyy-MM-dd HH:mm").
 */
public class DateUtil {

    private static final String PICKER_FORM = "yyyy-MM-dd HH:mm";

    /** Epoch milliseconds as "yyyy-MM-dd". */
    public static String times2Date(String millis) {
        // Throws NumberFormatException if millis is not a whole number, including null or empty
        // text.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /** True while the day validTime ("yyyy-MM-dd", any time after it is ignored) has not passed. */
    public static boolean getTime(String validTime) {
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(validTime);
            Calendar end = Calendar.getInstance();
            end.setTime(day);
            // Moving to the next day's start keeps the named day valid through its last minute,
            // expiring at the following local midnight.
            end.add(Calendar.DAY_OF_MONTH, 1);
            return System.currentTimeMillis() < end.getTimeInMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /** First day a coupon may start: now. */
    public static String startMonthTime() {
        return monthsFromNow(0);
    }

    /** Last day a coupon may run to: twelve months from now. */
    public static String endMonthTime() {
        return monthsFromNow(12);
    }

    /** Earliest day a record search may start from: two years ago. */
    public static String getStartTime() {
        return monthsFromNow(-24);
    }

    /** Latest day a record search may reach: now. */
    public static String getEndTime() {
        return monthsFromNow(0);
    }

    private static String monthsFromNow(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day when the target month is shorter, so from the 31st a
        // one-month shift lands on that month's last day.
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat(PICKER_FORM, Locale.CHINA).format(calendar.getTime());
    }
}
