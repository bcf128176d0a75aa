/*
 * Binds IdentityActivity's title bar, code input and activation button to their layout views, then
 * clears those fields again in unbind. No click listener is set here, because the activity
 * attaches its own.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class IdentityActivity_ViewBinding implements Unbinder {
  private IdentityActivity target;

  @UiThread
  public IdentityActivity_ViewBinding(IdentityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityActivity_ViewBinding(IdentityActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.edtIdentityNumber = Utils.findRequiredViewAsType(source, R.id.edt_identity_number, "field 'edtIdentityNumber'", EditText.class);
    target.openIdentityBtn = Utils.findRequiredViewAsType(source, R.id.open_identity_btn, "field 'openIdentityBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.edtIdentityNumber = null;
    target.openIdentityBtn = null;
  }
}
