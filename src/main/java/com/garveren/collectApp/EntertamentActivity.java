/*
 * Shows a paged list of entertainment apps read from a JSON list, which is downloaded from one of
 * several configured URLs or taken from a previously saved file. It can switch to a
 * collected-movies list when a CollectFragment calls update. A single-thread executor first runs
 * getRemoteData, which loads the list and counts down the latch, then beforeInitView, which waits
 * on that latch for up to five seconds and posts initView to the UI thread. initView closes the
 * loading dialog and builds a LiveViewPagerAdapter, or queues the same pair of tasks again when
 * nothing was loaded. update instead queues getLocatData, whose result initViewRunnable shows
 * through a CollectViewPagerAdapter.
 */
package com.garveren.collectApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garveren.adapter.CollectViewPagerAdapter;
import com.garveren.adapter.LiveViewPagerAdapter;
import com.garveren.controller.LauncherController;
import com.garveren.fragments.CollectFragment;
import com.garveren.interfaces.CollectFragmentUpdate;
import com.garveren.model.AppItem;
import com.garveren.model.MyCollectButton;
import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.util.AllItemData;
import com.garveren.util.FuncUtil;
import com.garveren.util.LiveItemData;
import com.rd.PageIndicatorView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the CollectFragment listener, which is how update gets called.
 */
public class EntertamentActivity extends FragmentActivity implements CollectFragmentUpdate{
    protected static final String IMAGE_PATH = "/data/data/com.garveren.mylauncher3/files/";
    protected static final String TAG = "EntertamentActivity";
    private static MyCollectButton[] mMyButton = null;
    /**
     * Not reassigned in this class, so initView always passes false and then true for the two
     * flags.
     */
    private static boolean is_forbidden_Area = true;

    @BindView(R.id.vp_live_activity)
    ViewPager mViewPager;

    @BindView(R.id.pageIndicatorView)
    PageIndicatorView mPageIndicatorView;

    private int page_num;
    private CollectViewPagerAdapter mCollectViewPagerAdapter;
    private LiveViewPagerAdapter mLiveViewPagerAdapter;

    ArrayList<LiveItemData> mLiveItemData = null;
    ArrayList<AllItemData> mAllItemData = null;
    private Context mContext;

    /**
     * AppLocalPath is set at construction, while AppPath is only set in onCreate, before any load
     * is queued.
     */
    private String AppPath, AppLocalPath = MyApplication.getContext().getFilesDir().getPath();
    private String DownPath = "/sdcard/";
    private ProgressDialog mProgressDialog;
    List<PackageInfo> packs = null;
    MyCollectButton tempButton = null;
    String tempTitle = "";
    /**
     * Counted down once, after which every await returns at once. Because the single thread
     * finishes getRemoteData before it starts beforeInitView, the wait normally finds the count
     * already at zero.
     */
    final CountDownLatch countDownLatch = new CountDownLatch(1);
    boolean isCancel = false;
    private int FileLength;
    private ProgressDialog progressDialog = null;
    private ProgressDialog installprogressDialog = null;
    private int DownedFileLength = 0;
    private LauncherController mLauncherController = null;
    private List<AppItem> _allCollectItem = null;

    /**
     * -1 means there is no page to restore; update sets it before getLocatData runs.
     */
    private int current_page = -1;
    private int current_index;

