/*
 * Supplies a fixed toast look to the toast library through its style interface: light grey
 * background, dark text, bottom gravity with a 200 vertical offset, and at most three lines.
 */
package com.velvitia.beautiful.util;

import android.view.Gravity;

import com.hjq.toast.IToastStyle;

public class ToastWhiteStyle implements IToastStyle {

    @Override
    public int getZ() {
        return 30;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 200;
    }

    @Override
    public int getCornerRadius() {
        return 6;
    }

    @Override
    public int getBackgroundColor() {
        // The colors are ARGB: alpha FF makes the background fully opaque, and the text alpha BB
        // is about 73 percent.
        return 0xFFEAEAEA;
    }

    @Override
    public int getTextColor() {
        return 0xBB000000;
    }

    @Override
    public float getTextSize() {
        return 14.0F;
    }

    @Override
    public int getMaxLines() {
        return 3;
    }

    @Override
    public int getPaddingLeft() {
        return 24;
    }

    @Override
    public int getPaddingTop() {
        return 16;
    }

    @Override
    public int getPaddingRight() {
        // Right and bottom padding reuse left and top, so changing 24 or 16 keeps opposite sides
        // equal.
        return getPaddingLeft();
    }

    @Override
    public int getPaddingBottom() {
        return getPaddingTop();
    }
}
