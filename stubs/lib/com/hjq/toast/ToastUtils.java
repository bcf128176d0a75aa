// Stand-in for hjq ToastUtils 5.x (not served): shows an android.widget.Toast drawn with the IToastStyle.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static Application sApplication;
    private static IToastStyle sStyle;
    private static Toast sToast;

    private ToastUtils() {
    }

    /**
     * Only the application is stored; the library's init also applies a default style, so without
     * initStyle this stub shows a plain system toast.
     */
    public static void init(Application application) {
        sApplication = application;
    }

    public static void initStyle(IToastStyle style) {
        sStyle = style;
    }

    /** Texts longer than 20 characters stay longer; a new toast replaces the one still shown. */
    public static void show(CharSequence text) {
        // The library throws IllegalStateException when show runs before init, and posts the toast
        // to the main thread; here it runs on the caller's thread.
        if (text == null || text.length() == 0) return;
        if (sToast != null) sToast.cancel();
        sToast = Toast.makeText(sApplication, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (sStyle != null) {
            sToast.setView(createView(sApplication, sStyle, text));
            sToast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
        }
        sToast.show();
    }

    private static TextView createView(Context context, IToastStyle style, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(style.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
        view.setMaxLines(style.getMaxLines());
        view.setPadding(dp(context, style.getPaddingLeft()), dp(context, style.getPaddingTop()),
                dp(context, style.getPaddingRight()), dp(context, style.getPaddingBottom()));
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(dp(context, style.getCornerRadius()));
        view.setBackground(background);
        view.setZ(dp(context, style.getZ()));
        return view;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
