/*
 * Shows the mall layout and nothing else; both setup hooks are empty.
 */
package com.velvitia.beautiful.fragment;

import com.velvitia.beautiful.R;

public class MallFragment extends BaseFragment {
    public static MallFragment newInstance() {
        return new MallFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
