// Stand-in for SmartRefreshLayout 1.1 (not served): what a header or footer shows the layout.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    @NonNull
    View getView();

    void setPrimaryColors(int... colors);

    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Called when the refresh or load ends; returns how long (ms) the result stays before closing. */
    int onFinish(@NonNull RefreshLayout layout, boolean success);
}
