/*
 * Butter Knife binding for the post feed screen. The constructor finds the RecyclerView and the
 * SmartRefreshLayout by id in the inflated root and assigns them to the fragment's fields; it
 * throws with a message naming the field if either is missing or of the wrong type. unbind nulls
 * both fields and the target, so a second call throws IllegalStateException.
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

public class PostFragment_ViewBinding implements Unbinder {
  private PostFragment target;

  @UiThread
  public PostFragment_ViewBinding(PostFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
