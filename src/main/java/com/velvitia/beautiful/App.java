package com.velvitia.beautiful;

import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.velvitia.beautiful.util.ToastWhiteStyle;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        ToastUtils.initStyle(new ToastWhiteStyle());
    }
}
