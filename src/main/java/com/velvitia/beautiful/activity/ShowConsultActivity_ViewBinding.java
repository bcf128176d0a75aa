/*
 * Connects ShowConsultActivity's annotated fields to views found under a source view, which by
 * default is the activity window's decor view. It also routes clicks on the change and cancel
 * buttons to the activity's onClick. Each lookup passes a description naming the field, and for
 * the buttons the method too, for use in error messages when an id is missing or the view has the
 * wrong type. unbind reverses the work: it nulls all eighteen bound fields, removes both click
 * listeners, and may succeed only once per binding.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.ExpandableLayout;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ShowConsultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are set. unbind nulls it and uses that to detect a second
   * call.
   */
  private ShowConsultActivity target;

  /**
   * Kept so that unbind can remove the listener from the exact view it was set on, since the
   * activity's field is already null by then.
   */
  private View consultChangeView;

  private View consultCancleView;

  @UiThread
  public ShowConsultActivity_ViewBinding(ShowConsultActivity target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowConsultActivity_ViewBinding(final ShowConsultActivity target, View source) {
    this.target = target;

    View view;
    // Field views are looked up and cast in one step, and each result is written straight into the
    // activity's field.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.consult_user_rl = Utils.findRequiredViewAsType(source, R.id.consult_user_rl, "field 'consult_user_rl'", AutoRelativeLayout.class);
    target.consult_user_name = Utils.findRequiredViewAsType(source, R.id.consult_user_name, "field 'consult_user_name'", TextView.class);
    target.consult_orderid = Utils.findRequiredViewAsType(source, R.id.consult_orderid, "field 'consult_orderid'", TextView.class);
    target.consult_time = Utils.findRequiredViewAsType(source, R.id.consult_time, "field 'consult_time'", TextView.class);
    target.consult_expert = Utils.findRequiredViewAsType(source, R.id.consult_expert, "field 'consult_expert'", TextView.class);
    target.consult_type = Utils.findRequiredViewAsType(source, R.id.consult_type, "field 'consult_type'", TextView.class);
    target.consult_state = Utils.findRequiredViewAsType(source, R.id.consult_state, "field 'consult_state'", TextView.class);
    target.consult_number = Utils.findRequiredViewAsType(source, R.id.consult_number, "field 'consult_number'", TextView.class);
    target.consult_number_expand = Utils.findRequiredViewAsType(source, R.id.consult_number_expand, "field 'consult_number_expand'", ExpandableLayout.class);
    target.consult_number_rl = Utils.findRequiredViewAsType(source, R.id.consult_number_rl, "field 'consult_number_rl'", AutoRelativeLayout.class);
    target.consult_number_content = Utils.findRequiredViewAsType(source, R.id.consult_number_content, "field 'consult_number_content'", AutoRelativeLayout.class);
    target.consult_numbe_icon = Utils.findRequiredViewAsType(source, R.id.consult_numbe_icon, "field 'consult_numbe_icon'", ImageView.class);
    target.consult_number_rv = Utils.findRequiredViewAsType(source, R.id.consult_number_rv, "field 'consult_number_rv'", RecyclerView.class);
    target.consult_describe = Utils.findRequiredViewAsType(source, R.id.consult_describe, "field 'consult_describe'", EditText.class);
    target.upload_recycler = Utils.findRequiredViewAsType(source, R.id.upload_recycler, "field 'upload_recycler'", RecyclerView.class);
    // This uses a plain lookup followed by castView instead of one typed lookup, because the same
    // view is also stored in consultChangeView and given a click listener.
    view = Utils.findRequiredView(source, R.id.consult_change, "field 'consult_change' and method 'onClick'");
    target.consult_change = Utils.castView(view, R.id.consult_change, "field 'consult_change'", Button.class);
    consultChangeView = view;
    // DebouncingOnClickListener forwards clicks through doClick and drops rapid repeat taps. Both
    // buttons reach the same onClick, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The cancel button follows the same pattern as change: look up, cast, keep the view, then
    // attach a debounced listener.
    view = Utils.findRequiredView(source, R.id.consult_cancle, "field 'consult_cancle' and method 'onClick'");
    target.consult_cancle = Utils.castView(view, R.id.consult_cancle, "field 'consult_cancle'", Button.class);
    consultCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowConsultActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so a later call hits the check above.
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
    target.consult_number_expand = null;
    target.consult_number_rl = null;
    target.consult_number_content = null;
    target.consult_numbe_icon = null;
    target.consult_number_rv = null;
    target.consult_describe = null;
    target.upload_recycler = null;
    target.consult_change = null;
    target.consult_cancle = null;

    // Listeners are removed through the stored views rather than the activity's button fields,
    // which were just set to null.
    consultChangeView.setOnClickListener(null);
    consultChangeView = null;
    consultCancleView.setOnClickListener(null);
    consultCancleView = null;
  }
}
