/*
 * A concrete bar that takes its host activity and callback in the constructor and rebuilds the
 * same nine-icon chain as the base. It then starts focus on Setting, so moveNextBar and movePreBar
 * work at once. initViews still has to be called to find the views first.
 */
package com.garveren.widget.BarOrint;

import android.app.Activity;

import com.garveren.mylauncher3.R;

public class MyBarOrint extends BaseBarOrint {
    /**
     * Only stores the references; the views and wrappers are built later, when initViews is
     * called.
     */
    public MyBarOrint(Activity activity, BarOrintCallBack callback) {
        this.mActivity = activity;
        this.mBarOrintCallBack = callback;
    }

    @Override
    public void initBarViews() {
        barOrintSetting = new BarOrint(ivSettingView, null, ivFileManagerView, R.drawable.settingfocus, R.drawable.settingunfocus);
        barOrintFileManager = new BarOrint(ivFileManagerView, ivSettingView,ivAllAppView, R.drawable.icon_filemanager_focused, R.drawable.icon_filemanager_unfocus);
        barOrintShowAllApp = new BarOrint(ivAllAppView, ivFileManagerView, ivUpView, R.drawable.allappfocus, R.drawable.allappunfocus);
        barOrintUp = new BarOrint(ivUpView, ivAllAppView, ivBarKey, R.drawable.jiasufocus, R.drawable.jiasuunfocus);
        barOrintKey = new BarOrint(ivBarKey, ivUpView, ivMoveView, R.drawable.shortcutfocus, R.drawable.shortcutunfocus);
        barOrintMoving = new BarOrint(ivMoveView, ivBarKey, ivCloseView, R.drawable.wifi_focus, R.drawable.wifi_normal);
        barOrintClose = new BarOrint(ivCloseView, ivMoveView, ivDeleteView, R.drawable.closefocus, R.drawable.closeunfocus);
        barOrintDelete = new BarOrint(ivDeleteView, ivCloseView, ivCustomerserviceView, R.drawable.deletefocus, R.drawable.deleteunfocus);

        barOrintCustomService = new BarOrint(ivCustomerserviceView, ivDeleteView, null, R.drawable.service_focus, R.drawable.service_unfocus);
        // Without this, curBarView stays null and both neighbour-move methods do nothing.
        super.curBarView = barOrintSetting;
    }
}
