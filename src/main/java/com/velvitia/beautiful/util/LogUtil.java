/*
 * Static logging hooks with empty bodies; DEBUG is a compile-time constant, so blocks guarded by
 * it are dropped at compile time.
 */
package com.velvitia.beautiful.util;

// 日志输出已关闭，所有方法均为空操作
public class LogUtil {
    public static final boolean DEBUG = false;

    public static void d(String msg) {
    }

    public static void i(String msg) {
    }

    public static void e(String msg) {
    }

    public static void v(String msg) {
    }

    public static void w(String msg) {
    }
}
