// Stand-in for SuperCalendar 1.6 (not served): month pages around CURRENT_DAY_INDEX, the selected day (today at first), marks.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {
    private final Context context;
    private final OnSelectDateListener listener;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private final IDayRenderer renderer;
    private final SparseArray<Calendar> pages = new SparseArray<>();
    private CalendarDate seed = new CalendarDate();
    private CalendarDate selected = seed;

    /**
     * calendarType is ignored, so pages are always whole months, unlike the library, which also
     * offers a week view.
     */
    public CalendarViewAdapter(Context context, OnSelectDateListener listener, CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        this.context = context;
        this.listener = listener;
        this.weekArrayType = weekArrayType;
        this.renderer = dayRenderer;
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar page = new Calendar(context, this, renderer.copy());
        page.showMonth(seed.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX));
        container.addView(page);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
    }

    public void notifyDataChanged() {
        for (int i = 0; i < pages.size(); i++) pages.valueAt(i).invalidate();
    }

    public void notifyDataChanged(CalendarDate date) {
        seed = date;
        selected = date;
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).showMonth(seed.modifyMonth(pages.keyAt(i) - MonthPager.CURRENT_DAY_INDEX));
        }
    }

    public CalendarDate getSelectedDate() {
        return selected;
    }

    public CalendarAttr.WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    /** A tapped day: selected, then reported (offset = months from the page's month). */
    public void selectDate(CalendarDate date, int offset) {
        selected = date;
        if (offset != 0) listener.onSelectOtherMonth(offset);
        listener.onSelectDate(date);
        notifyDataChanged();
    }
}
