/*
 * Writes one value into the preferences file share_data, choosing the typed setter from the
 * value's runtime class.
 */
package com.teldedex.youqisheng.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Everything else is stored as text: a Double 1.5 becomes "1.5", and null becomes the
            // string "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
