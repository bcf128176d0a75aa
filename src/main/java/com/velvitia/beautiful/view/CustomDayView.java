/*
 * Renders one cell of the calendar library's month grid. The library calls refreshContent whenever
 * the cell's day or state changes, and calls copy to make a fresh renderer for each cell, so each
 * cell owns its own text views and background. The theme colour is read once, in the constructor.
 */
package com.velvitia.beautiful.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.velvitia.beautiful.R;

/**
 * One calendar cell: the day number (theme colour for today, white on a theme circle when
 * selected, grey outside the month) and, under it, the day's mark ("x" + check-in total).
 */
public class CustomDayView extends DayView {

    private final TextView dateText;
    private final TextView markText;
    /**
     * Captured when the view is built, so "today" is the date at construction; refreshContent
     * compares it with each cell's date using equals.
     */
    private final CalendarDate today = new CalendarDate();
    private final int themeColor;
    private final GradientDrawable selectedBg = new GradientDrawable();

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateText = findViewById(R.id.calendar_day_num);
        markText = findViewById(R.id.calendar_day_mark);
        themeColor = ContextCompat.getColor(context, R.color.colorThem);
        selectedBg.setShape(GradientDrawable.OVAL);
        selectedBg.setColor(themeColor);
    }

    @Override
    public void refreshContent() {
        CalendarDate date = day.getDate();
        State state = day.getState();
        dateText.setText(String.valueOf(date.day));
        // The oval background is set or cleared on every refresh because a cell can be redrawn for
        // a different day or state.
        dateText.setBackground(state == State.SELECT ? selectedBg : null);
        // Selection wins over every other state, then days outside the current month, then today.
        if (state == State.SELECT) {
            dateText.setTextColor(Color.WHITE);
        } else if (state != State.CURRENT_MONTH) {
            dateText.setTextColor(Color.LTGRAY);
        } else if (date.equals(today)) {
            dateText.setTextColor(themeColor);
        } else {
            dateText.setTextColor(Color.DKGRAY);
        }
        // Marks are looked up by the date's string form. A day with no entry hides the mark as
        // INVISIBLE rather than GONE, so the day number keeps the same position.
        String mark = Utils.loadMarkData().get(date.toString());
        if (mark != null) {
            markText.setText(mark);
            markText.setTextColor(themeColor);
            markText.setVisibility(VISIBLE);
        } else {
            markText.setVisibility(INVISIBLE);
        }
    }

    @Override
    public IDayRenderer copy() {
        // Builds a new view from the same layout rather than sharing this one, since each cell
        // needs its own views.
        return new CustomDayView(context, layoutResource);
    }
}
