/*
 * Binds MainActivity's tab bar and its non-swiping pager from the layout and clears both
 * references on unbind. A lookup throws if its id is missing or the view has another type, and a
 * second unbind call throws.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without a given root, the whole decor view is searched, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainActivityCtl = Utils.findRequiredViewAsType(source, R.id.main_activity_ctl, "field 'mainActivityCtl'", CommonTabLayout.class);
    target.mainActivityVp = Utils.findRequiredViewAsType(source, R.id.main_activity_vp, "field 'mainActivityVp'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainActivityCtl = null;
    target.mainActivityVp = null;
  }
}
