package com.velvitia.beautiful.util;

public class ClickUtil {

    private static long lastClickTime;

    /** True when the click may proceed: at least 500 ms since the last one that did. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A click within 500 ms is refused and does not restart the window, because only accepted
        // clicks update lastClickTime.
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
