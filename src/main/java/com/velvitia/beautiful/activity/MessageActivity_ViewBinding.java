/*
 * Connects MessageActivity's list, empty-state text, title bar and refresh layout to their views
 * by id, and clears them on unbind. No click listeners are installed, so unbind only nulls the
 * fields, and a second unbind throws.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity activity;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity activity) {
    // Searches from the window's decor view, so the ids are found anywhere in the activity.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is absent or the view is not of the given class, and the
    // message names the field.
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.message_recycler_view, "field 'recyclerView'", RecyclerView.class);
    activity.textViewNoMessage = Utils.findRequiredViewAsType(source, R.id.message_no_tv, "field 'textViewNoMessage'", TextView.class);
    activity.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity activity = this.activity;
    // A null activity means unbind already ran once.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.recyclerView = null;
    activity.textViewNoMessage = null;
    activity.title_bar = null;
    activity.refreshLayout = null;
  }
}
