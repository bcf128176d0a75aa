/*
 * Connects ChangeConsultActivity's view fields to their views by id and sends clicks on the
 * patient row to the activity's onClick. The constructor assigns every field, and unbind clears
 * each of them again, along with the row's listener. It uses the ButterKnife binding pattern: one
 * binding object per activity instance, which can be unbound once.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ChangeConsultActivity_ViewBinding implements Unbinder {
  private ChangeConsultActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View consultUserRlView;

  @UiThread
  public ChangeConsultActivity_ViewBinding(ChangeConsultActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeConsultActivity_ViewBinding(final ChangeConsultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the quoted text to name the field in its
    // message.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    view = Utils.findRequiredView(source, R.id.consult_user_rl, "field 'consult_user_rl' and method 'onClick'");
    target.consult_user_rl = Utils.castView(view, R.id.consult_user_rl, "field 'consult_user_rl'", AutoRelativeLayout.class);
    consultUserRlView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.consult_user_name = Utils.findRequiredViewAsType(source, R.id.consult_user_name, "field 'consult_user_name'", TextView.class);
    target.consult_orderid = Utils.findRequiredViewAsType(source, R.id.consult_orderid, "field 'consult_orderid'", TextView.class);
    target.consult_time = Utils.findRequiredViewAsType(source, R.id.consult_time, "field 'consult_time'", TextView.class);
    target.consult_expert = Utils.findRequiredViewAsType(source, R.id.consult_expert, "field 'consult_expert'", TextView.class);
    target.consult_type = Utils.findRequiredViewAsType(source, R.id.consult_type, "field 'consult_type'", TextView.class);
    target.consult_state = Utils.findRequiredViewAsType(source, R.id.consult_state, "field 'consult_state'", TextView.class);
    target.consult_number = Utils.findRequiredViewAsType(source, R.id.consult_number, "field 'consult_number'", TextView.class);
    target.consult_describe = Utils.findRequiredViewAsType(source, R.id.consult_describe, "field 'consult_describe'", EditText.class);
    target.upload_recycler = Utils.findRequiredViewAsType(source, R.id.upload_recycler, "field 'upload_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeConsultActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.consult_user_rl = null;
    target.consult_user_name = null;
    target.consult_orderid = null;
    target.consult_time = null;
    target.consult_expert = null;
    target.consult_type = null;
    target.consult_state = null;
    target.consult_number = null;
    target.consult_describe = null;
    target.upload_recycler = null;

    // The listener is removed so the view no longer refers back to the activity.
    consultUserRlView.setOnClickListener(null);
    consultUserRlView = null;
  }
}
