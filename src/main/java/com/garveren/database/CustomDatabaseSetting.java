/*
 * Lazily created singleton that sets the sort position of app items. The item whose package and
 * class match the browser constants is pinned to sort index 100. Every other item gets its list
 * position plus one, so position 0 becomes 1. configDatabase does nothing.
 */
package com.garveren.database;

import android.app.Activity;

import com.garveren.constant.constants;
import com.garveren.model.AppItem;

public class CustomDatabaseSetting {
    private static final String TAG="CustomDatabaseSetting";

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * built then; JVM class initialization makes that thread-safe without locking.
     */
    private static class CustomDatabaseSettingHolder{
        private static final CustomDatabaseSetting sInstance=new CustomDatabaseSetting();
    }
    private CustomDatabaseSetting(){
    }
    public static CustomDatabaseSetting getInstance(){
        return CustomDatabaseSettingHolder.sInstance;
    }

    public void configDatabase(Activity activity){
    }
    public void configDBHelper(AppItem appItem,int numberIndex,String packageName,String className){
        if (packageName.equals(constants.MOONS_BROWSER_PACKAGE_NAME)&&className.equals(constants.MOONS_BROWSER_CLASS_NAME)){
            appItem._sortIndex =100;
        }else {
            appItem._sortIndex = numberIndex+1;
        }
    }
}
