/*
 * Keeps maps as JSON text in one private preferences file, each map under its own key, converting
 * through Tools.
 */
package com.ixvivia.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class DataStorage {
    private static final String NAME = "DataStorage";

    public static HashMap<String, Object> ReadMap(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A key that was never saved falls back to the JSON text {} before conversion.
        return Tools.JsonStringToMap(sp.getString(key, "{}"));
    }

    public static void SaveMap(Context context, String key, HashMap<String, Object> map) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so a ReadMap that follows sees the new map.
        sp.edit().putString(key, Tools.MapToJsonString(map)).commit();
    }
}
