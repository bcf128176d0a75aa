/*
 * Looks up the recycler list and the refresh layout of LIKFragment by id in a given root view and
 * stores them in its fields; unbind later clears both fields and the link to the fragment.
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

public class LIKFragment_ViewBinding implements Unbinder {
  private LIKFragment target;

  @UiThread
  public LIKFragment_ViewBinding(LIKFragment target, View source) {
    this.target = target;

    target.courseLikRv = Utils.findRequiredViewAsType(source, R.id.course_lik_rv, "field 'courseLikRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LIKFragment target = this.target;
    // Reading and clearing target first means a second unbind finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseLikRv = null;
    target.refreshLayout = null;
  }
}
