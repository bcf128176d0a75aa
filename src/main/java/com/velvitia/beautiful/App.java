/*
 * Sets the cropped-avatar path under external storage at process start, then initialises
 * ToastUtils with the white style before any screen shows a toast.
 */
package com.velvitia.beautiful;

import android.app.Application;
import android.os.Environment;

import com.hjq.toast.ToastUtils;
import com.velvitia.beautiful.util.ToastWhiteStyle;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.headerImagePath = Environment.getExternalStorageDirectory() + "/header_image.png";
        ToastUtils.init(this);
        ToastUtils.initStyle(new ToastWhiteStyle());
    }
}
