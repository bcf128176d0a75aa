// Stand-in for SuperCalendar 1.6 (not served): how a day cell relates to its page and the selection.
package com.ldf.calendar.component;

public enum State { CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT }
