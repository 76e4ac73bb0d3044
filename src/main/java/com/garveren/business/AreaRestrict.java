/*
 * Decides whether this device's region is in a remotely published blocked list and stores the
 * result as the clean-version flag in DataManager. getData loads the candidate list URLs from
 * resources once and then calls loadForbiddenArea. That method requests the current list URL and
 * an IP lookup endpoint in parallel, compares the two replies on an I/O thread, and writes the
 * flag. If either request fails, url_index moves to the next list URL and the method tries again.
 * After the last URL the index resets to 0 and the round ends with the flag unchanged.
 */
package com.garveren.business;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.garveren.business.interfaces.RestrictInterface;
import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.network.NetWork;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 获取屏蔽地区数据
 */

public class AreaRestrict implements RestrictInterface {
    private static final String TAG = "AreaRestrict";
    /**
     * getData loads this lazily. loadForbiddenArea reads its length with no null check, so getData
     * has to run before it.
     */
    private String[] forbidden_area_urls;
    // 获取本机IP
    private String urlGetMyIp = "http://pv.sohu.com/cityjson";
    private boolean isRestricted = false;
    /**
     * Index into forbidden_area_urls of the list to try next. Only the error path advances it, and
     * it resets to 0 once every URL has failed.
     */
    private int url_index = 0;

    /**
     * 加载屏蔽地区数据并与本机地区比对
     */
    @SuppressLint("CheckResult")
    public void loadForbiddenArea() {
        if (forbidden_area_urls.length > 0) {
            // Example with two URLs: index 0 fails, then index 1 fails, and the call made with
            // index 2 resets to 0 and stops, so a later getData starts again from the first URL.
            if (url_index >= forbidden_area_urls.length) {
                url_index = 0;
                Log.i(TAG, "loadForbiddenArea: already try one round return");
                return;
            }
            Log.d(TAG, "loadForbiddenArea: " + forbidden_area_urls[url_index]);
            Observable<ResponseBody> forbiddenOb = NetWork.getINetworkRx2().get(forbidden_area_urls[url_index]);
            Observable<ResponseBody> myAreaOb = NetWork.getINetworkRx2().get(urlGetMyIp);

            // zip waits for both bodies, so the comparison needs both requests to succeed. An
            // error in either request, or a JSON parse error inside apply, reaches the error
            // consumer below.
            Observable.zip(forbiddenOb, myAreaOb, new BiFunction<ResponseBody, ResponseBody, Boolean>() {
                @Override
                public Boolean apply(ResponseBody responseBody, ResponseBody responseBody2) throws Exception {
                    String forbiddenArea = responseBody.string();
                    String myArea = responseBody2.string();
                    Log.d(TAG, "apply: " + forbiddenArea);
                    Log.d(TAG, "apply: " + myArea);

                    JSONObject mforbiddenAreaJson = new JSONObject(forbiddenArea);
                    // The blocked regions are the string under "launcher" in the list's JSON
                    // object. If that key is missing, the call throws and this URL counts as
                    // failed.
                    String mforbiddenArea = mforbiddenAreaJson.getString("launcher");
                    String mArea = "";

                    // The lookup reply may wrap its JSON in other text, so the span from the first
                    // '{' to the last '}' is cut out and parsed. If there is no "cname", the
                    // region stays empty.
                    if (myArea.contains("{") && myArea.contains("}") && myArea.contains("cname")) {
                        int start_index = myArea.indexOf("{");
                        int end_index = myArea.lastIndexOf("}");
                        myArea = myArea.substring(start_index, end_index + 1);
                        JSONObject areaJson = new JSONObject(myArea);
                        mArea = areaJson.getString("cname");
                    }
                    Log.d(TAG, "apply: " + mforbiddenArea);
                    Log.d(TAG, "apply: " + mArea);

                    // An empty region or an empty blocked list counts as not restricted, which
                    // leads to the non-clean setting below.
                    if (TextUtils.isEmpty(mArea) || TextUtils.isEmpty(mforbiddenArea)) {
                        return false;
                    }
                    // This is a plain substring test. A blocked string "A,B" matches the region
                    // "B", and it also matches any region text that happens to occur inside it.
                    boolean isForbidden = mforbiddenArea.contains(mArea);
                    return isForbidden;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // The result updates isRestricted and also persists the matching
                            // clean-version choice through DataManager.
                            isRestricted = aBoolean;
                            Log.d(TAG, "accept: isRestricted ? " + isRestricted);
                            if (!isRestricted) {
                                // 设置 非 精简版 ==> 不屏蔽重点地区
                                DataManager.getInstance().set_not_cleanVersion();
                            } else {
                                // 设置 精简版 ==> 屏蔽某一地区
                                DataManager.getInstance().set_cleanVersion();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            url_index ++;
                            loadForbiddenArea();
                        }
                    });
        }
    }

    /**
     * Region restriction uses no dialog, so showDialog and dismissDialog do nothing.
     */
    @Override
    public void showDialog() {

    }

    @Override
    public void dismissDialog() {

    }

    /**
     * The URL array is kept once loaded, so a repeated call only restarts the fetch cycle from the
     * current url_index.
     */
    @Override
    public void getData() {
        // 获取地区屏蔽对应的URL
        if (forbidden_area_urls == null)
            forbidden_area_urls = MyApplication.getContext().getResources().getStringArray(R.array.forbiddenAreaUrl);
        loadForbiddenArea(); // 屏蔽地区入口
    }

    @Override
    public boolean isRestricted() {
        return isRestricted;
    }
}
