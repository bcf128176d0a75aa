// Stand-in for Umeng U-Share (not served): WeChat sign-in from system property "umeng.wechat.identity" = "openid,unionid,name,iconurl".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private UMShareConfig config = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Never read, so isNeedAuthOnGetUserInfo has no effect; in U-Share it makes each profile
     * request authorize again.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /**
     * The activity is ignored and WeChat is never opened; U-Share launches WeChat's authorization
     * and answers after it.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String identity = System.getProperty("umeng.wechat.identity");
        final Map<String, String> data = new HashMap<>();
        if (identity != null && !identity.isEmpty()) {
            String[] p = identity.split(",", -1);
            String[] keys = {"openid", "unionid", "name", "iconurl"};
            for (int i = 0; i < keys.length; i++) data.put(keys[i], i < p.length ? p[i] : "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data.isEmpty()) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("WeChat sign-in unavailable"));
                } else {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
