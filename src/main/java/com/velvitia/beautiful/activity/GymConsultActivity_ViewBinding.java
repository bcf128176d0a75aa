/*
 * Connects GymConsultActivity's annotated fields to the views in its layout and routes taps on the
 * search button to its onClick. The constructors look up each required view by id and type, and
 * unbind clears those fields and the click listener so the views are no longer referenced.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;

public class GymConsultActivity_ViewBinding implements Unbinder {
  private GymConsultActivity target;

  private View conslutSearchView;

  @UiThread
  public GymConsultActivity_ViewBinding(GymConsultActivity target) {
    // With no explicit root, the activity's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GymConsultActivity_ViewBinding(final GymConsultActivity target, View source) {
    this.target = target;

    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
    target.gym_rc = Utils.findRequiredViewAsType(source, R.id.gym_rc, "field 'gym_rc'", RecyclerView.class);
    target.consult_search_et = Utils.findRequiredViewAsType(source, R.id.consult_search_et, "field 'consult_search_et'", EditText.class);
    // The search button is looked up once as a plain View so the same instance can be cast into
    // the field and kept for detaching its listener later.
    view = Utils.findRequiredView(source, R.id.conslut_search, "field 'conslut_search' and method 'onClick'");
    target.conslut_search = Utils.castView(view, R.id.conslut_search, "field 'conslut_search'", Button.class);
    conslutSearchView = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GymConsultActivity target = this.target;
    // A second unbind call throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.gym_rc = null;
    target.consult_search_et = null;
    target.conslut_search = null;
    target.refreshLayout = null;

    conslutSearchView.setOnClickListener(null);
    conslutSearchView = null;
  }
}
