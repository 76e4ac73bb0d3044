/*
 * Rotates text ads in a scrolling view of the given activity and can pop up a picture ad, using a
 * JSON list fetched from configured URLs. displayAD starts an RxJava timer that calls initAD every
 * minute while the activity lives. initAD fetches the URL at index and keeps the entries for this
 * package and class in the current mode. From those entries it shows a picture dialog and puts the
 * next text ad in the view. A failed or empty fetch moves index to the next URL and retries at
 * once, and one pass past the last URL stops until the next tick.
 */
package com.garveren.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garveren.business.DataManager;
import com.garveren.mylauncher3.R;
import com.garveren.network.NetWork;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADUtil {
    private static final String TAG = "ADUtil";
    private static final long TIME_PERIOD = 60; //设定广告滚动周期
    /**
     * Static, so each new ADUtil replaces the activity and view that every instance's timer and
     * callbacks use.
     */
    private static Activity mActivity;
    private static TextView mADTextView;
    /**
     * Position in the launcher_adv URL array; it advances on each failed load and wraps to 0 after
     * one full pass.
     */
    private volatile int index = 0;
    /**
     * Which text ad to show next; it wraps to 0 once it reaches the list's size, so with three ads
     * the view shows 0, 1, 2, 0 on successive loads.
     */
    private int adIndex = 0;
    private TimeUnit mTimeUnit = TimeUnit.SECONDS;
    /**
     * Guards against starting a second timer; the timer's error handler clears it so displayAD can
     * start again.
     */
    boolean isADRunning = false;

    ADDialog mADDialog;
    boolean isShowADpicture;

    public ADUtil(Activity activity, boolean showAdPic) {
        mActivity = activity;
        mADTextView = mActivity.findViewById(R.id.adv_textview);
        isShowADpicture = showAdPic;
        Log.d(TAG, "ADUtil: showAdPic=" + showAdPic);
        Log.e(TAG, "if this shows twice in anytime ,then it's a problem . ");
    }

    public void displayAD(){
        if (!isADRunning){
            Log.w(TAG, "if this shows twice in anytime ,then it's a problem . ");
            isADRunning = true;
            //五秒后开始滚动广告
            //每隔60秒滚动一次
            Observable.interval(TIME_PERIOD / 12, TIME_PERIOD,mTimeUnit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Checked on every tick because the activity can be destroyed between
                            // ticks.
                            if (mADTextView == null || mActivity == null || mActivity.isDestroyed()) {
                                // Throwing ends the timer through the error consumer below.
                                throw new Exception("mADTextView==null||mContext==null||destroyed");
                            } else {
                                initAD();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "accept: =====" + throwable.getLocalizedMessage());
                            isADRunning = false;
                        }
                    });
        }else {
            Log.i(TAG, "displayAD:   isADRunning = true; ");
        }
    }

    @SuppressLint("CheckResult")
    public void initAD() {
        Log.d(TAG, "initAD: ");
        String[] urls = mActivity.getResources().getStringArray(R.array.launcher_adv);
        // Reached only after each URL in the array has failed in turn: index resets so the next
        // tick starts from the first URL again, and no request is made now.
        if (index >= urls.length){
            //尝试一圈，如果失败，则返回
            index =0;
            Log.i(TAG, "initAD: try one round return");
        } else {
            Log.d(TAG, "initAD: url=" + urls[index]);
            // observeOn(mainThread) comes before map, so the JSON parsing and the dialog calls
            // inside map run on the main thread, which showing a Dialog needs.
            NetWork.getINetworkRx2().get(urls[index])
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ResponseBody, List<String>>() {
                        @Override
                        public List<String> apply(ResponseBody responseBody) throws Exception {
                            String result = responseBody.string();
                            JSONArray jsonArray = new JSONArray(result);
                            List<String> adList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each top-level entry names a package and class, and only entries
                                // for this app with the name ADUtil are read; getString throws if
                                // either key is missing, which routes to the error handler.
                                String packageName = jsonArray.getJSONObject(i).getString("packagename");
                                String classname = jsonArray.getJSONObject(i).getString("classname");
                                String appPackageName = mActivity.getPackageName();
                                if (appPackageName.equals(packageName) && "ADUtil".equals(classname)) {
                                    JSONArray advarray = jsonArray.getJSONObject(i).getJSONArray("adv");
                                    for (int j = 0; j < advarray.length(); j++) {
                                        String mode = advarray.getJSONObject(j).getString("mode");
                                        // Exactly one mode matches per build: a clean version
                                        // reads only clean_version entries, and any other reads
                                        // only normal_version entries.
                                        boolean normal = !DataManager.getInstance().is_CleanVersion() && mode.equals("normal_version");
                                        boolean clean = DataManager.getInstance().is_CleanVersion() && mode.equals("clean_version");
                                        if (normal || clean) {
                                            JSONObject marqueeTextObject = advarray.getJSONObject(j).getJSONObject("marqueeText");
                                            JSONObject picObject = advarray.getJSONObject(j).getJSONObject("pic");
                                            if ("true".equals(marqueeTextObject.getString("enable"))) {
                                                for (int k = 0; k < marqueeTextObject.getJSONArray("list").length(); k++) {
                                                    adList.add(marqueeTextObject.getJSONArray("list").getString(k));
                                                }
                                            }
                                            // Read before the enable check, so a missing
                                            // autoclosetime fails the whole load even when the
                                            // picture is disabled.
                                            int autoclosetime = picObject.getInt("autoclosetime");
                                            if ("true".equals(picObject.getString("enable"))) {
                                                String title = picObject.getString("title");
                                                String url = picObject.getString("url");
                                                // A dialog is shown for every matching entry with
                                                // its picture enabled; each one closes the one
                                                // before, and mADDialog keeps only the last one.
                                                if (isShowADpicture) {
                                                    if (mADDialog != null && mADDialog.isShowing()) {
                                                        mADDialog.dismiss();
                                                    }
                                                    mADDialog = new ADDialog(mActivity, url, autoclosetime);
                                                    mADDialog.show();
                                                    Window window = mADDialog.getWindow();
                                                    if (window != null) {
                                                        window.setGravity(Gravity.CENTER);
                                                        window.setWindowAnimations(R.style.dialog_animation); //添加动画
                                                        window.getDecorView().setPadding(0, 0, 0, 0);
                                                        // Set after show(), when the window exists, so the
                                                        // dialog fills the screen with no padding.
                                                        WindowManager.LayoutParams lp = window.getAttributes();
                                                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                                                        window.setAttributes(lp);
                                                    }
                                                }

                                                Log.i(TAG, "apply: title=" + title);
                                                Log.i(TAG, "apply: url=" + url);
                                            }
                                        }
                                    }

                                }
                            }
                            // Returning null from an RxJava 2 map raises an error instead of an
                            // item, so a response with no text ads goes to the error handler and
                            // the next URL is tried.
                            if (!adList.isEmpty()) {
                                return adList;
                            } else {
                                return null;
                            }
                        }
                    }).subscribe(new Consumer<List<String>>() {
                @Override
                public void accept(List<String> adList) throws Exception {
                    int adsize = adList.size(); //广告条数

                    if (mADTextView == null || mActivity == null) {
                        Observable.error(new Throwable("mADTextView==null||mContext==null"));
                    }

                    // Also covers a list that shrank since the last load: with adIndex 4 and a new
                    // list of 2, it resets to 0 before reading.
                    if (adsize <= adIndex) {
                        adIndex = 0;
                    }

                    mADTextView.setText("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + adList.get(adIndex));
                    Log.d(TAG, "accept: displaying " + adList.get(adIndex));
                    adIndex++;
                    // The picture ad belongs to the first load only; later loads move the marquee.
                    isShowADpicture = false;

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Moves to the next URL and retries at once; the recursion ends when index
                    // passes the array's end.
                    index++;
                    initAD();
                    Log.d(TAG, "accept---: " + throwable.getLocalizedMessage());
                }
            });

        }

    }

}
