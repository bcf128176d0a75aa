/*
 * Wires BindPhoneActivity's layout views into its fields by id and sends clicks on its two buttons
 * to its onViewClicked method. Any required view that is missing or has the wrong type makes
 * binding fail. unbind reverses the wiring and can run only once.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View viewObtainSecurityCodeBtn;

  private View viewLoginBtn;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.loginPhoneEdt = Utils.findRequiredViewAsType(source, R.id.login_phone_edt, "field 'loginPhoneEdt'", EditText.class);
    target.loginSecurityCodeEdt = Utils.findRequiredViewAsType(source, R.id.login_security_code_edt, "field 'loginSecurityCodeEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_obtain_security_code_btn, "field 'loginObtainSecurityCodeBtn' and method 'onViewClicked'");
    target.loginObtainSecurityCodeBtn = Utils.castView(view, R.id.login_obtain_security_code_btn, "field 'loginObtainSecurityCodeBtn'", Button.class);
    // Kept so unbind can remove the click listener from this button.
    viewObtainSecurityCodeBtn = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login_btn, "field 'loginLoginBtn' and method 'onViewClicked'");
    target.loginLoginBtn = Utils.castView(view, R.id.login_login_btn, "field 'loginLoginBtn'", Button.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.loginPhoneEdt = null;
    target.loginSecurityCodeEdt = null;
    target.loginObtainSecurityCodeBtn = null;
    target.loginLoginBtn = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewObtainSecurityCodeBtn.setOnClickListener(null);
    viewObtainSecurityCodeBtn = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
  }
}
