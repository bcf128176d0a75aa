// Stand-in for SuperCalendar 1.6 (not served): calendar kinds and the first day of the week.
package com.ldf.calendar.component;

public class CalendarAttr {
    public enum CalendarType { WEEK, MONTH }

    public enum WeekArrayType { Sunday, Monday }
}
