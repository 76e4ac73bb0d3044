/*
 * Binds CollectFragment's mCollectButtons list to the ten MyCollectButton views of an inflated
 * layout, in the form of ButterKnife's binder classes. The constructor runs when ButterKnife.bind
 * is given the fragment and its root view. unbind drops the list reference and can run only once.
 */
package com.garveren.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.model.MyCollectButton;
import com.garveren.mylauncher3.R;

public class CollectFragment_ViewBinding implements Unbinder {
  private CollectFragment target;

  @UiThread
  public CollectFragment_ViewBinding(CollectFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a MyCollectButton, naming the
    // field in the message. Ids collectItem1 to collectItem10 become list indices 0 to 9.
    target.mCollectButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.collectItem1, "field 'mCollectButtons'", MyCollectButton.class), 
        Utils.findRequiredViewAsType(source, R.id.collectItem2, "field 'mCollectButtons'", MyCollectButton.class), 
        Utils.findRequiredViewAsType(source, R.id.collectItem3, "field 'mCollectButtons'", MyCollectButton.class), 
        Utils.findRequiredViewAsType(source, R.id.collectItem4, "field 'mCollectButtons'", MyCollectButton.class), 
        Utils.findRequiredViewAsType(source, R.id.collectItem5, "field 'mCollectButtons'", MyCollectButton.class), 
        Utils.findRequiredViewAsType(source, R.id.collectItem6, "field 'mCollectButtons'", MyCollectButton.class), 
        Utils.findRequiredViewAsType(source, R.id.collectItem7, "field 'mCollectButtons'", MyCollectButton.class), 
        Utils.findRequiredViewAsType(source, R.id.collectItem8, "field 'mCollectButtons'", MyCollectButton.class), 
        Utils.findRequiredViewAsType(source, R.id.collectItem9, "field 'mCollectButtons'", MyCollectButton.class), 
        Utils.findRequiredViewAsType(source, R.id.collectItem10, "field 'mCollectButtons'", MyCollectButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws IllegalStateException instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollectButtons = null;
  }
}
