/*
 * Checks whether this device's public IP falls inside any banned IPv4 range from a remote list,
 * and if so shows a blocking dialog on the given Activity. getData requests the current range-list
 * URL and the IP lookup URL together and compares the replies on an I/O thread. It handles the
 * result on the main thread, where the dialog is built and shown or dismissed. Any failure moves
 * index to the next range-list URL and retries. Past the last URL the index resets to 0 and the
 * round ends with the dialog unchanged.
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IP 段限制: 本机IP落在 tag 为 ban 的 begin~end 区间内时弹出提示
 */

public class IpRestrict implements RestrictInterface {
    private static final String TAG = "IpRestrict";
    private MaterialDialog mMaterialDialog;
    private boolean isRestricted = false;
    /**
     * Index into the ip_url resource array. getData rereads that array on every call.
     */
    private volatile int index = 0;
    // 获取本机IP
    private String urlGetMyIp = MyApplication.getContext().getString(R.string.ip_lookup_url);
    /**
     * The dialog is built on this Activity.
     */
    private Activity mActivity;

    public IpRestrict(Activity activity) {
        mActivity = activity;
    }


    @Override
    public void showDialog() {
        // Text sizes are set in dip just before showing. This only happens when a dialog exists
        // and is not already visible.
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
        Log.d(TAG, "getData: ");
        String[] ip_urls = MyApplication.getContext().getResources().getStringArray(R.array.ip_url);
        // Example with two URLs: index 0 fails, then index 1 fails, and the call made with index 2
        // resets to 0 and stops.
        if (index >= ip_urls.length) {
            index = 0;
            Log.i(TAG, "getRestrictIp: try one round return");
            return;
        }

        Observable<ResponseBody> permitIP = NetWork.getINetworkRx2().get(ip_urls[index]);
        Observable<ResponseBody> myIp = NetWork.getINetworkRx2().get(urlGetMyIp);

        Observable.zip(permitIP, myIp, new BiFunction<ResponseBody, ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody responseBody, ResponseBody responseBody2) throws java.lang.Exception {

                String mPermitIp = responseBody.string();
                String mMyIp = responseBody2.string();
                Log.d(TAG, "apply: PermitIp=>" + mPermitIp);
                Log.d(TAG, "apply: MyIp=>" + mMyIp);

                String mIp = "";
                long myIp = 0;

                // The lookup reply may carry its JSON inside other text, so the span between the
                // first '{' and the last '}' is parsed and "cip" is read from it.
                if (mMyIp.contains("{") && mMyIp.contains("}") && mMyIp.contains("cip")) {
                    int start_index = mMyIp.indexOf("{");
                    int end_index = mMyIp.lastIndexOf("}");
                    mMyIp = mMyIp.substring(start_index, end_index + 1);
                    JSONObject ipjson = new JSONObject(mMyIp);
                    mIp = ipjson.getString("cip");
                }
                if (!TextUtils.isEmpty(mIp)) {
                    myIp = ipToLong(mIp);
                }
                Log.d(TAG, "apply: IP=>" + mIp);
                Log.d(TAG, "apply: IP  => long  =" + myIp);

                if (myIp == 0) {
                    return false;
                }

                // Only entries tagged "ban", in any letter case, count. The first range with begin
                // <= ip <= end returns true, and both ends are included.
                JSONArray permitIP = new JSONArray(mPermitIp);
                for (int i = 0; i < permitIP.length(); i++) {
                    JSONObject object = permitIP.getJSONObject(i);
                    if (object.getString("tag").equalsIgnoreCase("ban")) {
                        String begin = object.getString("begin");
                        String end = object.getString("end");
                        long mbegin = ipToLong(begin);
                        long mend = ipToLong(end);
                        if (mbegin <= myIp && myIp <= mend) {
                            return true;
                        }
                    }
                }
                return false;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws java.lang.Exception {
                        // This runs on the main thread. A restricted result builds a new
                        // non-cancelable dialog and shows it. An unrestricted result dismisses any
                        // dialog still visible.
                        isRestricted = aBoolean;
                        Log.i(TAG, "accept: is isRestricted ?  " + aBoolean);
                        if (isRestricted) {
                            mMaterialDialog = new MaterialDialog.Builder(mActivity)
                                    .title(R.string.alert_limit_ip_title)
                                    .theme(Theme.LIGHT)
                                    .icon(mActivity.getResources().getDrawable(R.drawable.notifyfocus1))
                                    .limitIconToDefaultSize()
                                    .content(R.string.alert_limit_ip_msg)
                                    .cancelable(false)
                                    .build();
                            showDialog();
                        } else {
                            dismissDialog();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures from either request or from parsing inside apply land here. The
                        // retry starts before the error is logged.
                        index++;
                        getData();
                        Log.e(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public boolean isRestricted() {
        return isRestricted;
    }

    private boolean checkContent(String content) {
        return content.contains("tag") && content.contains("begin") && content.contains("end") && content.contains("updatetime");
    }

    private long ipToLong(String ipAddress) {
        long result = 0;
        String[] ipAddressInArray = ipAddress.split("\\.");

        for (int i = 3; i >= 0; i--) {
            long ip = Long.parseLong(ipAddressInArray[3 - i]);
            result |= ip << (i * 8);
        }
        return result;
    }
}
