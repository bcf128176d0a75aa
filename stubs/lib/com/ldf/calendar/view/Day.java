// Stand-in for SuperCalendar 1.6 (not served): one cell of a month page (row 0-5, column 0-6).
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

public class Day {
    private State state;
    private final CalendarDate date;
    private final int posRow, posCol;
    int width, height;

    public Day(State state, CalendarDate date, int posRow, int posCol) {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
    }

    public State getState() { return state; }
    public void setState(State state) { this.state = state; }
    public CalendarDate getDate() { return date; }
    public int getPosRow() { return posRow; }
    public int getPosCol() { return posCol; }
}
