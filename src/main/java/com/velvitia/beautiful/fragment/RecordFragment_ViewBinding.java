/*
 * Fills RecordFragment's list, title bar and refresh-layout fields with views looked up by id
 * under the given root, and empties them on unbind. Each lookup is required, so a missing or
 * mistyped view fails during binding.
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
import com.velvitia.beautiful.view.TitleHeadLayout;

public class RecordFragment_ViewBinding implements Unbinder {
  private RecordFragment target;

  @UiThread
  public RecordFragment_ViewBinding(RecordFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.record_lik_sport_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFragment target = this.target;
    // A cleared target marks the binding as spent, so calling unbind twice throws rather than
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title_bar = null;
    target.refreshLayout = null;
  }
}
