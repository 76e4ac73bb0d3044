/*
 * Connects ShowAllApp to its layout. The constructor finds the view with id all_apps in the given
 * root, which defaults to the window's decor view, and stores it as a GridView in gv_all_apps,
 * failing if the view is missing. unbind clears that field and the stored target, and a second
 * unbind throws IllegalStateException.
 */
package com.garveren.mylauncher3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShowAllApp_ViewBinding implements Unbinder {
    private ShowAllApp target;

    @UiThread
    public ShowAllApp_ViewBinding(ShowAllApp target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowAllApp_ViewBinding(ShowAllApp target, View source) {
        this.target = target;

        target.gv_all_apps = Utils.findRequiredViewAsType(source, R.id.all_apps, "field 'gv_all_apps'", GridView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShowAllApp target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gv_all_apps = null;
    }
}
