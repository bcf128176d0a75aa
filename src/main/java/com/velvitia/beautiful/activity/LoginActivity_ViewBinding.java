/*
 * Binds the login screen's views into a LoginActivity and connects three of them to its
 * onViewClicked handler, then undoes that work on unbind. The constructor finds each view by id
 * under the given root and fails if one is missing or has the wrong type. It keeps the three
 * clickable views in its own fields, so unbind can still detach their listeners after it has
 * nulled the activity's fields. unbind works once; a second call throws.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove this view's click listener after the activity's own field has
   * been cleared.
   */
  private View viewObtainSecurityCode;

  private View viewLogin;

  private View viewWechat;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root given, the lookups search the window's whole decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.loginPhoneEdt = Utils.findRequiredViewAsType(source, R.id.login_phone_edt, "field 'loginPhoneEdt'", EditText.class);
    target.loginSecurityCodeEdt = Utils.findRequiredViewAsType(source, R.id.login_security_code_edt, "field 'loginSecurityCodeEdt'", EditText.class);
    // One lookup serves both the typed field and the click listener, so the error text names both
    // for the case where the id is missing.
    view = Utils.findRequiredView(source, R.id.login_obtain_security_code_btn, "field 'loginObtainSecurityCodeBtn' and method 'onViewClicked'");
    target.loginObtainSecurityCodeBtn = Utils.castView(view, R.id.login_obtain_security_code_btn, "field 'loginObtainSecurityCodeBtn'", Button.class);
    viewObtainSecurityCode = view;
    // The debouncing listener ignores a rapid repeat click. All three views call the same
    // onViewClicked, which tells them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login_btn, "field 'loginLoginBtn' and method 'onViewClicked'");
    target.loginLoginBtn = Utils.castView(view, R.id.login_login_btn, "field 'loginLoginBtn'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat, "field 'login_wechat' and method 'onViewClicked'");
    target.login_wechat = Utils.castView(view, R.id.login_wechat, "field 'login_wechat'", ImageView.class);
    viewWechat = view;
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
    LoginActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail at once instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.loginPhoneEdt = null;
    target.loginSecurityCodeEdt = null;
    target.loginObtainSecurityCodeBtn = null;
    target.loginLoginBtn = null;
    target.login_wechat = null;

    viewObtainSecurityCode.setOnClickListener(null);
    viewObtainSecurityCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
  }
}
