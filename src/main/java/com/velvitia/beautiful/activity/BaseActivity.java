/*
 * Each screen runs this sequence: onCreate adds it to AppManager's list and may join the bus; the
 * subclass's setContentView call then builds views and loads data; onStart and onStop keep a count
 * shared by all screens; onDestroy closes the dialog, leaves the bus and removes the screen from
 * AppManager. Subclasses must call setContentView(int) from onCreate after super, or initViews()
 * and initData() never run.
 */
package com.velvitia.beautiful.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.util.AppManager;
import com.velvitia.beautiful.util.ClickUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;

/**
 * Every screen's base: calls initViews() then initData() right after the screen's setContentView,
 * registers on the event bus from create to destroy when isEventBusEnabled(), and holds the
 * loading dialog, login and navigation helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so it counts started screens across the whole app; when one screen opens another,
     * the new one's onStart precedes the old one's onStop, so the count goes 1, 2, 1 and does not
     * touch zero between them.
     */
    private static int startedActivities;

    private ProgressDialog loadingDialog;

    public abstract void initViews();

    public abstract void initData();

    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        if (isEventBusEnabled()) {
            BusManager.getBus().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedActivities++;
    }

    @Override
    protected void onStop() {
        startedActivities--;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        BusManager.getBus().unregister(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected void showLoading() {
        // Created on first use and reused afterwards; touches outside do not dismiss it, though
        // Back still can.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // A finishing activity's window may be going away, so the dialog is not shown then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        // Does nothing when no dialog was made or it is hidden, so replies can call it whether or
        // not showLoading() ran.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The session has expired: forget it and log in again. */
    protected void restartLogin() {
        clearSession(this);
        toLogin();
    }

    protected void toLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    protected void jumpTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void jumpTo(Class<?> cls, Bundle extras) {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    protected void hideKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected boolean canClick() {
        return ClickUtil.isFastClick();
    }

    /** True while a screen of this app is started. */
    protected boolean isAppInForeground() {
        return startedActivities > 0;
    }

    /** Forgets the logged-in session. */
    public static void clearSession(Context context) {
        SharePreferenceUtil.putBoolean(context, "islogin", false);
        SharePreferenceUtil.putString(context, "token", null);
        SharePreferenceUtil.putInt(context, "user_id", 0);
    }
}
