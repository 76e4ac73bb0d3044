/*
 * Stand-in for com.bigkoo.convenientbanner.holder.Holder of the ConvenientBanner library, which
 * is not served here: the holder of one banner page, which finds its views in initView (called by
 * the constructor) and fills them in updateUI.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
