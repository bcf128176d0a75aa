package com.velvitia.beautiful.util;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson gson = new Gson();

    /** The json as cls, or null when it does not parse. */
    public static <T> T convertEntity(String json, Class<T> cls) {
        // Gson reports bad input as runtime exceptions, so callers get null and must check for it.
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
