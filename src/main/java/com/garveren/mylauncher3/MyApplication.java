package com.garveren.mylauncher3;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.beta.Beta;

/**
 * The application: keeps its context for code that has none at hand, and opens UpgradeActivity
 * when an upgrade check finds a newer version.
 */
public class MyApplication extends Application {
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        Beta.init(this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, UpgradeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
