/*
 * setUrlList keeps one ImageView per URL, and onMeasure and onLayout then size and place those
 * views as equal squares separated by a 4 dp gap. Both passes take the column count from the
 * current child count: a single image is laid out as one wider cell, and any other count uses
 * three columns.
 */
package com.velvitia.beautiful.view.imagegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows image URLs as square cells, three to a row (one image: a single larger cell two thirds
 * wide), each loaded with Glide.
 */
public class ImageGridLayout extends ViewGroup {

    private static final int COLUMNS = 3;
    private final int gap;

    public ImageGridLayout(Context context) {
        this(context, null);
    }

    public ImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setUrlList(List<String> urls) {
        // Extra views are removed from the end and existing ones are reused in order, so a new
        // list only adds views for URLs beyond the old count. An empty list removes all views.
        while (getChildCount() > urls.size()) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < urls.size(); i++) {
            ImageView image;
            if (i < getChildCount()) {
                image = (ImageView) getChildAt(i);
            } else {
                image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(image);
            }
            Glide.with(getContext()).load(urls.get(i)).into(image);
        }
        requestLayout();
    }

    private int cellSize(int contentWidth) {
        // One image takes two thirds of the content width. Otherwise three cells share what is
        // left after two gaps; for example, (300 - 2 × 8) / 3 = 94 px with an 8 px gap.
        return getChildCount() == 1 ? contentWidth * 2 / 3 : (contentWidth - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int count = getChildCount();
        int columns = count == 1 ? 1 : COLUMNS;
        // Rows round up, so 4 images need 2 rows and 0 images need none.
        int rows = (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Gaps come only between rows, so 2 rows of 94 px with an 8 px gap make 196 px before
        // padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int columns = count == 1 ? 1 : COLUMNS;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Position comes from the index: column i % columns and row i / columns, each step
            // being one cell plus the gap.
            int x = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + gap);
            int y = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + gap);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
