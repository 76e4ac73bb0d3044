/*
 * Checks whether a package and activity class exist on the device and builds launch intents for
 * them. Lookups go through the PackageManager of the context given to the latest getInstance call,
 * and a missing component yields null instead of an exception.
 */
package com.garveren.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.garveren.model.AppItem;

public class PacketUtils {
    private String TAG = "PacketUtils";
    private static Context _context;

    private PacketUtils() {

    }

    private static class PacketUtilsHolder {
        private static final PacketUtils sInstance = new PacketUtils();
    }

    /**
     * Every call overwrites the shared static context, so the singleton uses the last context
     * passed in.
     */
    public static PacketUtils getInstance(Context context) {
        _context = context;
        return PacketUtilsHolder.sInstance;
    }

    public ActivityInfo verifyPackage(AppItem item) {
        PackageManager pm = _context.getPackageManager();
        ActivityInfo actInfo = null;
        try {
            ComponentName cn = new ComponentName(item._packageName, item._className);
            actInfo = pm.getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            actInfo = null;
        }

        return actInfo;
    }

    public ActivityInfo verifyPackage(String packageName, String className) {
        PackageManager pm = _context.getPackageManager();

        ActivityInfo actInfo = null;
        try {
            ComponentName cn = new ComponentName(packageName, className);
            actInfo = pm.getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Retries with the canonical name, for a package that was renamed; an unrenamed
            // package gives back the same name, so the second lookup fails the same way and null
            // is returned.
            String[] strPkgNames = pm.currentToCanonicalPackageNames(new String[]{packageName});
            try {
                //获取原包名所隐藏的包名
                ComponentName cn = new ComponentName(strPkgNames[0], className);
                actInfo = pm.getActivityInfo(cn, 0);
                return actInfo;
            } catch (PackageManager.NameNotFoundException e2) {
                actInfo = null;
            }
        }
        return actInfo;
    }

    public static Intent uriConvertIntent(String packageName, String className) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(packageName, className);
        intent.setComponent(cn);
        // NEW_TASK allows starting from a non-Activity context, and RESET_TASK_IF_NEEDED resets an
        // existing task of the app when it is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return intent;
    }
}
