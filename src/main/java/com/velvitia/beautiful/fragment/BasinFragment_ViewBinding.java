/*
 * Connects BasinFragment's RecyclerView and SmartRefreshLayout fields to views found by id in the
 * inflated layout, and clears them when unbound.
 */
package com.velvitia.beautiful.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvitia.beautiful.R;

public class BasinFragment_ViewBinding implements Unbinder {
  private BasinFragment target;

  @UiThread
  public BasinFragment_ViewBinding(BasinFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has a different type, so the
    // layout must contain both views.
    target.courseLikRv = Utils.findRequiredViewAsType(source, R.id.course_lik_rv, "field 'courseLikRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasinFragment target = this.target;
    // A second unbind throws because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseLikRv = null;
    target.refreshLayout = null;
  }
}
