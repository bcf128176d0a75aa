// Stand-in for SuperCalendar 1.6 (not served): a day renderer inflated from a layout; subclasses render the protected day.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void drawDay(Canvas canvas, Day day) {
        this.day = day;
        refreshContent();
        measure(MeasureSpec.makeMeasureSpec(day.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(day.height, MeasureSpec.EXACTLY));
        layout(0, 0, day.width, day.height);
        int saved = canvas.save();
        canvas.translate(day.getPosCol() * day.width, day.getPosRow() * day.height);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
