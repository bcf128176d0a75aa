package com.velvitia.beautiful.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing strategy for one kind of layout manager: the gaps between rows (topBottom) and columns
 * (leftRight) in pixels.
 */
public abstract class SpacesItemDecorationEntrust {

    protected int topBottom;
    protected int leftRight;
    /**
     * Columns, for strategies that lay items out in a grid.
     */
    protected int spanCount;

    public SpacesItemDecorationEntrust(int topBottom, int leftRight, int spanCount) {
        this.topBottom = topBottom;
        this.leftRight = leftRight;
        this.spanCount = spanCount;
    }

    /**
     * Package-private abstract methods, so only classes in this package can implement a strategy.
     */
    abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);

    abstract void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state);
}
