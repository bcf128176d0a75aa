/*
 * Connects CourseFragment's tab layout, pager and title bar fields to views found by id in the
 * inflated layout, and sets them to null when unbound. Binding must happen before initData and
 * initTitleBar use these fields.
 */
package com.velvitia.beautiful.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.NoScrollViewPager;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  @UiThread
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type.
    target.fragmentCourseCtl = Utils.findRequiredViewAsType(source, R.id.fragment_course_ctl, "field 'fragmentCourseCtl'", CommonTabLayout.class);
    target.noScrollViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_course_nsvp, "field 'noScrollViewPager'", NoScrollViewPager.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the fragment keeps no references to views after its layout is
    // gone.
    target.fragmentCourseCtl = null;
    target.noScrollViewPager = null;
    target.title_bar = null;
  }
}
