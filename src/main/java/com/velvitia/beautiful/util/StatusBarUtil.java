package com.velvitia.beautiful.util;

import android.content.Context;

public class StatusBarUtil {

    /** The system status bar's height in pixels, 0 when unknown. */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name; an id of 0 means it does not exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
