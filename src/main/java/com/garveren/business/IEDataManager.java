/*
 * Holds one shared list of IE data entries for the app. Callers store the list with
 * setIEDataJsonList and read back the same reference, which is null until it is first set.
 */
package com.garveren.business;

import android.util.Log;

import com.garveren.model.iedata.IEDataJson;

import java.util.List;

/**
 * 开关 IE 浏览器 业务数据
 */

public class IEDataManager {
    private static final String TAG = "IEDataManager";
    private List<IEDataJson> mIEDataJsonList;

    private IEDataManager() {
    }

    public static IEDataManager getInstance() {
        return IEDataManagerHolder.INSTANCE;
    }

    public List<IEDataJson> getIEDataJsonList() {
        Log.d(TAG, "getIEDataJsonList: ");
        return mIEDataJsonList;
    }

    public void setIEDataJsonList(List<IEDataJson> IEDataJsonList) {
        Log.d(TAG, "setIEDataJsonList: ");
        this.mIEDataJsonList = IEDataJsonList;
    }

    /**
     * The JVM initializes this holder class, and with it the single instance, the first time
     * getInstance touches it.
     */
    private static class IEDataManagerHolder {
        private static final IEDataManager INSTANCE = new IEDataManager();
    }

}
