/*
 * Binds SimpleFragment's text view to the view with its id under the given root and drops that
 * reference on unbind. The lookup fails at once if the view is missing or is not a TextView.
 */
package com.velvitia.beautiful.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;

public class SimpleFragment_ViewBinding implements Unbinder {
  private SimpleFragment target;

  @UiThread
  public SimpleFragment_ViewBinding(SimpleFragment target, View source) {
    this.target = target;

    target.fragmentSimpleTv = Utils.findRequiredViewAsType(source, R.id.fragment_simple_tv, "field 'fragmentSimpleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleFragment target = this.target;
    // A second unbind throws, since the target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentSimpleTv = null;
  }
}
