/*
 * Connects GynecologyFragment's course list and refresh layout fields to views found by id in a
 * root view. unbind sets both fields and the stored target back to null.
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

public class GynecologyFragment_ViewBinding implements Unbinder {
  private GynecologyFragment target;

  @UiThread
  public GynecologyFragment_ViewBinding(GynecologyFragment target, View source) {
    this.target = target;

    // Both views are required, and the lookup fails if either id is missing or has another type.
    target.courseLikRv = Utils.findRequiredViewAsType(source, R.id.course_lik_rv, "field 'courseLikRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GynecologyFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseLikRv = null;
    target.refreshLayout = null;
  }
}
