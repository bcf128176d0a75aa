// Stand-in for SuperCalendar 1.6 (not served): a 6-week month page drawn by the day renderer; a tap selects a day.
package com.ldf.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

public class Calendar extends View {
    private final CalendarViewAdapter adapter;
    private final IDayRenderer renderer;
    private CalendarDate month;

    public Calendar(Context context, CalendarViewAdapter adapter, IDayRenderer renderer) {
        super(context);
        this.adapter = adapter;
        this.renderer = renderer;
    }

    /** Shows the month of the given date. */
    public void showMonth(CalendarDate date) {
        month = date.modifyMonth(0);
        invalidate();
    }

    public CalendarDate getSeedDate() {
        return month;
    }

    private CalendarDate dateAt(int cell) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(month.year, month.month - 1, 1);
        int first = adapter.getWeekArrayType() == CalendarAttr.WeekArrayType.Monday
                ? java.util.Calendar.MONDAY : java.util.Calendar.SUNDAY;
        c.add(java.util.Calendar.DAY_OF_MONTH, cell - (c.get(java.util.Calendar.DAY_OF_WEEK) - first + 7) % 7);
        return new CalendarDate(c);
    }

    private int offset(CalendarDate d) {
        return (d.year - month.year) * 12 + d.month - month.month;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() / 7, h = getHeight() / 6;
        if (w == 0 || h == 0) return;
        for (int i = 0; i < 42; i++) {
            CalendarDate d = dateAt(i);
            int off = offset(d);
            State state = d.equals(adapter.getSelectedDate()) ? State.SELECT
                    : off < 0 ? State.PAST_MONTH : off > 0 ? State.NEXT_MONTH : State.CURRENT_MONTH;
            Day day = new Day(state, d, i / 7, i % 7);
            day.width = w;
            day.height = h;
            renderer.drawDay(canvas, day);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int col = (int) (event.getX() * 7 / getWidth()), row = (int) (event.getY() * 6 / getHeight());
            if (col >= 0 && col < 7 && row >= 0 && row < 6) {
                CalendarDate d = dateAt(row * 7 + col);
                adapter.selectDate(d, offset(d));
            }
        }
        return true;
    }
}
