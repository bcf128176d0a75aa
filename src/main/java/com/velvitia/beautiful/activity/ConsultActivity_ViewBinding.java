/*
 * Connects ConsultActivity's annotated fields to the views found under a root view, and routes
 * clicks on the patient-name row and the submit button to its onClick. The one-argument
 * constructor uses the window's decor view as that root. unbind reverses the work by nulling every
 * field and detaching both click listeners. Each required lookup throws when a view is missing or
 * has the wrong type, so a layout change shows up as soon as the screen binds.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ConsultActivity_ViewBinding implements Unbinder {
  private ConsultActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View viewConsultUserRl;

  private View viewConsultSubmit;

  @UiThread
  public ConsultActivity_ViewBinding(ConsultActivity target) {
    // Binds against the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultActivity_ViewBinding(final ConsultActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException when the id is missing or the view is not a TitleHeadLayout.
    // The other required lookups behave the same way.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.consult_title = Utils.findRequiredViewAsType(source, R.id.consult_title, "field 'consult_title'", TextView.class);
    // The view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.consult_user_rl, "field 'consult_user_rl' and method 'onClick'");
    target.consult_user_rl = Utils.castView(view, R.id.consult_user_rl, "field 'consult_user_rl'", AutoRelativeLayout.class);
    viewConsultUserRl = view;
    // The debouncing listener ignores a second click that arrives before the first has finished
    // dispatching, which prevents a double submit from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.consult_user_name = Utils.findRequiredViewAsType(source, R.id.consult_user_name, "field 'consult_user_name'", TextView.class);
    target.consult_expert = Utils.findRequiredViewAsType(source, R.id.consult_expert, "field 'consult_expert'", TextView.class);
    target.consult_money = Utils.findRequiredViewAsType(source, R.id.consult_money, "field 'consult_money'", TextView.class);
    target.consult_type = Utils.findRequiredViewAsType(source, R.id.consult_type, "field 'consult_type'", TextView.class);
    target.consult_number = Utils.findRequiredViewAsType(source, R.id.consult_number, "field 'consult_number'", TextView.class);
    target.consult_describe = Utils.findRequiredViewAsType(source, R.id.consult_describe, "field 'consult_describe'", EditText.class);
    target.upload_recycler = Utils.findRequiredViewAsType(source, R.id.upload_recycler, "field 'upload_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.consult_submit, "field 'consult_submit' and method 'onClick'");
    target.consult_submit = Utils.castView(view, R.id.consult_submit, "field 'consult_submit'", Button.class);
    viewConsultSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultActivity target = this.target;
    // A second unbind call fails because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.title_bar = null;
    target.consult_title = null;
    target.consult_user_rl = null;
    target.consult_user_name = null;
    target.consult_expert = null;
    target.consult_money = null;
    target.consult_type = null;
    target.consult_number = null;
    target.consult_describe = null;
    target.upload_recycler = null;
    target.consult_submit = null;

    // The listeners are detached so that the views no longer reference the activity.
    viewConsultUserRl.setOnClickListener(null);
    viewConsultUserRl = null;
    viewConsultSubmit.setOnClickListener(null);
    viewConsultSubmit = null;
  }
}
