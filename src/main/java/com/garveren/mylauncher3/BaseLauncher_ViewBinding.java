/*
 * Fills three ImageView fields of a BaseLauncher from view IDs found in a root view, which
 * defaults to the window's decor view. unbind clears the fields again and can run only once.
 */
package com.garveren.mylauncher3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseLauncher_ViewBinding implements Unbinder {
  private BaseLauncher target;

  @UiThread
  public BaseLauncher_ViewBinding(BaseLauncher target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseLauncher_ViewBinding(BaseLauncher target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the ID is missing or the view has the wrong type. The quoted
    // text names the field in that error.
    target.ivBarnet = Utils.findRequiredViewAsType(source, R.id.barnet, "field 'ivBarnet'", ImageView.class);
    target.iv_left_arrow = Utils.findRequiredViewAsType(source, R.id.iv_left_arrow, "field 'iv_left_arrow'", ImageView.class);
    target.iv_right_arrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'iv_right_arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLauncher target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBarnet = null;
    target.iv_left_arrow = null;
    target.iv_right_arrow = null;
  }
}
