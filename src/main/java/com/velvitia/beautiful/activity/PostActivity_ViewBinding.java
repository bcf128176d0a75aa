/*
 * Connects PostActivity's title bar, tab bar, pager and two search text views to their views by
 * id, and clears them on unbind. No listeners are set here, so unbind only nulls the fields, and a
 * second unbind throws.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.NoScrollViewPager;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class PostActivity_ViewBinding implements Unbinder {
  private PostActivity activity;

  @UiThread
  public PostActivity_ViewBinding(PostActivity activity) {
    // Searches from the window's decor view, so ids anywhere in the activity are found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PostActivity_ViewBinding(PostActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is missing or the view has another class, so a layout without
    // the two search views fails at bind time.
    activity.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    activity.post_ctl = Utils.findRequiredViewAsType(source, R.id.post_ctl, "field 'post_ctl'", CommonTabLayout.class);
    activity.post_nsvp = Utils.findRequiredViewAsType(source, R.id.post_nsvp, "field 'post_nsvp'", NoScrollViewPager.class);
    activity.post_search_tv = Utils.findRequiredViewAsType(source, R.id.post_search_tv, "field 'post_search_tv'", TextView.class);
    activity.post_search_send_tv = Utils.findRequiredViewAsType(source, R.id.post_search_send_tv, "field 'post_search_send_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostActivity activity = this.activity;
    // A null activity means unbind already ran once.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.title_bar = null;
    activity.post_ctl = null;
    activity.post_nsvp = null;
    activity.post_search_tv = null;
    activity.post_search_send_tv = null;
  }
}
