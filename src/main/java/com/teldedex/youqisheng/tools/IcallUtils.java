/*
 * Small helpers for form checks, the soft keyboard, a six-digit random code, screen size in
 * pixels, and second counts shown as clock text.
 */
package com.teldedex.youqisheng.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Random;

public class IcallUtils {

    /** 11 位手机号 */
    public static boolean isPhone(String phone) {
        // The whole string must match: a 1 and then exactly ten digits, so 12345678901 passes and
        // a leading + or spaces fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isNull(String str) {
        // Text made only of whitespace counts as empty, so "  " returns true.
        return str == null || str.trim().length() == 0;
    }

    /** 数字或字母 */
    public static boolean isPwd(String pwd) {
        // One or more ASCII letters or digits; the empty string fails.
        return pwd != null && pwd.matches("[0-9a-zA-Z]+");
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 六位随机码 */
    public static String getVCodeStr() {
        // nextInt(900000) gives 0 to 899999, so the code runs from 100000 to 999999 and always has
        // six digits.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /** 屏幕宽高(像素) */
    public static int[] getpx(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 秒数转 时:分:秒 */
    public static String secToTime(int time) {
        // Example: 3725 is 1 hour, 2 minutes and 5 seconds, printed 01:02:05; 125 has no hours and
        // prints 02:05.
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }
}
