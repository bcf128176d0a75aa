/*
 * Shows the fragment_record_basin layout with no view setup and no data loading; newInstance
 * builds a fresh page on each call.
 */
package com.velvitia.beautiful.fragment;

import com.velvitia.beautiful.R;

public class RecordBasinFragment extends BaseFragment {

    public static RecordBasinFragment newInstance() {
        return new RecordBasinFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_basin;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {

    }
}
