/*
 * Stores each list of string-keyed maps as one JSON string under its key, in a private preferences
 * file chosen at construction, and parses it back on read.
 */
package com.teldedex.youqisheng.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps lists of maps in one SharedPreferences file as JSON. Values are saved as their JSON
 * objects and come back as Gson maps, which callers turn into beans with Gson.
 */
public class ListDataSaveUtil {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public ListDataSaveUtil(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void setDataList(String key, List<Map<String, Object>> dataList) {
        // Replaces whatever was under key. apply() writes to disk in the background, but reads
        // through these preferences see the new value at once.
        preferences.edit().putString(key, gson.toJson(dataList)).apply();
    }

    /** The saved list, or an empty one when nothing is saved under key. */
    public List<Map<String, Object>> getDataList(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return new ArrayList<Map<String, Object>>();
        }
        // In Object slots Gson turns plain numbers into Double, so a saved 5 comes back as 5.0.
        return gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    /** Removes every list kept in this file. */
    public void clear() {
        // Clears the whole file, including keys written by any other code that uses the same
        // preferenceName.
        preferences.edit().clear().apply();
    }
}
