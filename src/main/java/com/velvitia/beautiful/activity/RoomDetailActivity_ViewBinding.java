/*
 * Binds RoomDetailActivity's seven view fields by resource id through ButterKnife's Utils. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches the given root. findRequiredViewAsType throws when an id is missing or the view is of
 * another type, naming the field in the message. unbind clears both the fields and the stored
 * target.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class RoomDetailActivity_ViewBinding implements Unbinder {
  private RoomDetailActivity target;

  @UiThread
  public RoomDetailActivity_ViewBinding(RoomDetailActivity target) {
    // Passes the decor view so the lookup covers the whole window, title bar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomDetailActivity_ViewBinding(RoomDetailActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.room_detail_name = Utils.findRequiredViewAsType(source, R.id.room_detail_name, "field 'room_detail_name'", TextView.class);
    target.room_detail_tel = Utils.findRequiredViewAsType(source, R.id.room_detail_tel, "field 'room_detail_tel'", TextView.class);
    target.room_detail_address = Utils.findRequiredViewAsType(source, R.id.room_detail_address, "field 'room_detail_address'", TextView.class);
    target.room_detail_time = Utils.findRequiredViewAsType(source, R.id.room_detail_time, "field 'room_detail_time'", TextView.class);
    target.room_tel = Utils.findRequiredViewAsType(source, R.id.room_tel, "field 'room_tel'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.room_map, "field 'mMapView'", TextureMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomDetailActivity target = this.target;
    // The target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.room_detail_name = null;
    target.room_detail_tel = null;
    target.room_detail_address = null;
    target.room_detail_time = null;
    target.room_tel = null;
    target.mMapView = null;
  }
}
