/*
 * Connects InstallActivity's view fields to the views of its layout, and clears them again in
 * unbind. Each lookup uses findRequiredViewAsType, which throws if the id is missing or the view
 * is of another type, naming the field in the message. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.garveren.mylauncher3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InstallActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, which is how a repeat call is
   * detected.
   */
  private InstallActivity target;

  @UiThread
  public InstallActivity_ViewBinding(InstallActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallActivity_ViewBinding(InstallActivity target, View source) {
    this.target = target;

    target.infoOperatingIV = Utils.findRequiredViewAsType(source, R.id.rotate_image, "field 'infoOperatingIV'", ImageView.class);
    target.all_container = Utils.findRequiredViewAsType(source, R.id.all_container, "field 'all_container'", LinearLayout.class);
    target.top_container = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'top_container'", RelativeLayout.class);
    target.bottom_container = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottom_container'", RelativeLayout.class);
    target.rotateBg_image = Utils.findRequiredViewAsType(source, R.id.rotateBg_image, "field 'rotateBg_image'", ImageView.class);
    target.percent_txt = Utils.findRequiredViewAsType(source, R.id.percent_txt, "field 'percent_txt'", TextView.class);
    target.clean_txt = Utils.findRequiredViewAsType(source, R.id.clean_txt, "field 'clean_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoOperatingIV = null;
    target.all_container = null;
    target.top_container = null;
    target.bottom_container = null;
    target.rotateBg_image = null;
    target.percent_txt = null;
    target.clean_txt = null;
  }
}
