/*
 * Draws the ring, arc and label in onDraw from two fields, max and progress. Both setters call
 * invalidate, so a change shows on the next frame. All sizes scale with the smaller side of the
 * content area.
 */
package com.velvitia.beautiful.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velvitia.beautiful.R;

/**
 * Ring progress: a grey ring, a theme-coloured arc from the top for progress / max, and the
 * percentage in the middle.
 */
public class RingProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 10f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius subtracts the stroke so the stroke's outer edge stays inside the square. With
        // a 200 px side, the stroke is 20 px, the radius 90 and the outer edge at 100.
        float r = (size - stroke) / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        int themeColor = ContextCompat.getColor(getContext(), R.color.colorThem);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        canvas.drawArc(oval, 0, 360, false, paint);
        // The percent is an integer and truncates: progress 33 of max 200 gives 3300 / 200 = 16,
        // so the arc sweeps 57.6 degrees clockwise from the top (-90) and the label reads 16%.
        int percent = progress * 100 / max;
        paint.setColor(themeColor);
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by half of ascent plus descent centres the text's glyph height on
        // cy.
        canvas.drawText(percent + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
