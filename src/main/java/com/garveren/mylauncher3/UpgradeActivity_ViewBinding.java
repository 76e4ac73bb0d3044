/*
 * Wires UpgradeActivity to its layout. The constructor looks up the five text views and the start
 * button in the root view, which defaults to the window's decor view, failing if any is missing.
 * It then attaches click listeners that call onStartClick and onCancelClick. unbind reverses all
 * of this and may run only once.
 */
package com.garveren.mylauncher3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpgradeActivity_ViewBinding implements Unbinder {
    private UpgradeActivity target;

    /**
     * Keeps both button views so unbind can remove their click listeners.
     */
    private View view2131296338;
    private View view2131296337;

    @UiThread
    public UpgradeActivity_ViewBinding(UpgradeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_UpgradeActivity_title, "field 'tv_title'", TextView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_UpgradeActivity_version, "field 'tv_version'", TextView.class);
        target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_UpgradeActivity_size, "field 'tv_size'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_UpgradeActivity_time, "field 'tv_time'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_UpgradeActivity_content, "field 'tv_content'", TextView.class);
        // One lookup serves both the bt_start field and the start click handler.
        View view = Utils.findRequiredView(source, R.id.bt_UpgradeActivity_start, "field 'bt_start' and method 'onStartClick'");
        target.bt_start = Utils.castView(view, R.id.bt_UpgradeActivity_start, "field 'bt_start'", Button.class);
        view2131296338 = view;
        // The debouncing listener ignores repeated clicks that arrive in quick succession, so a
        // fast double tap calls onStartClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_UpgradeActivity_cancel, "method 'onCancelClick'");
        view2131296337 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UpgradeActivity target = this.target;
        // The target is cleared first, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_version = null;
        target.tv_size = null;
        target.tv_time = null;
        target.tv_content = null;
        target.bt_start = null;

        // Removes the listeners so the buttons no longer call into the released activity.
        view2131296338.setOnClickListener(null);
        view2131296338 = null;
        view2131296337.setOnClickListener(null);
        view2131296337 = null;
    }
}
