/*
 * Visibility is worked out only in dispatchVisibility, from the resumed state, the pager's
 * user-visible hint and the show/hide flag, and only changes are reported. With shouldCache(), the
 * view, its bindings and its bus registration survive onDestroyView and are reused; otherwise
 * every new view rebinds and re-registers, and onDestroyView undoes both.
 */
package com.velvitia.beautiful.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvitia.beautiful.activity.BaseActivity;
import com.velvitia.beautiful.activity.LoginActivity;
import com.velvitia.beautiful.event.BusManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every tab page's base: inflates getLayoutId() and binds it, then calls initTitleBar(), initView()
 * and initData(); loadData() runs right after, or once on first showing when isLazyLoadEnabled().
 * onVisibilityChanged() follows what the user sees; the page is on the event bus while its views exist.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;

    private View rootView;
    private Unbinder unbinder;
    /**
     * Set once the lazy loadData has run and never cleared here, so lazy loading happens at most
     * once per fragment instance, even across recreated views.
     */
    private boolean loaded;
    /**
     * Last state reported to onVisibilityChanged; it starts false, so the first visible dispatch
     * always fires.
     */
    private boolean visible;

    protected abstract int getLayoutId();

    protected void initTitleBar() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public boolean shouldCache() {
        return false;
    }

    public boolean isLazyLoadEnabled() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view may still sit in its previous container, and a View can have only one
        // parent, so it is detached first; init steps and registration are skipped because they
        // already ran for this view.
        if (rootView != null && shouldCache()) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initTitleBar();
        initView();
        initData();
        if (isEventBusEnabled()) {
            BusManager.getBus().register(this);
        }
        // Without lazy loading, data loads on every fresh inflation; with it, dispatchVisibility
        // triggers the first load.
        if (!isLazyLoadEnabled()) {
            loadData();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers may set the hint before the fragment resumes; onResume then computes visibility
        // itself, so only changes made while resumed are dispatched here.
        if (isResumed()) {
            dispatchVisibility(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisibility(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint defaults to true, so a fragment outside a pager counts as visible once resumed
        // unless it is hidden.
        dispatchVisibility(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        // A paused page always counts as invisible, so coming back to it reports true again
        // through onResume.
        dispatchVisibility(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached pages keep their view, bindings and registration; onDestroy still unregisters
        // them.
        if (!shouldCache()) {
            BusManager.getBus().unregister(this);
            unbinder.unbind();
            rootView = null;
        }
    }

    @Override
    public void onDestroy() {
        BusManager.getBus().unregister(this);
        super.onDestroy();
    }

    private void dispatchVisibility(boolean nowVisible) {
        // Repeated states are ignored; for example, onResume and setUserVisibleHint both reporting
        // true produce a single callback.
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        // The lazy load is started before the visibility callback, so onVisibilityChanged(true)
        // runs after loadData has been called.
        if (nowVisible && !loaded && isLazyLoadEnabled()) {
            loaded = true;
            loadData();
        }
        onVisibilityChanged(nowVisible);
    }

    protected void openActivity(Activity from, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(from, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }

    protected void toLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /** The session has expired: forget it and log in again. */
    protected void restartLogin() {
        BaseActivity.clearSession(context);
        toLogin();
    }
}
