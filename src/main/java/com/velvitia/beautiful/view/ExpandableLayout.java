/*
 * Toggles a content view between shown and hidden when its header is tapped. The open flag lives
 * in one field, and update applies it to the content's visibility, its minimum height and the
 * arrow's rotation. setView must run before any toggle, because update uses the content and arrow
 * that setView stores.
 */
package com.velvitia.beautiful.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A header over a content part; tapping the header opens or closes the content and turns the
 * arrow. It starts closed once setView has been called.
 */
public class ExpandableLayout extends LinearLayout {

    private View header;
    private View content;
    private ImageView arrow;
    private int expandedHeight;
    private boolean expanded;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setView(int expandedHeight, View header, View content, ImageView arrow) {
        // A zero or negative height keeps the previous value, so callers can pass 0 to leave it
        // unchanged.
        if (expandedHeight > 0) {
            this.expandedHeight = expandedHeight;
        }
        // Calling again with the same header only changes the stored height. The listener and
        // views are not rebound, and the new height takes effect on the next toggle.
        if (this.header == header) {
            return;
        }
        this.header = header;
        this.content = content;
        this.arrow = arrow;
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                update();
            }
        });
        update();
    }

    private void update() {
        content.setVisibility(expanded ? VISIBLE : GONE);
        content.setMinimumHeight(expanded ? expandedHeight : 0);
        arrow.setRotation(expanded ? 180 : 0);
    }
}
