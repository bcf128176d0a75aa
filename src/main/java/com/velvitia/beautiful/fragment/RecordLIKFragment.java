/*
 * Shows the fragment_record_lik layout with no view setup and no data loading; newInstance builds
 * a fresh page on each call.
 */
package com.velvitia.beautiful.fragment;

import com.velvitia.beautiful.R;

public class RecordLIKFragment extends BaseFragment {



    public static RecordLIKFragment newInstance() {
        return new RecordLIKFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_lik;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }

}
