package com.velvitia.beautiful.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.velvitia.beautiful.R;

/**
 * Shows one text, passed through arguments so that a fragment recreated by the system shows it again.
 */
public class SimpleFragment extends BaseFragment {

    @BindView(R.id.fragment_simple_tv)
    TextView fragmentSimpleTv;

    public static SimpleFragment newInstance(String text) {
        SimpleFragment simple = new SimpleFragment();
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        simple.setArguments(arguments);
        return simple;
    }

    @Override
    protected void loadData() {
        // The text is set in loadData, not initView, so it shows only when the base class calls
        // loadData.
        fragmentSimpleTv.setText(getArguments().getString("text"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple;
    }

    @Override
    protected void initView() {

    }
}
