/*
 * Logs at error level only when the build's DEBUG flag is set; a null message prints as "null".
 */
package com.garveren.util;

import android.util.Log;

import com.garveren.mylauncher3.BuildConfig;

public class DebugUtil {

    public static boolean DEBUG = BuildConfig.DEBUG;

    public static void print(String strTag,String strInf){

        if(DEBUG){
            Log.e(strTag, "" + strInf);
        }

    }
}
