// Stand-in for SuperCalendar 1.6 (not served): dp conversion and the marked days ("year-month-day" keys, no zero padding).
package com.ldf.calendar;

import android.content.Context;

import java.util.HashMap;

public class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    public static int dpi2px(Context context, float dpi) {
        return (int) (context.getResources().getDisplayMetrics().density * dpi + 0.5f);
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }
}
