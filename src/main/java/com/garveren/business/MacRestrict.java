/*
 * Checks whether the device's eth0 MAC address appears in a remote text list, and if so shows a
 * non-cancelable dialog on the given Activity. getData fetches the list at the current index, then
 * reads the MAC and searches the body on an I/O thread. It updates the dialog on the main thread.
 * A failure advances index, retries with the next URL and dismisses any dialog. After the last URL
 * the index resets to 0 and the round ends.
 */
package com.garveren.business;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.garveren.business.interfaces.RestrictInterface;
import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.network.NetWork;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import okhttp3.ResponseBody;

/**
 * MAC地址限制
 */

public class MacRestrict implements RestrictInterface {
    private static final String TAG = "MacRestrict";
    private MaterialDialog mMaterialDialog;
    /**
     * Index into the mac_url resource array. getData rereads that array on every call.
     */
    private volatile int index = 0;
    private boolean isRestricted = false;
    private Activity mActivity;
    public MacRestrict(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void showDialog() {
        if (mMaterialDialog != null && !mMaterialDialog.isShowing()) {
            if (mMaterialDialog.getContentView() != null)
                mMaterialDialog.getContentView().setTextSize(COMPLEX_UNIT_DIP, 20.0f);
            if (mMaterialDialog.getTitleView() != null)
                mMaterialDialog.getTitleView().setTextSize(COMPLEX_UNIT_DIP, 24.0f);
            mMaterialDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
        }
    }

    @Override
    public void getData() {
        String[] urls = MyApplication.getContext().getResources().getStringArray(R.array.mac_url);
        // Example with two URLs: both fail, which brings index to 2. The next call resets it to 0
        // and returns without touching the dialog.
        if (index >= urls.length) {
            index = 0;
            Log.i(TAG, "getData: try one round return");
            return;
        }

        NetWork.getINetworkRx2().get(urls[index])
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                // 判断网络的返回结果 给 RxJava
                .flatMap(new Function<ResponseBody, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ResponseBody responseBody) throws java.lang.Exception {
                        // The observeOn above puts this on an I/O thread, so reading the body and
                        // starting the shell process stay off the main thread.
                        String response = responseBody.string();
                        String mac = getMac();

                        // Colons become dashes before the search. Example: "aa:bb:cc:dd:ee:ff" is
                        // searched as "aa-bb-cc-dd-ee-ff". The match is a case-sensitive substring
                        // test on the whole body. A null address, or one with no colon, counts as
                        // not listed.
                        if (!TextUtils.isEmpty(mac) && mac.contains(":")) {
                            Log.d(TAG, "apply:original mac=" + mac);
                            mac = mac.replace(":", "-");
                            Log.d(TAG, "apply:transformed mac=" + mac);
                            if (response.contains(mac)) {
                                return Observable.just(true);
                            }
                        }
                        return Observable.just(false);
                    }
                })
                // 传递给 RxJava 订阅者 在主线程更新UI  网络请求运行在网络线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws java.lang.Exception {
                        isRestricted = aBoolean;
                        Log.d(TAG, "is MacRestrict ? " + aBoolean);
                        // With a null Activity the else branch runs and only dismisses an existing
                        // dialog, while isRestricted still records true.
                        if (isRestricted && mActivity != null) {
                            mMaterialDialog = new MaterialDialog.Builder(mActivity)
                                    .title(R.string.alert_limit_mac_title)
                                    .icon(mActivity.getResources().getDrawable(R.drawable.notifyfocus1))
                                    .limitIconToDefaultSize()
                                    .theme(Theme.LIGHT)
                                    .content(R.string.alert_limit_mac_msg)
                                    .cancelable(false)
                                    .build();
                            showDialog();
                        }else {
                            dismissDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws java.lang.Exception {
                        index++;
                        getData();
                        Log.e(TAG, "accept: " + throwable.getLocalizedMessage());
                        // This runs after the retry has started, so any dialog from an earlier
                        // result is hidden whenever a request fails.
                        dismissDialog();
                    }
                });
    }

    /**
     * Reads the first line of the eth0 address file through a cat process and trims it. Returns
     * null when the file yields no line or reading throws an IOException.
     */
    private String getMac() {
        String macSerial = null;
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // str starts as "", so the loop runs at least once. It stops after the first line or
            // when readLine returns null, so at most one line is read.
            while (null != str) {
                if ((str = input.readLine()) != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    @Override
    public boolean isRestricted() {
        return isRestricted;
    }
}
