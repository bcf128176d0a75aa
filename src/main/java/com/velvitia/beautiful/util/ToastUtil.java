/*
 * Passes a message unchanged to the toast library's show call.
 */
package com.velvitia.beautiful.util;

import com.hjq.toast.ToastUtils;

public class ToastUtil {

    /**
     * 短时间显示Toast
     */
    public static void showShortToast(String message){
        ToastUtils.show(message);
    }
}
