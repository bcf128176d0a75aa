/*
 * Shows the fragment_record layout with no view setup and no data loading; newInstance builds a
 * fresh page on each call.
 */
package com.velvitia.beautiful.fragment;

import com.velvitia.beautiful.R;

public class RecordLIKSportsFragment extends BaseFragment {



    public static RecordLIKSportsFragment newInstance() {
        return new RecordLIKSportsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }
}
