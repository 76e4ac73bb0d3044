/*
 * Fetches a list of download entries through a Retrofit call on the API from NetWork.getIeDataApi,
 * trying each URL from a string-array resource in order. The first non-empty response body is
 * stored in responseList and returned. On an I/O error the trace is printed and the next URL is
 * tried; null means every URL failed or returned nothing. Access goes through a lazily created
 * singleton.
 */
package com.garveren.util;

import android.content.Context;
import android.util.Log;

import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.network.NetWork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class DownloadDownTagInfo {

    private static final String TAG = "com.garveren.util/DownloadDownTagInfo";

    private List<DownItemData> responseList = new ArrayList<DownItemData>();

    private static DownloadDownTagInfo mDownloadDownTagInfo_ = null;

    private Context context_;

    public void setContext(Context context) {
        context_ = context;
    }

    private DownloadDownTagInfo() {

    }

    /**
     * True when the default locale's language code ends with "zh"; it logs the language and
     * country on each call.
     */
    private boolean is_ZH() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        Log.d(TAG, " language=" + language + "  country=" + country);
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for language "zh" with country "TW" or "HK"; every other locale gives false.
     */
    private boolean is_TraditionZH() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (country.equals("TW") || country.equals("HK")) {
            if (language.equals("zh")) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    private static class SingletonHolder {
        private static DownloadDownTagInfo instance = new DownloadDownTagInfo();
    }

    public static DownloadDownTagInfo getInstance() {
        return DownloadDownTagInfo.SingletonHolder.instance;
    }

    public List<DownItemData> loadRemoteData() {

        String[] urls = MyApplication.getContext().getResources().getStringArray(R.array.ieDatasUrl);
        for (String url : urls) {
            Log.d(TAG, "loadRemoteData: " + "url= " + url);
            Call<List<DownItemData>> call = NetWork.getIeDataApi().getIeData(url);
            try {
                // execute() runs the request synchronously, so loadRemoteData blocks its caller
                // and must not run on the main thread.
                responseList = call.execute().body();
                if (responseList != null && !responseList.isEmpty()) {
                    return responseList;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }





    /**
     * Unlike the other checks there is no empty test, so content must not be null.
     */
    private boolean checkContent(String content) {
        String keyword_1 = "urltype";
        String keyword_2 = "updatetime";

        if (!content.contains(keyword_1) || !content.contains(keyword_2))
            return false;
        return true;
    }

}
