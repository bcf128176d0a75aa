/*
 * Connects a MembersOpenedActivity's view fields to the views in its layout and sends clicks on
 * the two member text views to the activity's onClick. The constructor looks up each view by id
 * and keeps the two clickable views so that unbind can detach their listeners. After unbind the
 * activity's fields are null, and a second unbind throws.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class MembersOpenedActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null on unbind, which is how a repeated unbind is detected.
   */
  private MembersOpenedActivity activity;

  /**
   * Held only so unbind can remove the click listener that the constructor installed.
   */
  private View weixinView;
  private View otherView;

  @UiThread
  public MembersOpenedActivity_ViewBinding(MembersOpenedActivity activity) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MembersOpenedActivity_ViewBinding(final MembersOpenedActivity activity, View source) {
    this.activity = activity;

    activity.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    View view;
    // The looked-up view is both cast into the field and kept in view for the listener. The
    // description names the onClick binding too, so a missing-view error mentions both uses.
    activity.member_weixin_tv = Utils.castView(view = Utils.findRequiredView(source, R.id.member_weixin_tv, "field 'member_weixin_tv' and method 'onClick'"), R.id.member_weixin_tv, "field 'member_weixin_tv'", TextView.class);
    weixinView = view;
    // The debouncing listener suppresses repeated taps in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.member_weixin_rg = Utils.findRequiredViewAsType(source, R.id.member_weixin_rg, "field 'member_weixin_rg'", RadioGroup.class);
    activity.member_weixin_tv1 = Utils.findRequiredViewAsType(source, R.id.member_weixin_tv1, "field 'member_weixin_tv1'", RadioButton.class);
    activity.member_weixin_tv2 = Utils.findRequiredViewAsType(source, R.id.member_weixin_tv2, "field 'member_weixin_tv2'", RadioButton.class);
    activity.member_weixin_tv3 = Utils.findRequiredViewAsType(source, R.id.member_weixin_tv3, "field 'member_weixin_tv3'", RadioButton.class);
    activity.member_other_tv = Utils.castView(view = Utils.findRequiredView(source, R.id.member_other_tv, "field 'member_other_tv' and method 'onClick'"), R.id.member_other_tv, "field 'member_other_tv'", TextView.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MembersOpenedActivity activity = this.activity;
    // Fails loudly on a second call instead of doing nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.title_bar = null;
    activity.member_weixin_tv = null;
    activity.member_weixin_rg = null;
    activity.member_weixin_tv1 = null;
    activity.member_weixin_tv2 = null;
    activity.member_weixin_tv3 = null;
    activity.member_other_tv = null;

    // Clearing the listeners drops the anonymous listeners' hold on the activity along with the
    // stored views.
    weixinView.setOnClickListener(null);
    weixinView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
