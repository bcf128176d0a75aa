/*
 * Builds a three-row picker sheet in code and shows it pinned to the bottom of the screen at full
 * width. Each row is a white, centred text with a fixed id. Clicks on every row go to onClick,
 * which passes the tapped view to the listener so the caller can tell the rows apart by id.
 */
package com.velvitia.beautiful.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitia.beautiful.R;

/**
 * Bottom sheet to pick a photo source: camera (head_pop_1), gallery (head_pop_2) or cancel
 * (head_pop_3). The clicked view goes to the listener, which dismisses the dialog.
 */
public class ImagePopDialog extends DialogFragment implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        addItem(root, R.id.head_pop_1, "拍照", 0);
        addItem(root, R.id.head_pop_2, "从相册选择", 1);
        addItem(root, R.id.head_pop_3, "取消", 8);
        return root;
    }

    /**
     * Each row is 50 dp tall and full width. The top margin lets the grey background show as a
     * gap: 8 dp above the cancel row and none between the first two. Pixel sizes are truncated, so
     * 50 dp at density 2.75 gives 137 px.
     */
    private void addItem(LinearLayout root, int id, String text, int topGapDp) {
        float density = getResources().getDisplayMetrics().density;
        TextView item = new TextView(getContext());
        item.setId(id);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.DKGRAY);
        item.setBackgroundColor(Color.WHITE);
        item.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = (int) (topGapDp * density);
        root.addView(item, lp);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, once the dialog window exists. A transparent window background,
        // bottom gravity and match-parent width make the dialog read as a sheet rising from the
        // bottom edge.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing. The dialog does not close itself here, even for
        // the cancel row.
        if (listener != null) {
            listener.onItemClick(v);
        }
    }
}
