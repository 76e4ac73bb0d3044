/*
 * Checks whether this device's model appears in a remotely published restriction list. A match
 * sets isRestricted and may replace the URL list that getOverrideUrls exposes. getData calls
 * loadAreaData, which fetches Area_URLS[url_index] and parses the JSON on an I/O thread. A failure
 * advances url_index and retries until every URL has been tried, then resets the index to 0. If no
 * entry matches, the clean-version flag in DataManager is cleared; a match leaves the flag as it
 * was.
 */
package com.garveren.business;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;

import com.garveren.business.interfaces.RestrictInterface;
import com.garveren.network.NetWork;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 屏蔽机型
 */

public class ModelRestrict implements RestrictInterface {
    private static final String TAG = "ModelRestrict";
    /**
     * Null until a matching entry supplies URLs. Each qualifying data entry replaces the whole
     * array, so the last one wins.
     */
    private String[] overrideUrls;
    /**
     * This class only ever sets it to true, so once a response matches it stays true for later
     * calls.
     */
    private boolean isRestricted = false;
    private int url_index = 0;

    public String[] getOverrideUrls() {
        return overrideUrls;
    }

    @SuppressLint("CheckResult")
    private void loadAreaData(){
        if (Area_URLS.length > 0){
            // Example with two URLs: failures at 0 and 1 bring url_index to 2, so this call resets
            // it to 0 and returns.
            if (url_index >= Area_URLS.length){
                url_index = 0;
                Log.i(TAG, "loadAreaData: already try one round return");
                return;
            }
            Log.d(TAG, "loadAreaData: " + Area_URLS[url_index]);
            Log.d(TAG, "loadAreaData: ");
            NetWork.getINetworkRx2().get(Area_URLS[url_index])
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            String areaData = responseBody.string();
                            Log.d(TAG, "accept: build.MODEL=" + Build.MODEL);
                            // A parse error, a missing "modelRestrict" array or a missing key
                            // throws inside this consumer. The throw is routed to the error
                            // consumer, which moves to the next URL.
                            JSONObject jsonObject = new JSONObject(areaData);
                            JSONArray modelRestrictArray = jsonObject.getJSONArray("modelRestrict");
                            for (int i = 0; i < modelRestrictArray.length(); i++) {
                                if(modelRestrictArray.getJSONObject(i).getString("restricted").equalsIgnoreCase("true")){
                                    String models = modelRestrictArray.getJSONObject(i).getString("models");
                                    Log.i(TAG, "accept: models=" + models);
                                    // The models string is split on commas without trimming, so in
                                    // "A, B" the second name only matches a model named exactly "
                                    // B". Build.MODEL is compared case-sensitively.
                                    if(Arrays.asList(models.split(",")).contains(Build.MODEL)){
                                        if(modelRestrictArray.getJSONObject(i).has("data")){
                                            JSONArray dataArray = modelRestrictArray.getJSONObject(i).getJSONArray("data");
                                            for(int j = 0; j < dataArray.length(); j ++){
                                                if(dataArray.getJSONObject(j).getString("isOverRideUrls").equalsIgnoreCase("true")){
                                                    JSONArray urlsArray = dataArray.getJSONObject(j).getJSONArray("urls");
                                                    // The array is sized for every entry and then
                                                    // trimmed. Example: three URLs where one is not http
                                                    // or https give count 2, and copyOf shrinks the
                                                    // array to length 2.
                                                    overrideUrls = new String[urlsArray.length()];
                                                    int count = 0;
                                                    for(int k = 0; k < urlsArray.length(); k ++){
                                                        String url = urlsArray.getString(k);
                                                        if(URLUtil.isNetworkUrl(url)){
                                                            overrideUrls[count++] = url;
                                                            Log.d(TAG, "accept: add url ->" + url);
                                                        }
                                                    }
                                                    overrideUrls = Arrays.copyOf(overrideUrls, count);
                                                }
                                            }
                                        }
                                        // This is set even when the entry has no "data". The break
                                        // stops the search at the first matching entry.
                                        isRestricted = true;
                                        break;
                                    }
                                }
                            }

                            Log.i(TAG, "accept: isRestricted = " + isRestricted);
                            if(!isRestricted){
                                DataManager.getInstance().set_not_cleanVersion();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            url_index ++;
                            loadAreaData();
                        }
                    });

        }
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void getData() {
        // 获取机型屏蔽数据
        loadAreaData();
    }

    @Override
    public boolean isRestricted() {
        return isRestricted;
    }
}
