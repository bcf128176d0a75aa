package com.velvitia.beautiful.fragment;

import android.annotation.SuppressLint;
import android.widget.TextView;

import butterknife.BindView;

import com.velvitia.beautiful.R;

/**
 * The lint suppression is needed because the text is set on a field rather than passed through
 * arguments.
 */
@SuppressLint("ValidFragment")
public class SimpleFragment extends BaseFragment {

    private String text;

    @BindView(R.id.fragment_simple_tv)
    TextView fragmentSimpleTv;

    public static SimpleFragment newInstance(String text) {
        SimpleFragment simple = new SimpleFragment();
        // The text is not saved in arguments, so a fragment recreated by the system comes back
        // with null text.
        simple.text = text;
        return simple;
    }

    @Override
    protected void loadData() {
        // The text is set in loadData, not initView, so it shows only when the base class calls
        // loadData.
        fragmentSimpleTv.setText(text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple;
    }

    @Override
    protected void initView() {

    }
}
