/*
 * Builds the reward card in code rather than from a layout: a white, rounded, vertical box with a
 * grey title above the reward text in the theme colour. The caller must call setText before
 * showing the dialog, because onCreateView reads both fields to fill the views. The dialog window
 * is made transparent so that only the card's rounded shape shows.
 */
package com.velvitia.beautiful.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitia.beautiful.R;

/**
 * Reward notice: type 0 for experience from a task ("经验值 +N"), type 1 for charm from training
 * or a course ("魅力值 +N"). A tap anywhere closes it.
 */
public class EmDialog extends DialogFragment {

    private int type;
    private String text;

    /**
     * Type 0 gives the first title and any other value gives the second. The text is shown as is,
     * so the caller formats the "+N" line.
     */
    public void setText(int type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * Converts dp to pixels and truncates; for example, 12 dp at density 2.75 gives 33 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int themeColor = ContextCompat.getColor(getContext(), R.color.colorThem);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(dp(32), dp(24), dp(32), dp(24));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);

        TextView title = new TextView(getContext());
        title.setText(type == 0 ? "领取成功" : "恭喜获得");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.DKGRAY);
        root.addView(title);

        TextView reward = new TextView(getContext());
        reward.setText(text);
        reward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        reward.setTextColor(themeColor);
        reward.setPadding(0, dp(12), 0, 0);
        root.addView(reward);

        // Tapping anywhere on the card closes it, in addition to the outside touch enabled in
        // onStart.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists only after creation; the transparent
        // background removes the default frame behind the card.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
