package com.velvitia.beautiful.view.divider;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list manager for a list inside a scrolling page: it lays out every row (auto-measure)
 * and does not scroll by itself, so the list is as tall as its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Returning false means the list never scrolls by itself, so vertical drags go to the
     * enclosing scrolling page.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