    /**
     * A single thread runs the queued tasks strictly in order. It is shut down in onDestroy.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        CollectFragment.setCollectFragmentUpdate(this);
        AppPath = getApplicationContext().getFilesDir().getPath();
        mContext = this;
        DownPath = getApplicationContext().getFilesDir().getPath();
        // The loading dialog is shown before the fetch is queued and stays up until initView gets
        // data.
        showDialog();
        // Queue order matters: on the single thread, the fetch always completes before the wait
        // begins.
        mExecutor.execute(getRemoteData);
        mExecutor.execute(beforeInitView);
    }
    private Runnable getRemoteData = new Runnable() {
        @Override
        public void run() {
            mLiveItemData = loadRemoteData();
            countDownLatch.countDown();
        }
    };
    private Runnable beforeInitView = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d(TAG, "await: ");
                // The result of the timed wait is ignored; initView runs either way and checks the
                // data itself.
                countDownLatch.await(5, TimeUnit.SECONDS);
                Log.d(TAG, "await   over: ");
                runOnUiThread(initView);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable initView = new Runnable() {
        @Override
        public void run() {
            // Null or empty data keeps the loading dialog up and queues another fetch and wait, until
            // the activity is destroyed.
            if(mLiveItemData != null && !mLiveItemData.isEmpty()){
                closeDialog();
                Log.d(TAG, " mLiveItemData.size()" + mLiveItemData.size());
                // Up to 10 items give 1 page; 30 items give 30/10 = 3 pages and 25 give 25/10 + 1
                // = 3.
                if (mLiveItemData.size() <= 10) {
                    page_num = 1;
                } else {
                    if (mLiveItemData.size() % 10 == 0)
                        page_num = mLiveItemData.size() / 10;
                    else
                        page_num = mLiveItemData.size() / 10 + 1;
                }
                Log.d(TAG, "run: page_num= " + page_num);
                // The adapter receives the whole list and the page count.
                mLiveViewPagerAdapter = new LiveViewPagerAdapter(getApplicationContext(), getSupportFragmentManager(), mLiveItemData, page_num, !is_forbidden_Area, is_forbidden_Area);
                mViewPager.setAdapter(mLiveViewPagerAdapter);

                if (page_num > 0) {
                    mPageIndicatorView.setVisibility(View.VISIBLE);
                }
                mPageIndicatorView.setViewPager(mViewPager);
            } else if (!isDestroyed()) {
                // 读取网络数据
                mExecutor.execute(getRemoteData);
                // The retry joins the end of the executor's queue, and the isDestroyed check keeps
                // it from being queued after onDestroy has shut the executor down.
                mExecutor.execute(beforeInitView);
            }
        }
    };

    private Runnable getLocatData = new Runnable() {
        @Override
        public void run() {
            mLauncherController = new LauncherController(getApplicationContext());
            if(_allCollectItem != null)
                _allCollectItem.clear();
            // Loads the collected-movie apps and replaces the previous list.
            _allCollectItem = mLauncherController.LoadAllMoviesAppData();

            // The pager must be rebuilt on the UI thread.
            runOnUiThread(initViewRunnable);
        }
    };

    private Runnable initViewRunnable = new Runnable() {
        @Override
        public void run() {
            // Up to 9 items make 1 page; above that the count is size/10 + 1 in both branches, so
            // 20 items give 3 pages.
            if(_allCollectItem.size()<=9)
                page_num=1;
            else{
                if(_allCollectItem.size()%10==0)
                    page_num=_allCollectItem.size()/10+1;
                else
                    page_num=_allCollectItem.size()/10+1;
            }
            // Block index 0 is passed to the adapter for this list.
            mCollectViewPagerAdapter = new CollectViewPagerAdapter(getSupportFragmentManager(),
                    page_num, current_index, 0);
            mViewPager.setAdapter(mCollectViewPagerAdapter);

            // With 20 items and saved page 1 the pager moves to item 2; with saved page 2 it moves
            // to item 1. Otherwise the saved page is used as is.
            if(current_page != -1){
                if(_allCollectItem.size()%10 == 0){
                    if(_allCollectItem.size()/10 > current_page)
                        mViewPager.setCurrentItem(current_page + 1);
                    else
                        mViewPager.setCurrentItem(current_page -1);
                }else{
                    mViewPager.setCurrentItem(current_page);
                }
            }

            if (page_num > 0){
                mPageIndicatorView.setVisibility(View.VISIBLE);
            }
            mPageIndicatorView.setViewPager(mViewPager);

        }
    };

    /**
     * Returns the parsed list, or null when the file is empty, missing, unreadable or not valid
     * JSON; initView treats null as a reason to retry.
     */
    public  ArrayList<LiveItemData> loadRemoteData() {
        Log.d(TAG, "=== loadRemoteDada() ===");
        String liveDataPath;
        String livepath1 = AppLocalPath + "/newEntertainmentData.json";
        String livepath = AppPath + "/newEntertainmentData.json";
        boolean isConnect = false;
        String content;
        final String[] arrays = MyApplication.getContext().getResources().getStringArray(R.array.entertainmentUrl);
        // URLs are tried in array order, and the first one that is both accepted and downloaded
        // wins.
        for (int i = 0; i < arrays.length; i++) {
            content = FuncUtil.getUrlContent(arrays[i]);
            // A response counts as usable only if it contains both the packagename and classname
            // keys.
            if (content.contains("packagename") && content.contains("classname")) {
                isConnect = FuncUtil.downLoadJsonFileToPath(arrays[i], livepath1);//下载至/data/data下
                if (isConnect) {
                    Log.w(TAG, "===do url===" + arrays[i]);
                    break;
                }
            }
        }
        // If no download succeeded, the file at livepath1 is read when it exists from an earlier
        // run; otherwise the one at livepath is read.
        if (isConnect) {
            liveDataPath = livepath1;
        } else {
            if (FuncUtil.isExitFile(livepath1)) {
                liveDataPath = livepath1;
            } else {
                liveDataPath = livepath;
            }
        }

        StringBuilder builder = new StringBuilder();
        try {
            InputStream inStream = new FileInputStream(liveDataPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            String line = reader.readLine();
            while (line != null) {
                // readLine drops line breaks, so the lines are joined with nothing between them,
                // which JSON parsing allows.
                builder.append(line);
                line = reader.readLine();
            }
            String result = builder.toString();
            // An empty file yields null rather than an empty list.
            if(result.equals("")){
                return null;
            }
            Log.d(TAG, "newLiveData RemoteDada:  " + result);
            try{
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<ArrayList<LiveItemData>>() {}.getType();
                // The TypeToken gives Gson the generic element type, so each entry becomes a
                // LiveItemData.
                ArrayList<LiveItemData> retList = gson.fromJson(result, type);
                Log.d(TAG, "=====================LiveItemData==retList=" + retList);
                return retList;
            }catch (Exception e){
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the file is missing or a read fails.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDialog();
        // shutdown lets queued tasks finish but accepts no new ones.
        mExecutor.shutdown();
    }

    private MaterialDialog mMaterialDialog;

    private void showDialog() {
        // Built only when needed, because closeDialog drops the reference.
        if(mMaterialDialog == null) {
            mMaterialDialog = FuncUtil.createMaterialDialog(this,
                    getResources().getString(R.string.process_dialog_loading_mes));
        }
        mMaterialDialog.show();
    }

    private void closeDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            // Clearing the reference makes the next showDialog build a fresh dialog.
            mMaterialDialog = null;
        }
    }

    @Override
    public void update(int page, int index) {
        Log.d(TAG, "update: page " + page);
        // Saved for initViewRunnable, which reads them on the UI thread after getLocatData
        // finishes.
        current_page = page;
        current_index = index;
        mExecutor.execute(getLocatData);
    }
}
