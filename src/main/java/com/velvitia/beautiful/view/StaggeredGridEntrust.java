/*
 * Applies spacing around the items of a RecyclerView laid out by a StaggeredGridLayoutManager,
 * using the topBottom and leftRight values held by SpacesItemDecorationEntrust. For vertical
 * layouts, getItemOffsets gives every item a left and bottom margin, adds a top margin only in the
 * first row and a right margin only when the item ends at the last span. Horizontal layouts mirror
 * this rule. onDraw draws nothing.
 */
package com.velvitia.beautiful.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredGridEntrust extends SpacesItemDecorationEntrust {

    public StaggeredGridEntrust(int topBottom, int leftRight, int spanCount) {
        super(topBottom, leftRight, spanCount);
    }

    /**
     * The parent must use a StaggeredGridLayoutManager and the view must carry its LayoutParams,
     * or the casts throw ClassCastException. An item being removed can report position -1, which
     * passes the first-row test.
     */
    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 瀑布流管理者
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        // 获取LayoutParams
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // 第几个Item
        int itemPosition = parent.getChildAdapterPosition(view);
        // 共多少列
        int spanCount = layoutManager.getSpanCount();
        /*
         * 是否是横跨整行的条目（FullSpan：true）
         * 是则占满全部列，否则占一列
         * */
        int spanSize = lp.isFullSpan() ? layoutManager.getSpanCount() : 1;

        // 如果是垂直的
        if (layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
            /*
             * 第一行：保留上下左右边距
             * 需要取得每个条目真正占的位置
             * */
            // 如果这个条目是第一行真正占位（位置+条目占的真正位置）位置小于一行占的位置，则为第一行
            if ((itemPosition + spanSize - 1) < spanCount) {
                // With spanCount 2, position 1 and spanSize 1 give 1 + 1 - 1 = 1, which is below
                // 2, so the item gets a top margin; position 2 gives 2, so it does not.
                outRect.top = topBottom;
            }
            // 如果是占满一行，或者最后的真正占位一定是总行数
            if (lp.getSpanIndex() + spanSize == spanCount) {
                // With spanCount 3, an item at spanIndex 2 gives 2 + 1 = 3, so it ends at the last
                // column and gets the right edge margin.
                outRect.right = leftRight;
            }
            // 所有条目都保留下边距和左边距
            outRect.bottom = topBottom;
            // One leftRight and one topBottom per item means each gap between neighbours is
            // counted only once.
            outRect.left = leftRight;
        } else {
            // 第一列
            if ((itemPosition + spanSize - 1) < spanCount) {
                // Horizontal mirror of the first-row test: items in the first column get the
                // leading left margin.
                outRect.left = leftRight;
            }
            // 最后一行
            if (lp.getSpanIndex() + spanSize == spanCount) {
                // Items ending at the last span get the bottom margin.
                outRect.bottom = topBottom;
            }
            // 所有条目都保留右边距和上边距
            outRect.right = leftRight;
            // In horizontal mode every item gets a right and top margin.
            outRect.top = topBottom;
        }
    }

    /**
     * Spacing comes only from the offsets, so nothing is drawn here.
     */
    @Override
    void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
