/*
 * Application subclass that only stores one Context, written by setLiveContext and read back by
 * getLiveContext.
 */
package com.garveren.mylauncher3;

import android.app.Application;
import android.content.Context;

/**
 * 全局变量,直播主页传递数据
 */
public class LiveMainActivityData extends Application {
    public Context livecontext;
    public Context getLiveContext(){
        return livecontext;
    }

    public void setLiveContext(Context context){
        this.livecontext = context;
    }
}
