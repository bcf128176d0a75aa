// Stand-in for SuperCalendar 1.6 (not served): a tapped day (and the month offset when it lies in another month).
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
