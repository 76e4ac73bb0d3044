package com.garveren.mylauncher3;

import android.content.Context;
import android.content.pm.PackageManager;

public class Config {

    /**
     * versionName of the installed package, or "" when it is not installed.
     */
    public static String getVerName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
