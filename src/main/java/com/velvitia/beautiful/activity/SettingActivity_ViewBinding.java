/*
 * Binds SettingActivity's title bar and its two setting rows, and wires both rows to
 * onViewClicked, which tells them apart by view id. Each row gets a DebouncingOnClickListener,
 * which suppresses rapid repeated clicks. The row views are kept in quitView and updateView so
 * unbind can detach their listeners as well as clear the activity's fields. A second unbind throws
 * IllegalStateException.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View quitView;
  private View updateView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view, so all three ids must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    // Finding the view and casting it are separate steps so the raw View can be kept and given a
    // listener; the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.setting_quit, "field 'settingQuit' and method 'onViewClicked'");
    target.settingQuit = Utils.castView(view, R.id.setting_quit, "field 'settingQuit'", TextView.class);
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_update, "field 'settingUpdate' and method 'onViewClicked'");
    target.settingUpdate = Utils.castView(view, R.id.setting_update, "field 'settingUpdate'", TextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.settingQuit = null;
    target.settingUpdate = null;

    // Removing the listeners stops the row views from holding on to the activity after unbinding.
    quitView.setOnClickListener(null);
    quitView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
