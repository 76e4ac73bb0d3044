/*
 * Abstract FrameLayout contract for block tiles, covering app icons, titles, edge icons,
 * backgrounds, focus display and an effect cycle with a stored sleep interval. Subclasses must
 * implement the abstract setters and getters. The bitmap-queue, cursor-focus, edge-icon-visibility
 * and two-argument openEffects hooks default to doing nothing. Direction enums pick where an icon
 * or title sits.
 */
package com.garveren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

public abstract class IBlockView extends FrameLayout {
    /**
     * Starts at 5000. setSleepTntervalTime changes it, and the one-argument openEffects resets it
     * to 5000.
     */
    public int mSleepTntervalTime = 5000;

    public IBlockView(Context context) {
        super(context);
    }

    public enum AppIconDirection {
        LEFT,
        CENTER,
        RIGHT
    }
    /**
     * The corner of the block where an edge icon is placed.
     */
    public enum EdgeIconDirection {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM
    }
    public enum TitleDirection {
        LEFT,
        CENTER,
        RIGHT
    }
    public abstract void setAppIconResource(int resId, IBlockView.AppIconDirection direction);
    public abstract void setAppIconBitmap(Bitmap bitmap, IBlockView.AppIconDirection direction);
    public abstract void setTitle(String title, IBlockView.TitleDirection direction);
    public abstract void showTitle(boolean isShow);
    public abstract void showDeleteIcon (boolean isShow);
    public abstract void onResume();
    public abstract void onPause();
    /**
     * Calls the two-argument version with 5000, then stores 5000. An override of that version
     * therefore runs before the field is reset, and any earlier setSleepTntervalTime value is
     * overwritten.
     */
    public void openEffects(boolean isOpen) {
        openEffects(isOpen, 5000);
        mSleepTntervalTime = 5000;
    }
    public void openEffects(boolean isOpen, int sleepIntervalTime) {}
    public void setSleepTntervalTime(int sleepIntervalTime) {
        mSleepTntervalTime = sleepIntervalTime;
    }
    /**
     * The parameter is ignored; the stored field is returned.
     */
    public int getSleepTntervalTime(int sleepIntervalTime) {
        return mSleepTntervalTime;
    }
    public abstract void setBackgroundColorId(int resColorId);
    public abstract void setBackgroundResourceId(int resId);
    public abstract void setBackgroundBitmapDrawable(BitmapDrawable background);
    public void showEdgeIcon(boolean isShow) {};
    public abstract void setEdgeIcon(Bitmap bmp, EdgeIconDirection direction);
    public abstract void setEdgeIcon(Bitmap backgroundBmp, Bitmap foregroundBmp, EdgeIconDirection direction);
    public void addBitmapToQueue(Bitmap bmp) {};
    public void addBitmapToQueue(int resId) {};
    public void addBitmapToQueue(String path) {};

    public void removeBitmapFromQueue(Bitmap bmp) {};

    public void onCursorFocusOn() {};

    public void onCursorFocusDisappear() {};
    /**
     *显示或隐藏移动图标
     */
    public abstract void showMoveIcon(boolean show);
    /**
     *获取标题
     */
    public abstract String getTitle();
    /**
     *获取应用图标
     */
    public abstract Bitmap getAppIconBmp();
    /**
     *绘制白色轮廓
     */
    public abstract void drawWhiteOutline(boolean isShow);
    /**
     *设置边缘图标
     */
    public abstract void setEdgeIconResource(int backgroundRes, int edgeRes, EdgeIconDirection direction);
    public abstract void showFoucs(boolean isShow);

}
