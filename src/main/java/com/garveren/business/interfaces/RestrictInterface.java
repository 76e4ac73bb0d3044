package com.garveren.business.interfaces;

import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;

/**
 * 受限的接口.
 */
public interface RestrictInterface {

    /** 受限的URL数据组.*/
    String[] Area_URLS = MyApplication.getContext().getResources().getStringArray(R.array.forbiddenAreaUrl);

    /**获数据*/
    void getData();

    /**受限制*/
    boolean isRestricted();

    /**显示Dialog*/
    void showDialog();

    /**关闭Dialog*/
    void dismissDialog();

}
