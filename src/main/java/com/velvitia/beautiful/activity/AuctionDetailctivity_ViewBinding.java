/*
 * Looks up three views of AuctionDetailctivity by id and stores them in its fields, and unbind
 * clears them. findRequiredViewAsType throws, naming the field in its message, if a view is
 * missing or of the wrong type.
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

public class AuctionDetailctivity_ViewBinding implements Unbinder {
  private AuctionDetailctivity target;

  @UiThread
  public AuctionDetailctivity_ViewBinding(AuctionDetailctivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuctionDetailctivity_ViewBinding(AuctionDetailctivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuctionDetailctivity target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
