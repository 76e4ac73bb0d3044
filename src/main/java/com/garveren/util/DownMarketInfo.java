/*
 * Reads market download data from MarketData.json in the app's files directory and parses it with
 * Gson into DownMarketData objects, reached through a lazily created singleton. The file text has
 * to contain both "url1" and "updatetime" before parsing is attempted.
 */
package com.garveren.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garveren.mylauncher3.MyApplication;

import java.util.ArrayList;

public class DownMarketInfo {

    private static final String TAG = "com.garveren.util/DownMarketInfo";

    private DownMarketInfo() {
    }



    private static DownMarketInfo mDownMarketInfo_ = null;
    private ArrayList<String> urlList;

    private static class SingletonHolder {
        private static DownMarketInfo instance = new DownMarketInfo();
    }

    public static DownMarketInfo getInstance() {
        return DownMarketInfo.SingletonHolder.instance;
    }

    private String AppPath = "/data/data/com.garveren.mylauncher3/files";
    private String AppLocalPath = "/data/data/com.garveren.mylauncher3";

    /**
     * Null or empty text, or text missing either key, fails the check, so loadDownMarketData
     * returns null without parsing.
     */
    private boolean checkContent(String content)
    {
        String keyword_1 = "url1";
        String keyword_2 = "updatetime";

        if (TextUtils.isEmpty(content))
            return false;
        if (!content.contains(keyword_1)||!content.contains(keyword_2)) return false;
        return true;
    }

    /**
     * Reads the market's download URLs from files/MarketData.json; null when the file holds none.
     */
    public ArrayList<DownMarketData> loadDownMarketData() {
        // The path comes from the application context's files directory, found at call time.
        String content = FuncUtil.getFileContent(MyApplication.getContext().getFilesDir().getPath() + "/MarketData.json");
        if (!checkContent(content)) return null;
        return new Gson().fromJson(content, new TypeToken<ArrayList<DownMarketData>>() {
        }.getType());
    }

}
