/*
 * Finds the title bar, tab layout, pager and two search text views of MainPostFragment by id in a
 * root view and writes them into its fields. unbind nulls all five fields and drops the link to
 * the fragment.
 */
package com.velvitia.beautiful.fragment;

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

public class MainPostFragment_ViewBinding implements Unbinder {
  private MainPostFragment target;

  @UiThread
  public MainPostFragment_ViewBinding(MainPostFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class, and the quoted field name appears in the message.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.post_ctl = Utils.findRequiredViewAsType(source, R.id.post_ctl, "field 'post_ctl'", CommonTabLayout.class);
    target.post_nsvp = Utils.findRequiredViewAsType(source, R.id.post_nsvp, "field 'post_nsvp'", NoScrollViewPager.class);
    target.post_search_tv = Utils.findRequiredViewAsType(source, R.id.post_search_tv, "field 'post_search_tv'", TextView.class);
    target.post_search_send_tv = Utils.findRequiredViewAsType(source, R.id.post_search_send_tv, "field 'post_search_send_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the link first makes a repeated unbind throw.
    this.target = null;

    target.title_bar = null;
    target.post_ctl = null;
    target.post_nsvp = null;
    target.post_search_tv = null;
    target.post_search_send_tv = null;
  }
}
