// Stand-in for ZzHorizontalProgressBar (not served): a rounded horizontal bar that draws its progress.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ZzHorizontalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private int bgColor = 0xffe6e6e6;
    private int progressColor = 0xffff6699;

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Only View reads the attribute set; the library's own attributes, such as the bar colours,
     * are ignored here, so these colours stay fixed.
     */
    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(bgColor);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (max <= 0 || progress <= 0) return;
        paint.setColor(progressColor);
        rect.set(0, 0, getWidth() * (float) progress / max, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
