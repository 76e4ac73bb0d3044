package com.garveren.collectApp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;
import com.rd.PageIndicatorView;

/**
 * Binds the pager and page indicator into the activity's fields; unbind() clears them again.
 */
public class MoviesActivity_ViewBinding implements Unbinder {
  private MoviesActivity target;

  @UiThread
  public MoviesActivity_ViewBinding(MoviesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoviesActivity_ViewBinding(MoviesActivity target, View source) {
    this.target = target;

    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mPageIndicatorView'", PageIndicatorView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_live_activity, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviesActivity target = this.target;
    // A second unbind() throws because target is cleared on the first call. It is read into a
    // local first so the fields can still be nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageIndicatorView = null;
    target.mViewPager = null;
  }
}
