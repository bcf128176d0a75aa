/*
 * Connects MineConsultActivity's title bar, order list and refresh layout to their views by id,
 * and nulls them again on unbind. A second unbind throws.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class MineConsultActivity_ViewBinding implements Unbinder {
  private MineConsultActivity activity;

  @UiThread
  public MineConsultActivity_ViewBinding(MineConsultActivity activity) {
    // Uses the decor view so the lookups cover the whole window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MineConsultActivity_ViewBinding(MineConsultActivity activity, View source) {
    this.activity = activity;

    // Throws if a view is missing or of another class, naming the field in the message.
    activity.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    activity.consult_rc = Utils.findRequiredViewAsType(source, R.id.consult_rc, "field 'consult_rc'", RecyclerView.class);
    activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineConsultActivity activity = this.activity;
    // Guards against unbinding twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.title_bar = null;
    activity.consult_rc = null;
    activity.refreshLayout = null;
  }
}
