/*
 * Static help screen: a title bar with a back button and one TextView filled from
 * R.string.remind_text.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;

/**
 * Explains Home's member/coin reminder: how 美丽币 and 魅力值 are earned. Text only.
 */
public class RemindActivity extends BaseActivity {

    private TitleHeadLayout title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
    }

    @Override
    public void initViews() {
        title_bar = findViewById(R.id.title_bar);
        title_bar.setHeadShow();
        title_bar.setTitle("美丽币与魅力值");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        ((TextView) findViewById(R.id.remind_tv)).setText(R.string.remind_text);
    }

    /**
     * Nothing to load; all content comes from the string resource set in initViews.
     */
    @Override
    public void initData() {

    }
}
