package com.garveren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class OptionsItemContentContainer extends RelativeLayout {
    private final boolean DEBUG = false;
    private static final String TAG = "OptionsItemContentContainer";

    private int mChildWidth;
    private int mChildHeight;
    private int mChildButtom;

    public OptionsItemContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildViewSize(int width, int height, int buttom) {
        this.mChildWidth = width;
        this.mChildHeight = height;
        this.mChildButtom = buttom;
    }

    /**
     * This container always takes the spec sizes, whatever their mode. Only the first child is
     * measured, at exactly mChildWidth by mChildHeight. Before setChildViewSize is called, both
     * are 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        View view = getChildAt(0);
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(mChildWidth, MeasureSpec.EXACTLY);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(mChildHeight, MeasureSpec.EXACTLY);
        if (view != null) {
            view.measure(childWidthSpec, childHeightSpec);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null) {
            // The child is right-aligned to this container's right edge (r - l, as the child is
            // placed in this container's own coordinates). With a positive bottom it ends at
            // mChildButtom, or at the top when that bottom is not below its height. For example,
            // height 40 with bottom 100 gives top 60. Otherwise it is aligned to the bottom edge,
            // b - t.
            if (mChildButtom > 0) {
                int diff = mChildButtom - mChildHeight;
                if (diff <= 0) {
                    child.layout(r - l - mChildWidth, 0, r - l, mChildHeight);
                } else {
                    child.layout(r - l - mChildWidth, mChildButtom - mChildHeight, r - l, mChildButtom);
                }
            } else {
                child.layout(r - l - mChildWidth, b - t - mChildHeight, r - l, b - t);

            }
        } else {
            // Reached only when there are no children.
            super.onLayout(changed, l, t, r, b);
        }

    }
}
