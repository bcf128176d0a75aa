/*
 * Fills the nineteen view fields of MineFragment by looking up each id in the given root view and
 * checking its class. On unbind it sets all of them back to null and drops the link to the
 * fragment.
 */
package com.velvitia.beautiful.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Must run on the UI thread with the inflated fragment view. A missing id or a view of another
   * class throws at once and names the field, so a layout change shows up on the first bind.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Field names differ from ids in places, such as mineSettingTv for mine_setting_tv; the quoted
    // string is the field name used in error messages.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.mine_asset = Utils.findRequiredViewAsType(source, R.id.mine_asset, "field 'mine_asset'", TextView.class);
    target.mineSettingTv = Utils.findRequiredViewAsType(source, R.id.mine_setting_tv, "field 'mineSettingTv'", TextView.class);
    target.mine_consult_tv = Utils.findRequiredViewAsType(source, R.id.mine_consult_tv, "field 'mine_consult_tv'", TextView.class);
    target.mineMessageTv = Utils.findRequiredViewAsType(source, R.id.mine_message_tv, "field 'mineMessageTv'", TextView.class);
    target.mineAdviceTv = Utils.findRequiredViewAsType(source, R.id.mine_advice_tv, "field 'mineAdviceTv'", TextView.class);
    target.mine_login_rl = Utils.findRequiredViewAsType(source, R.id.mine_login_rl, "field 'mine_login_rl'", AutoRelativeLayout.class);
    target.mine_message_rl = Utils.findRequiredViewAsType(source, R.id.mine_message_rl, "field 'mine_message_rl'", AutoRelativeLayout.class);
    target.level_progress = Utils.findRequiredViewAsType(source, R.id.level_progress, "field 'level_progress'", RoundCornerProgressBar.class);
    target.level_num_tv = Utils.findRequiredViewAsType(source, R.id.level_num_tv, "field 'level_num_tv'", TextView.class);
    target.mineUserNameTv = Utils.findRequiredViewAsType(source, R.id.mine_user_name_tv, "field 'mineUserNameTv'", TextView.class);
    target.mineUserPhotoIv = Utils.findRequiredViewAsType(source, R.id.mine_user_photo_iv, "field 'mineUserPhotoIv'", ImageView.class);
    target.mine_member_bg = Utils.findRequiredViewAsType(source, R.id.mine_member_bg, "field 'mine_member_bg'", ImageView.class);
    target.mine_member_tv = Utils.findRequiredViewAsType(source, R.id.mine_member_tv, "field 'mine_member_tv'", TextView.class);
    target.mine_level_name = Utils.findRequiredViewAsType(source, R.id.mine_level_name, "field 'mine_level_name'", TextView.class);
    target.mine_register_ll = Utils.findRequiredViewAsType(source, R.id.mine_register_ll, "field 'mine_register_ll'", AutoLinearLayout.class);
    target.mine_register_tv = Utils.findRequiredViewAsType(source, R.id.mine_register_tv, "field 'mine_register_tv'", TextView.class);
    target.level_member_hint = Utils.findRequiredViewAsType(source, R.id.level_member_hint, "field 'level_member_hint'", TextView.class);
    // After this line, the null check in MineFragment.setMessageCount passes; before binding or
    // after unbind, that method skips the badge.
    target.mine_message_num = Utils.findRequiredViewAsType(source, R.id.mine_message_num, "field 'mine_message_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Reading and clearing target first means a second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets MineFragment drop its view references once the view is destroyed,
    // and makes its null guards skip work.
    target.title_bar = null;
    target.mine_asset = null;
    target.mineSettingTv = null;
    target.mine_consult_tv = null;
    target.mineMessageTv = null;
    target.mineAdviceTv = null;
    target.mine_login_rl = null;
    target.mine_message_rl = null;
    target.level_progress = null;
    target.level_num_tv = null;
    target.mineUserNameTv = null;
    target.mineUserPhotoIv = null;
    target.mine_member_bg = null;
    target.mine_member_tv = null;
    target.mine_level_name = null;
    target.mine_register_ll = null;
    target.mine_register_tv = null;
    target.level_member_hint = null;
    target.mine_message_num = null;
  }
}
