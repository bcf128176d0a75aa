/*
 * Caches the default display's pixel width and height in one lazily created shared instance. The
 * first getInstance call reads the metrics once in the constructor; later calls return that same
 * object and ignore their context.
 */
package com.velvitia.beautiful.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenSizeUtil {

    private static ScreenSizeUtil instance;
    // 窗口管理者
    private WindowManager manager;
    // 封装手机屏幕信息
    private DisplayMetrics dm;
    // 手机屏幕的像素 宽度
    private int screenWidth;
    // 手机屏幕的像素 高度
    private int screenHeight;

    /**
     * 获取单例
     */
    public static ScreenSizeUtil getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ScreenSizeUtil.class) {
                if (instance == null) {
                    instance = new ScreenSizeUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取窗口管理者
     *
     * @param context 应用程序的上下文环境
     */
    private ScreenSizeUtil(Context context) {
        // 1.获取窗口管理者
        manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 保存相关数据的容器
        dm = new DisplayMetrics();
        // 2.获取手机屏幕相关信息
        manager.getDefaultDisplay().getMetrics(dm);

        // 为了方便获取数据，就用两个变量保存起来
        screenWidth = dm.widthPixels;
        // The sizes are read only here, so they are not refreshed after rotation or other display
        // changes.
        screenHeight = dm.heightPixels;
    }

    // 获取屏幕的宽度
    public int getScreenWidth() {
        return  screenWidth;
    }

    // 获取屏幕的高度
    public int getScreenHeight() {
        return screenHeight;
    }
}
