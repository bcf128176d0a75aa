/*
 * Reads and writes typed values in one private preferences file, so every caller shares the same
 * store of settings and session data. Getters never return null for a missing key: they give
 * false, 0 or the empty string, so a missing key cannot be told apart from a stored default. Each
 * put uses apply, which updates memory at once and writes to disk in the background.
 */
package com.velvitia.beautiful.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session (islogin, user_id, token, phone, name, level, ...).
 */
public class SharePreferenceUtil {

    private static final String FILE = "velvitia";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
