/*
 * Binds eleven views of EditInfoActivity's layout to its fields by resource id and clears them
 * again on unbind(). Each field is assigned directly from here, so those fields must be visible to
 * this class in the same package. The target is held only until unbind(), after which this object
 * refers to no activity.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class EditInfoActivity_ViewBinding implements Unbinder {
  private EditInfoActivity target;

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    // Without an explicit root view, the activity's whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails at once with an exception naming the field if the id is missing or the
    // view has another type.
    target.edit_info_tv = Utils.findRequiredViewAsType(source, R.id.edit_info_tv, "field 'edit_info_tv'", TextView.class);
    target.mine_user_name_tv = Utils.findRequiredViewAsType(source, R.id.mine_user_name_tv, "field 'mine_user_name_tv'", TextView.class);
    target.mine_user_phone_tv = Utils.findRequiredViewAsType(source, R.id.mine_user_phone_tv, "field 'mine_user_phone_tv'", TextView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.user_photo_iv = Utils.findRequiredViewAsType(source, R.id.user_photo_iv, "field 'user_photo_iv'", ImageView.class);
    target.user_wx_bind = Utils.findRequiredViewAsType(source, R.id.user_wx_bind, "field 'user_wx_bind'", TextView.class);
    target.user_wx_header = Utils.findRequiredViewAsType(source, R.id.user_wx_header, "field 'user_wx_header'", ImageView.class);
    target.user_wx_name = Utils.findRequiredViewAsType(source, R.id.user_wx_name, "field 'user_wx_name'", TextView.class);
    target.user_wx_unbind = Utils.findRequiredViewAsType(source, R.id.user_wx_unbind, "field 'user_wx_unbind'", TextView.class);
    target.wx_bind_ll = Utils.findRequiredViewAsType(source, R.id.wx_bind_ll, "field 'wx_bind_ll'", AutoLinearLayout.class);
    target.wx_unbind_ll = Utils.findRequiredViewAsType(source, R.id.wx_unbind_ll, "field 'wx_unbind_ll'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoActivity target = this.target;
    // Clearing target first makes a second unbind() throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references once the bindings are cleared.
    target.edit_info_tv = null;
    target.mine_user_name_tv = null;
    target.mine_user_phone_tv = null;
    target.title_bar = null;
    target.user_photo_iv = null;
    target.user_wx_bind = null;
    target.user_wx_header = null;
    target.user_wx_name = null;
    target.user_wx_unbind = null;
    target.wx_bind_ll = null;
    target.wx_unbind_ll = null;
  }
}
