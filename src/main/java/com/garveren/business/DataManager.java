/*
 * Holds launcher-wide settings in a lazily created singleton: the persisted clean-version flag,
 * the downloaded password table and the market data list. loadPassword fetches a JSON array from
 * the first reachable URL in the password resource list. handleKeylist later matches a typed key
 * sequence against this app's entries in that array to pick a version tag. The clean-version flag
 * lives in default SharedPreferences under "isCleanVersionFlag". Restriction checks write it with
 * set_cleanVersion or set_not_cleanVersion, and is_CleanVersion reads it back, gated by
 * isCleanVersionFunctionOn.
 */
package com.garveren.business;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.network.NetWork;
import com.garveren.util.DownMarketData;
import com.garveren.util.DownMarketInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

public class DataManager {

    private static final String TAG = "DataManager";

    /**
     * These three strings are the tags expected in password entries, and they are also the values
     * handleKeylist returns.
     */
    public static final String CleanVersion = "clean_version";
    public static final String NormalVersion = "normal_version";
    public static final String QuickNormalVersion = "quick_normal_version";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DataManager mDataManager_ = null;

    ArrayList<DownMarketData> mDownMarketData = null;

    /**
     * Null until a password download succeeds. Each later success replaces the whole array.
     */
    private JSONArray mPasswordJSONArray;
    private String[] password_urls;
    /**
     * Used as the default when the preference has never been written, so a fresh install reads as
     * clean version while the function is on.
     */
    private boolean CleanVersionFlag = true;
    //是否出现地区屏蔽
    private boolean isCleanVersionFunctionOn = true;

    /**
     * Reloads from DownMarketInfo on every call and caches the latest list in mDownMarketData.
     */
    public ArrayList<DownMarketData> getDownMarketData() {
        mDownMarketData = DownMarketInfo.getInstance().loadDownMarketData();
        return mDownMarketData;
    }

    /**
     * When this is turned off, is_CleanVersion returns false whatever the stored preference says.
     */
    public void setCleanVersionFunctionOn(boolean cleanVersionFunctionOn) {
        isCleanVersionFunctionOn = cleanVersionFunctionOn;
    }

    public static DataManager getInstance() {
        if (mDataManager_ == null) {
            mDataManager_ = new DataManager();
        }
        return mDataManager_;
    }

    /**
     * Tries password URLs in order, starting at passWordUrlIndex. A success leaves the index where
     * it is, so a later call starts from the URL that last worked.
     */
    public void loadPassword() {
        if (password_urls == null)
            password_urls = MyApplication.getContext().getResources().getStringArray(R.array.password);
        // Example with three URLs: failures at 0, 1 and 2 bring the index to 3, so this check
        // fails. The index then resets to 0, and mPasswordJSONArray keeps its earlier value, which
        // may be null.
        if (passWordUrlIndex < password_urls.length) {
            NetWork.getINetworkRx2().get(password_urls[passWordUrlIndex])
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            String result = responseBody.string();
                            // The body must be a JSON array. A parse error thrown here goes to the
                            // error consumer, which moves on to the next URL.
                            mPasswordJSONArray = new JSONArray(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            passWordUrlIndex ++;
                            loadPassword();
                        }
                    });
        } else {
            passWordUrlIndex = 0;
            Log.i(TAG, "loadPassword: ");
        }

    }

    private volatile int blockThreeUrlIndex = 0;
    /**
     * The error callback writes this on an I/O thread, and later calls read it.
     */
    private volatile int passWordUrlIndex = 0;
    /**
     * 拿到KeyList与云端的JSON进行参比判断
     */
    public String handleKeylist(String KeyList) {
        if (mPasswordJSONArray == null || mPasswordJSONArray.length() == 0) {
            Log.e(TAG, "handleKeylist: load password data fail");
            return "";
        }

        for (int i = 0; i < mPasswordJSONArray.length(); i++) {
            try {
                String packageName = MyApplication.getContext().getPackageName();
                if (packageName.equals(mPasswordJSONArray.getJSONObject(i).getString("packageName"))) {
                    String password = mPasswordJSONArray.getJSONObject(i).getString("password");
                    // 可能是 9  可能是 9,0,a,b
                    if ("null".equals(password)) {
                        continue;
                    }

                    // 分析精简版快速出
                    if (is_CleanVersion()
                            && mPasswordJSONArray.getJSONObject(i).getString("tag").equals(QuickNormalVersion)) {
                        Log.d(TAG, "handleKeylist: checking password");
                        Log.d(TAG, "handleKeylist: KeyList length=" + KeyList.length());

                        // The quick check looks only at the last character of KeyList, and it
                        // applies only while the device reads as clean version. Example: password
                        // "9,0,a" with KeyList "1239" gives last key "9", which matches one comma
                        // part, so QuickNormalVersion is returned.
                        String lastKey = KeyList.substring(KeyList.length() - 1);
                        Log.d(TAG, "handleKeylist: lastKey="+lastKey);
                        if (password.contains(",")) {
                            String[] passwords = password.split(",");
                            for (String perWord : passwords) {
                                if (lastKey.equals(perWord)) {
                                    return QuickNormalVersion;
                                }
                            }
                        } else if (lastKey.equals(password)) {
                            return QuickNormalVersion;
                        }
                    }

                    // Otherwise the whole password must appear somewhere in KeyList. Example:
                    // password "123" with KeyList "xx123" gives index 2. The tag then picks
                    // CleanVersion or NormalVersion. Any other tag, including a quick entry, falls
                    // through to the next entry.
                    if (KeyList.indexOf(mPasswordJSONArray.getJSONObject(i).getString("password")) != -1) {
                        if (mPasswordJSONArray.getJSONObject(i).getString("tag").equals(CleanVersion)) {
                            return CleanVersion;
                        } else if (mPasswordJSONArray.getJSONObject(i).getString("tag").equals(NormalVersion)) {
                            return NormalVersion;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed entry ends the whole search at once instead of skipping to the next
                // entry.
                return "";
            }
        }
        return "";
    }

    /**
     * Reads the stored flag on every call and falls back to CleanVersionFlag when it is unset.
     */
    public boolean is_CleanVersion() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        if (isCleanVersionFunctionOn) {
            boolean isCleanVersionM = sharedPreferences.getBoolean("isCleanVersionFlag", CleanVersionFlag);
            return isCleanVersionM;
        }
        // 永远为 非 精简版
        return false;

    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * is_CleanVersion sees the new value immediately.
     */
    public void set_cleanVersion() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isCleanVersionFlag", true);
        editor.apply();
    }

    public void set_not_cleanVersion() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isCleanVersionFlag", false);
        editor.apply();
    }
}
