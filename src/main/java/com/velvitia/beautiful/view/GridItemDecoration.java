/*
 * Reserves room to the right of and below each cell and paints the divider drawable into that
 * room, using the drawable's intrinsic width and height as the line thickness. getItemOffsets and
 * onDraw both ask isCell, so full-width rows get neither space nor lines.
 */
package com.velvitia.beautiful.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines drawn with a drawable to the right of and below every cell; rows spanning the whole
 * grid (headers) get no lines.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public GridItemDecoration(Context context, @DrawableRes int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * Under a non-grid layout manager every item counts as a cell. Under a grid, an item whose
     * span size equals the span count fills the row and is skipped.
     */
    private boolean isCell(View child, RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) {
            return true;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) child.getLayoutParams();
        return lp.getSpanSize() < ((GridLayoutManager) lm).getSpanCount();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isCell(view, parent)) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int w = divider.getIntrinsicWidth();
        int h = divider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isCell(child, parent)) {
                continue;
            }
            // The edges include the child's margins, so the lines sit outside the margin area.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // The bottom line runs past the right edge by the divider width so it also fills the
            // corner where the two lines meet. For a child from (0,0) to (100,50) and a 2×2
            // divider, it covers (0,50)–(102,52), and the right line covers (100,0)–(102,50).
            divider.setBounds(left, bottom, right + w, bottom + h);
            divider.draw(c);
            divider.setBounds(right, top, right + w, bottom);
            divider.draw(c);
        }
    }
}
