/*
 * Static helpers that turn millisecond timestamps and "yyyy-MM-dd HH:mm:ss" strings into
 * month-day, time or full-date text, render a count of seconds as an hour-minute-second duration,
 * and build alphabet index lists. The long-based methods share the two static formatters, while
 * each string-based method builds its own parser and output formatter per call. All formatting
 * uses the default time zone.
 */
package com.teldedex.youqisheng.tools;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Common {
    /**
     * Filled by getABC and getABC_1, each call appending to the same static list and returning
     * that list itself.
     */
    static public List<String> abc_list = new ArrayList<>();
    static public List<String> abc_list_1 = new ArrayList<>();
    /**
     * Month-day pattern shared by getDate(long) and getTimeToday; format2 gives 24-hour
     * hour:minute text.
     */
    static SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");
    static SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");

    @SuppressLint("SimpleDateFormat")
    static public String getDate(long date) {
        return format1.format(new Date(date));
    }

    static public String getTimeMinute(long date) {
        return format2.format(new Date(date));
    }

    /**
     * Both sides go through format1, which has no year field, so only month and day are compared.
     */
    static public boolean getTimeToday(long date) {
        String str1 = format1.format(new Date(date));
        String str2 = format1.format(new Date());
        if (str1.equals(str2))
            return true;
        return false;
    }

    /**
     * Reparses a "yyyy-MM-dd HH:mm:ss" string as month-day text; an unparseable string prints its
     * stack trace and returns the empty initial value. The next two methods follow the same shape
     * with other output patterns.
     */
    static public String getTime(String timestr) {
        String date = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = simpleDateFormat.parse(timestr);
            SimpleDateFormat s = new SimpleDateFormat("MM月dd日");
            date = s.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    static public String getDate(String timestr) {
        String date = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = simpleDateFormat.parse(timestr);
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            date = s.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    static public String getTimeYear(String timestr) {
        String date = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = simpleDateFormat.parse(timestr);
            SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日");
            date = s.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * duration is in seconds. Example: 3725 gives ss 5, mi 62, min1 2 and hou 1, so "01时02分05秒".
     * Leading zero units are dropped: 125 gives "02分05秒", 7 gives "07秒", and 0 gives the fixed
     * not-connected label. Hours of 10 or more print unpadded.
     */
    @SuppressLint("SimpleDateFormat")
    static public String getTime(long duration) {
        String hour = "", min = "", sec = "";
        Long sec1 = 60L;
        Long ss = duration % sec1;
        Long mi = duration / sec1;
        Long min1 = mi % sec1;
        Long hou = mi / sec1;

        if (hou == 0)
            hour = "00";
        else if (hou > 0 && hou < 10) {
            hour = "0" + hou;
        } else
            hour = "" + hou;
        if (min1 == 0)
            min = "00";
        else if (min1 > 0 && min1 < 10) {
            min = "0" + min1;
        } else
            min = "" + min1;
        if (ss == 0)
            sec = "00";
        else if (ss > 0 && ss < 10) {
            sec = "0" + ss;
        } else
            sec = "" + ss;
        if (!hour.equals("00"))
            return hour + "时" + min + "分" + sec + "秒";
        else if (!min.equals("00"))
            return min + "分" + sec + "秒";
        else if (!sec.equals("00"))
            return sec + "秒";
        else
            return "未接通";
    }

    static public List<String> getABC() {
        // Index 0 is "#", then A to Z, one single-character substring per step.
        for (int i = 0; i < 27; i++) {
            abc_list
                    .add("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(i, i + 1));
        }
        return abc_list;
    }

    public List<String> getABC_1() {
        for (int i = 0; i < 26; i++) {
            abc_list_1.add("ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(i, i + 1));
        }
        return abc_list_1;
    }
}
