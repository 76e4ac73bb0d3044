/*
 * Shows a paged grid of live-content tiles in one of two modes, chosen by the "isCleanVersion"
 * intent extra. In local mode, a background task loads the user's collected apps through
 * LauncherController and hands them to a CollectViewPagerAdapter. In remote mode, a loading dialog
 * is shown and the URLs in arrays are tried one by one. The first list that parses is cached to
 * newLiveData.json. A background runnable waits on a one-shot latch for up to five seconds, falls
 * back to that cache if needed, and then builds a LiveViewPagerAdapter on the UI thread. Tiles can
 * also download an APK, install it with a "pm install" shell command whose output a WatchThread
 * collects, and report the result to the UI thread through two Handlers.
 */
package com.garveren.collectApp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garveren.adapter.CollectViewPagerAdapter;
import com.garveren.adapter.LiveViewPagerAdapter;
import com.garveren.controller.LauncherController;
import com.garveren.fragments.CollectFragment;
import com.garveren.interfaces.CollectFragmentUpdate;
import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.model.MyCollectButton;
import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.ShowAllApp;
import com.garveren.network.NetWork;
import com.garveren.util.AllItemData;
import com.garveren.util.FuncUtil;
import com.garveren.util.LiveItemData;
import com.garveren.utils.FileUtil;
import com.garveren.utils.RequestPermissionType;
import com.garveren.utils.ThreadPool.ThreadPoolManager;
import com.rd.PageIndicatorView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * Implements CollectFragmentUpdate so that CollectFragment can call update(page, index) after its
 * contents change; onCreate registers this instance through a static setter before any data is
 * loaded.
 */
public class LiveActivity extends FragmentActivity implements CollectFragmentUpdate {
    protected final static String TAG = "LiveActivity";
    /**
     * Number of tiles per pager page; both page-count calculations and the slot loop in
     * initData(1) are based on it.
     */
    private static final int MAX_BLOCK_NUM_PER_PAGE = 10;
    /**
     * Upper bound for the wait in beforeInitView; after this many seconds the cached file is used
     * even if no network answer has arrived.
     */
    private static final int MAX_COUNTDOWNLATCH_AWAIT_TIME_IN_SECONDS = 5;
    /**
     * Set in onCreate to the app's files directory; updateImg reads "<tag>.png" from here, which
     * is the same directory that openFileOutput in loadImageFromUrl writes to.
     */
    protected static String IMAGE_PATH = null;
    /**
     * Live tiles read by the non-1 branch of initData, by updateImg and by dialog(); each tile's
     * tag holds the AppItem built for it.
     */
    private static MyCollectButton[] mMyButton = null;
    /**
     * Static, so its value outlives a single activity instance; onCreate overwrites it from
     * "isCleanVersion" (default true). True selects the local collect path, false the remote list.
     * It is also passed both as-is and negated to LiveViewPagerAdapter, and in initData it shifts
     * the list index by two.
     */
    private static boolean is_forbidden_Area = true;
    public static ArrayList<String> forbidden_Area = new ArrayList<>();
    public static String My_Area = "";
    /**
     * Live collects loaded by initData(1); the old list is cleared before it is replaced, and
     * dialog() indexes it by the position of the focused tile.
     */
    private ArrayList<AppItem> _allItem = null;
    /**
     * Slots for the collected apps on the first page; initData(1) fills up to
     * MAX_BLOCK_NUM_PER_PAGE of them.
     */
    private MyCollectButton[] mMyUserButton = null;
    /**
     * The live tile clicked most recently, recorded by its click listener.
     */
    MyCollectButton tempButton = null;
    Bundle bundle = null;
    /**
     * Set to true by the progress dialog's Back-key listener and reset when a new download starts;
     * the download threads only log it.
     */
    boolean isCancel = false;
    /**
     * Remote or cached live list. It is written on an Rx thread or by beforeInitView and read by
     * initView and initData.
     */
    ArrayList<LiveItemData> mLiveItemData = null;
    ArrayList<AllItemData> mAllItemData = null;
    private String DownPath;
    private String AppPath;
    private String LiveJsonPath;
    private ProgressDialog progressDialog = null;
    private ProgressDialog installprogressDialog = null;
    /**
     * Bytes written so far by a download, shown as progress; openApp resets it before each
     * download.
     */
    private int DownedFileLength = 0;
    /**
     * Content length reported by the server for the current download; -1 when the server did not
     * send one.
     */
    private int FileLength;
    public Context livecontext = null;
    List<PackageInfo> packs = null;
    List<String> packnameList = new ArrayList<>();
    /**
     * Title of the tile being set up or installed; _handlersucess writes it onto the button after
     * a successful install.
     */
    String tempTitle = "";
    Context mContext = null;
    /**
     * Index passed in by update(); forwarded to CollectViewPagerAdapter.
     */
    private int current_index;
    /**
     * When set together with non-empty override URLs, those URLs replace the built-in list in
     * arrays.
     */
    private boolean isRestrictModel = false;
    /**
     * Page count computed by whichever init runnable ran last.
     */
    private int page_num = 0;
    private ViewPager mViewPager;
    private CollectViewPagerAdapter mCollectViewPagerAdapter;
    /**
     * Count of one, so it opens once: either after the first successful answer or after every URL
     * has failed. Because it is final and never replaced, any later await returns at once.
     */
    final CountDownLatch countDownLatch = new CountDownLatch(1);
    private PageIndicatorView mPageIndicatorView;
    /**
     * This field and the next name the collect slot chosen for replacement with the Menu key; both
     * are 0 when the picker should append a new collect instead.
     */
    private int mliveCollectId = 0;
    private int mliveCollectIndex = 0;
    private LiveViewPagerAdapter mLiveViewPagerAdapter;
    /**
     * Cache file name inside the files directory; the remote list is saved there and read back on
     * fallback.
     */
    private String jsonFileName = "newLiveData.json";
    private LauncherController mLauncherController = null;
    private List<AppItem> _allCollectItem = null;
    /**
     * Page reported by the fragment through update(); -1 means no page was requested, so the pager
     * is left on its first page.
     */
    private int current_page = -1;
    /**
     * Optional URL list from the "override_urls_arraylist" extra.
     */
    String[] overrideUrlsArrays;
    /**
     * Loading dialog for remote mode; showDialog creates it lazily and closeDialog nulls it so
     * that the next show builds a fresh one.
     */
    private MaterialDialog mMaterialDialog;
    /**
     * 获取本地 集合数据的线程
     */
    private Runnable getLocatData = new Runnable() {
        // Runs on the background executor because the data load is done off the UI thread. The
        // controller is recreated on each run, the old list is cleared, and the fresh result is
        // handed to initCollectViewRunnable on the UI thread, which needs _allCollectItem to be
        // set.
        @Override
        public void run() {
            mLauncherController = new LauncherController(getApplicationContext());
            if (null != _allCollectItem) {
                _allCollectItem.clear();
            }
            _allCollectItem = mLauncherController.LoadAllMoviesAppData();
            runOnUiThread(initCollectViewRunnable);
        }
    };
    /**
     * 获取远程数据的线程
     */
    private Runnable getRemoteData = new Runnable() {
        @Override
        public void run() {
            // Starts the request chain from whatever mUrlIndex currently holds.
            getRemoteData();
        }
    };
    /**
     * 当从网络获取到数据后，就通知主线程进行界面刷新
     */
    private Runnable beforeInitView = new Runnable() {
        @Override
        public void run() {
            try {
                // 等待{MAX_COUNTDOWNLATCH_AWAIT_TIME_IN_SECONDS}秒，如果还没返回就走下一步，取本地数据
                countDownLatch.await(MAX_COUNTDOWNLATCH_AWAIT_TIME_IN_SECONDS, TimeUnit.SECONDS);
                // Reached after a successful answer, after every URL has failed, or after the
                // timeout. Only the first case sets a usable list, so the others read the cache;
                // if the cache is missing or does not parse, the list stays null or empty and
                // initView only logs.
                if (mLiveItemData == null || mLiveItemData.isEmpty()) {
                    Log.i(TAG, "getting online data fail,try local data.");
                    mLiveItemData = getListFromString(getLocalData());
                }
                Log.d(TAG, "beforeInitView: mLiveItemData.size()=" + (mLiveItemData == null ? 0 : mLiveItemData.size()));
                // The pager and indicator are views, so the UI work is posted instead of done on
                // this executor thread.
                runOnUiThread(initView);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Builds the collect pager. Fewer than ten items give one page; otherwise the count is size/10
     * + 1. For example, 10 items give 2 pages, 20 items give 3 and 25 items give 3, so an exact
     * multiple of ten leaves room for an extra page.
     */
    private Runnable initCollectViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (_allCollectItem.size() < MAX_BLOCK_NUM_PER_PAGE) {
                page_num = 1;
            } else {
                page_num = _allCollectItem.size() / MAX_BLOCK_NUM_PER_PAGE + 1;
            }
            mViewPager = findViewById(R.id.vp_live_activity);
            mCollectViewPagerAdapter = new CollectViewPagerAdapter(getSupportFragmentManager(), page_num, current_index, 0);
            mViewPager.setAdapter(mCollectViewPagerAdapter);
            mPageIndicatorView = findViewById(R.id.pageIndicatorView);
            // Restores the page reported through update(). When the item count is an exact
            // multiple of ten, it moves forward if there are more full pages than current_page and
            // back otherwise. For example, 20 items with current_page 1 gives 2 > 1, so item 2 is
            // shown; 10 items with current_page 1 gives item 0. Other counts keep current_page.
            if (current_page != -1) {
                if (_allCollectItem.size() % MAX_BLOCK_NUM_PER_PAGE == 0) {
                    if ((_allCollectItem.size() / MAX_BLOCK_NUM_PER_PAGE) > current_page) {
                        mViewPager.setCurrentItem(current_page + 1);
                    } else {
                        mViewPager.setCurrentItem(current_page - 1);
                    }
                } else {
                    mViewPager.setCurrentItem(current_page);
                }
            }
            if (page_num > 0) {
                mPageIndicatorView.setVisibility(View.VISIBLE);
            }
            // Binds the indicator after the adapter is set so that it picks up the page count.
            mPageIndicatorView.setViewPager(mViewPager);
        }
    };
    /**
     * Builds the live pager from mLiveItemData with the count rounded up: 10 items give 1 page, 11
     * give 2, 20 give 2 and 25 give 3. The loading dialog is closed only on this path, where there
     * is data to show.
     */
    private Runnable initView = new Runnable() {
        @Override
        public void run() {
            if (mLiveItemData != null && !mLiveItemData.isEmpty()) {
                closeDialog();
                Log.d(TAG, " mLiveItemData.size()" + mLiveItemData.size());
                if (mLiveItemData.size() <= MAX_BLOCK_NUM_PER_PAGE) {
                    page_num = 1;
                } else if (mLiveItemData.size() % MAX_BLOCK_NUM_PER_PAGE == 0) {
                    page_num = mLiveItemData.size() / MAX_BLOCK_NUM_PER_PAGE;
                } else {
                    page_num = mLiveItemData.size() / MAX_BLOCK_NUM_PER_PAGE + 1;
                }
                Log.d(TAG, "run: page_num= " + page_num);
                mViewPager = findViewById(R.id.vp_live_activity);
                mLiveViewPagerAdapter = new LiveViewPagerAdapter(getApplicationContext(), getSupportFragmentManager(), mLiveItemData, page_num, !is_forbidden_Area, is_forbidden_Area);
                mViewPager.setAdapter(mLiveViewPagerAdapter);
                mPageIndicatorView = findViewById(R.id.pageIndicatorView);
                if (page_num > 0) {
                    mPageIndicatorView.setVisibility(View.VISIBLE);
                }
                mPageIndicatorView.setViewPager(mViewPager);
            } else {
                Log.e(TAG, "run: ..........");
            }
        }
    };
    private List<String> items = null;
    private List<String> paths = null;
    boolean isSuccess = false;
    private Executor mExecutor;

    /**
     * Window features and flags are set before setContentView, as Android requires. The fragment
     * callback and the executor are set up before any task is queued. All local paths derive from
     * the files directory.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live);
        CollectFragment.setCollectFragmentUpdate(this);
        mExecutor = ThreadPoolManager.getInstance().getBackgroundExecutorService();
        mContext = this;
        DownPath = getApplicationContext().getFilesDir().getPath();
        AppPath = DownPath;
        IMAGE_PATH = DownPath;
        LiveJsonPath = DownPath + "/" + jsonFileName;
        // With no extras the defaults apply, so isCleanVersion falls back to true, which is local
        // mode.
        if (getIntent() != null) {
            is_forbidden_Area = getIntent().getBooleanExtra("isCleanVersion", true);
            isRestrictModel = getIntent().getBooleanExtra("isRestrictModel", false);
            overrideUrlsArrays = getIntent().getStringArrayExtra("override_urls_arraylist");
        }
        Log.d(TAG, "onCreate: is_forbidden_Area=" + is_forbidden_Area);
        Log.d(TAG, "onCreate: isRestrictModel=" + isRestrictModel);
        // Local mode only queues the collect load; remote mode shows the dialog, starts the
        // network chain and queues the waiter that later builds the view.
        if (is_forbidden_Area) {
            mExecutor.execute(getLocatData);
        } else {
            if (isRestrictModel && overrideUrlsArrays != null && overrideUrlsArrays.length > 0) {
                arrays = overrideUrlsArrays;
            }
            showDialog();
            // Called on the UI thread, but the Rx chain subscribes on the io scheduler, so the
            // request runs off the main thread; beforeInitView then blocks an executor thread
            // rather than the UI.
            getRemoteData();
            mExecutor.execute(beforeInitView);
        }
    }

    /**
     * Field initializer that runs when the activity is constructed, before onCreate; it holds the
     * candidate URLs, which are tried in order, and onCreate may replace it.
     */
    String[] arrays = MyApplication.getContext().getResources().getStringArray(R.array.liveTagInfoUrl);

    /**
     * Reads the cache file line by line and joins the lines without separators, which does not
     * change the meaning of JSON. An empty string is returned when the file is absent or reading
     * fails.
     */
    private String getLocalData() {
        String localFilePath = AppPath + "/" + jsonFileName;
        Log.d(TAG, "getLocalData" + localFilePath);
        File localFile = new File(localFilePath);
        StringBuilder builder = new StringBuilder();
        if (localFile.exists()) {
            String temp;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(localFile)));
                temp = reader.readLine();
                while (temp != null) {
                    builder.append(temp);
                    temp = reader.readLine();
                }
                return builder.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Volatile because it is advanced from Rx error callbacks on background threads and read again
     * by the recursive call.
     */
    private volatile int mUrlIndex = 0;

    /**
     * Fetches arrays[mUrlIndex]. When the body parses, it is cached and stored after a one-second
     * delay, and the latch is opened. On error, the index is advanced and the next URL is tried.
     * For example, with three URLs all failing, the index reaches 3, which is at least the array
     * length, so it is reset to 0 and the latch is opened so that the waiter can fall back.
     */
    private void getRemoteData() {
        Log.i(TAG, "getRemoteData: ");
        if (mUrlIndex >= arrays.length) {
            mUrlIndex = 0;
            countDownLatch.countDown();
            Log.i(TAG, "getRemoteData(): already try one round , return !");
            return;
        }
        NetWork.getINetworkRx2().get(arrays[mUrlIndex])
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, ArrayList<LiveItemData>>() {
                    @Override
                    public ArrayList<LiveItemData> apply(ResponseBody responseBody) throws Exception {
                        String response = responseBody.string();
                        // A blank body or unparseable JSON yields null. RxJava 2 does not accept
                        // null items, so a null here reaches the error consumer and the next URL
                        // is tried.
                        ArrayList<LiveItemData> list = TextUtils.isEmpty(response) ? null : getListFromString(response);
                        /**
                         * 同步一遍到本地文件 (only a list that parses, so a bad answer keeps the cached one)
                         */
                        if (list != null && !list.isEmpty()) {
                            // Only a list that parses and is not empty is written, so a bad answer
                            // never replaces the cached copy.
                            FileUtil.writeDataToFile(DownPath, jsonFileName, response, true);
                        }
                        return list;
                    }
                })
                .delay(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<ArrayList<LiveItemData>>() {
                    @Override
                    public void accept(ArrayList<LiveItemData> liveItemData) throws Exception {
                        if (liveItemData != null) {
                            Log.i(TAG, "accept liveItemData.size()=" + liveItemData.size());
                        }
                        // The list is stored before countDown so that the waiting thread, which
                        // reads mLiveItemData after await returns, sees it; the latch provides
                        // that ordering.
                        mLiveItemData = liveItemData;
                        countDownLatch.countDown();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Advance first, then recurse, so each failure moves on by one URL until
                        // the bounds check ends the round.
                        mUrlIndex++;
                        getRemoteData();
                        Log.e(TAG, "Throwable accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Parses a JSON array into LiveItemData entries and returns null when Gson throws on malformed
     * input.
     */
    private ArrayList<LiveItemData> getListFromString(String data) {
        ArrayList<LiveItemData> retList = null;
        try {
            Gson gson = new Gson();
            retList = gson.fromJson(data, new TypeToken<ArrayList<LiveItemData>>() {
            }.getType());
        } catch (Exception e) {
        }
        return retList;
    }

    /**
     * Reports the menu as shown without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Page 1 lays out the user's collected apps plus one "add" slot. Any other value fills the
     * live tiles from mLiveItemData (loading the cache if needed) and starts a thread that
     * refreshes tile images whose update time changed.
     */
    @SuppressLint("NewApi")
    private void initData(int page) {
        InputStream inStream = null;
        if (page == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.add_collect_icon);
            mLauncherController = new LauncherController(LiveActivity.this);
            if (null != _allItem) {
                _allItem.clear();
            }
            _allItem = mLauncherController.LoadAllLiveCollectsAppData();
            // Example with three collects: slots 0 to 2 show the apps, slot 3 becomes the "add"
            // tile and slots 4 to 9 are hidden.
            for (int i = 0; i < MAX_BLOCK_NUM_PER_PAGE; i++) {
                AppItem appItem = new AppItem();
                if (_allItem != null && _allItem.size() > i) {
                    appItem = _allItem.get(i);
                    if (appItem != null) {
                        mMyUserButton[i].clearAnimation();
                        mMyUserButton[i].setIconBackgroundDrawable(null);
                        mMyUserButton[i].setVisibility(View.VISIBLE);
                        PackageManager pm = getPackageManager();
                        String name = "";
                        try {
                            // The label is looked up from the installed package; if the package is
                            // missing, the exception is logged and the tile text stays empty.
                            name = pm.getApplicationLabel(pm.getApplicationInfo(appItem._packageName, PackageManager.GET_META_DATA)).toString();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        mMyUserButton[i].setTextViewText(name);
                        mMyUserButton[i].setIconBackgroundDrawable(new BitmapDrawable(appItem._icon));
                        mMyUserButton[i].setTag(appItem);
                    }
                } else if (i == _allItem.size()) {
                    mMyUserButton[i].clearAnimation();
                    mMyUserButton[i].setVisibility(View.VISIBLE);
                    mMyUserButton[i].setIconBackgroundDrawable(drawable);
                    mMyUserButton[i].setTextViewText(getString(R.string.add_app));
                    // The "add" marker in _title is how the click listener tells this placeholder
                    // from a real app.
                    appItem._title = "add";
                    mMyUserButton[i].setTag(appItem);
                } else {
                    mMyUserButton[i].clearAnimation();
                    mMyUserButton[i].setIconBackgroundDrawable(drawable);
                    mMyUserButton[i].setVisibility(View.INVISIBLE);
                }
                mMyUserButton[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onClick: ");
                        AppItem appItem = (AppItem) v.getTag();
                        if (appItem != null) {
                            // The add tile opens the ShowAllApp picker with request 1000. The slot
                            // id and index are reset to 0 so that onActivityResult appends a new
                            // collect instead of replacing one.
                            if (appItem._title.equals("add")) {
                                Intent localIntent = new Intent(LiveActivity.this, ShowAllApp.class);
                                localIntent.putExtra("collect", true);
                                startActivityForResult(localIntent, 1000);
                                mliveCollectId = 0;
                                mliveCollectIndex = 0;
                            } else {
                                PackageManager packageManager = getPackageManager();
                                Intent intent = packageManager.getLaunchIntentForPackage(appItem._packageName);
                                if (intent != null)
                                    startActivity(intent);
                            }
                        }
                    }
                });

                // On key down, Delete removes the focused collect and Menu opens the picker to
                // replace it; any other key returns false so that normal handling continues.
                mMyUserButton[i].setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        int nKeyCode = event.getKeyCode();
                        AppItem appItem = (AppItem) v.getTag();
                        Log.d(TAG, "onKey: nKeyCode  " + nKeyCode);
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (nKeyCode) {
                                case KeyEvent.KEYCODE_DEL:
                                    if (appItem != null) {
                                        unCollectLiveItem(appItem);
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_MENU:
                                    if (appItem != null) {
                                        mliveCollectId = appItem._id;
                                        mliveCollectIndex = appItem._liveCollectIndex;
                                        Log.d(TAG, "onKey: mliveCollectId=" + mliveCollectId);
                                        Log.d(TAG, "onKey: mliveCollectIndex=" + mliveCollectIndex);
                                        // An id and index that are both 0 mean there is no stored
                                        // collect to replace, so the key is consumed without
                                        // opening the picker.
                                        if (mliveCollectId == 0 && mliveCollectIndex == 0) {
                                            return true;
                                        }
                                        Intent localIntent = new Intent(LiveActivity.this, ShowAllApp.class);
                                        localIntent.putExtra("collect", true);
                                        startActivityForResult(localIntent, 1000);
                                        return true;
                                    }
                                    break;
                            }
                        }
                        return false;
                    }

                });
            }
        } else {
            // Both branches resolve to the same file, because AppPath equals DownPath and
            // jsonFileName is "newLiveData.json".
            if (mLiveItemData == null) {
                String path = null;
                File local = new File(LiveJsonPath);
                if (local.exists()) {
                    path = LiveJsonPath;
                } else {
                    path = AppPath + "/newLiveData.json";
                }
                StringBuilder builder = new StringBuilder();
                String temp;
                try {
                    inStream = new FileInputStream(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                try {
                    temp = reader.readLine();
                    while (temp != null) {
                        builder.append(temp);
                        temp = reader.readLine();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                String result = builder.toString();
                Gson gson = new Gson();
                mLiveItemData = gson.fromJson(result, new TypeToken<ArrayList<LiveItemData>>() {
                }.getType());

            }
            packs = getPackageManager().getInstalledPackages(0);
            int index = 0;
            // In local mode the first two list entries are skipped; for example, button 0 takes
            // entry 2.
            if (is_forbidden_Area)
                index = 2;
            Log.d(TAG, "initData: is_forbidden_Area=" + is_forbidden_Area);

            for (int i = 0; i < mMyButton.length; i++) {
                mMyButton[i].setVisibility(View.VISIBLE);
                AppItem appItem = new AppItem();
                // The AppItem fields carry live data here: _className holds the download URL,
                // _isShow the expected version name and _iconPath the APK file name. openApp reads
                // them back in these roles.
                appItem._packageName = mLiveItemData.get(i + index).packagename;
                appItem._className = mLiveItemData.get(i + index).url;
                appItem._isShow = mLiveItemData.get(i + index).version;
                Log.e(TAG, "--------------------------------appItem._isShow-" + appItem._isShow);
                appItem._iconPath = mLiveItemData.get(i + index).filename;
                appItem._title = mLiveItemData.get(i + index).title;
                tempTitle = "";
                // If the package is installed, tempTitle ends up as the entry's title. Otherwise
                // it stays empty and is replaced by the "uninstalled" string, so the tile text
                // shows whether the app is installed.
                if (packs != null)
                    for (int j = 0; j < packs.size(); j++) {
                        PackageInfo p = packs.get(j);
                        if (p.packageName.equals(appItem._packageName)) {
                            tempTitle = p.applicationInfo.loadLabel(getPackageManager()).toString();
                            tempTitle = mLiveItemData.get(i + index).title;
                            appItem._title = tempTitle;
                        }
                    }
                if (tempTitle.equals(""))
                    tempTitle = getResources().getString(R.string.uninstalled);
                // The numeric tag becomes _liveIndex, which updateImg matches against a downloaded
                // image's tag.
                appItem._liveIndex = Integer.valueOf(mLiveItemData.get(i + index).tag.trim());
                mMyButton[i].setTag(appItem);
                mMyButton[i].setTextViewText(tempTitle);
                mMyButton[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tempButton = (MyCollectButton) v;
                        AppItem appItem = (AppItem) v.getTag();
                        if (appItem != null)
                            openApp(appItem, (MyCollectButton) v);
                    }
                });

            }
            // A background thread rereads the cached file and compares it with mLiveItemData by
            // tag. Where tagupdatetime differs, it downloads "<tag>.png", and on success swaps the
            // cached entry for the new one and rewrites the file, so the next comparison matches.
            // When mLiveItemData itself came from the cache, all times match and nothing is
            // downloaded. Looper.loop keeps the thread alive after the scan.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    String path = null;
                    path = AppPath + "/newLiveData.json";
                    StringBuilder builder = new StringBuilder();
                    String temp;
                    InputStream inStream = null;
                    try {
                        inStream = new FileInputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                    try {
                        temp = reader.readLine();
                        while (temp != null) {
                            builder.append(temp);
                            temp = reader.readLine();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    String result = builder.toString();
                    Gson gson = new Gson();
                    ArrayList<LiveItemData> retList = gson.fromJson(result, new TypeToken<ArrayList<LiveItemData>>() {
                    }.getType());
                    ArrayList<String> packname = new ArrayList<String>();
                    for (int i = 0; i < mLiveItemData.size(); i++) {
                        for (int j = 0; j < retList.size(); j++) {
                            if (retList.get(j).tag.trim().equals(mLiveItemData.get(i).tag.trim())) {

                                Log.e(TAG, "==========down img=" + retList.get(j).tag + "==" + retList.get(j).tagupdatetime+"=remote="+mLiveItemData.get(i).tag+"=="+mLiveItemData.get(i).tagupdatetime);
                                if (!retList.get(j).tagupdatetime.equals(mLiveItemData.get(i).tagupdatetime)) {
                                    Log.e(TAG, "==========down img11=" + retList.get(j).tagupdatetime+"remote=="+mLiveItemData.get(i).tagupdatetime);
                                    if(loadImageFromUrl(mLiveItemData.get(i).imgurl, mLiveItemData.get(i).tag + ".png", Integer.valueOf(mLiveItemData.get(i).tag.trim()), mLiveItemData.get(i))!=null){
                                        retList.remove(retList.get(j));
                                        retList.add(mLiveItemData.get(i));
                                        String json = gson.toJson(retList);
                                        writeLiveData(json);
                                    }
                                }
                            }
                        }
                    }
                    Looper.loop();
                }
            }.start();
        }
    }


    /**
     * Handles the picker result, which is request 1000 with result 1001. The chosen package is
     * found in Launcher._allItem. Either it is appended with the highest stored index plus one
     * (for example, 4 becomes 5), or it takes over the index of the slot picked with Menu while
     * that old item is un-collected. Page 1 is then rebuilt and the method returns after the first
     * match.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && 1001 == resultCode) {
            String packageName = data.getStringExtra("packageName");
            String appName = data.getStringExtra("appName");
            int count = Launcher._allItem.size();
            for (int i = 0; i < count; i++) {
                AppItem appItem = Launcher._allItem.get(i);
                if (appItem != null && appItem._packageName.equals(packageName)) {
                    AppItemDao itemDao = new AppItemDao(this);
                    int index = itemDao.getLiveCollectMaxSortIndex();
                    appItem._isliveCollect = true;
                    if (mliveCollectIndex == 0 && mliveCollectId == 0) {
                        appItem._liveCollectIndex = index + 1;
                        itemDao.update(appItem, appItem._id);
                    } else {
                        AppItem old = itemDao.getAppItemById(mliveCollectId);
                        Log.d(TAG, "onActivityResult: old" + old._liveCollectIndex);
                        Log.d(TAG, "onActivityResult: old" + old._isliveCollect);
                        if (old != null) {
                            old._isliveCollect = false;
                            old._liveCollectIndex = 0;
                        }
                        itemDao.update(old, mliveCollectId);
                        appItem._liveCollectIndex = mliveCollectIndex;
                        Log.e(TAG, "###########_moviesIndex=" + index);
                        itemDao.update(appItem, appItem._id);
                    }
                    itemDao.closeDatabase();
                    initData(1);
                    return;
                }
            }
        }

    }

    /**
     * Runs on the UI thread through _handleUpdateImg. It finds the tile whose _liveIndex equals
     * the tag, sets "<tag>.png" from IMAGE_PATH as its icon and focuses it. A missing file is only
     * logged.
     */
    public void updateImg(int nTag) {
        for (int i = 0; i < mMyButton.length; i++) {
            if (mMyButton[i] == null)
                continue;
            AppItem tappItem = (AppItem) mMyButton[i].getTag();
            Log.e(TAG, "======tappItem=" + tappItem);
            if (tappItem != null)
                if (tappItem._liveIndex == nTag) {
                    packs = getPackageManager().getInstalledPackages(0);
                    AppItem appItem = new AppItem();
                    try {
                        mMyButton[i].clearAnimation();
                        FileInputStream fis = new FileInputStream(IMAGE_PATH + "/" + nTag + ".png");
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        Drawable drawable = new BitmapDrawable(bitmap);
                        mMyButton[i].setIconBackgroundDrawable(drawable);
                        mMyButton[i].requestFocus();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

        }

    }

    /**
     * Back and Home finish the activity on key down. Their key-up events are consumed as well, so
     * the default handling does not act on them a second time.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                finish();
                return true;
            } else if (event.getKeyCode() >= KeyEvent.KEYCODE_0&& event.getKeyCode() <= KeyEvent.KEYCODE_DEL) {

            }

        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    event.isCanceled();
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    event.isCanceled();
                    return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Checks whether the current locale's language code ends with "en".
     */
    private boolean isEn() {
        Configuration config = getResources().getConfiguration(); // 获取设置的配置信息
        Locale locale = config.locale;
        if (locale.getLanguage().endsWith("en"))
            return true;

        return false;
    }

    /**
     * 得到版本号
     */
    public String getVersion(String packagename) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packagename, 0);
            String version = info.versionName;
            if (version != null && version.length() > 0) {
                return version;
            } else {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Launches the app only when it has a launch intent and its installed version equals the
     * expected version held in _isShow. Otherwise it shows a horizontal progress dialog and, on a
     * new thread, downloads the APK from _className into DownPath + _iconPath and installs it.
     */
    @SuppressLint("NewApi")
    private void openApp(AppItem appItem, MyCollectButton mMyButton) {
        boolean isTagItem = true;
        Intent intent = null;

        String vesion = "";
        if (isTagItem) {
            PackageManager packageManager = getPackageManager();
            intent = packageManager.getLaunchIntentForPackage(appItem._packageName);
            vesion = getVersion(appItem._packageName);
            Log.e(TAG, "=============intent=" + intent);

        }
        Log.d(TAG, "===vesion=" + vesion);
        Log.e(TAG, "=============appItem._isShow=" + appItem._isShow);
        if (intent != null && vesion.equals(appItem._isShow)) {
            startActivity(intent);

        } else {

            try {
                progressDialog = new ProgressDialog(this);
                DownedFileLength = 0;
                progressDialog.setTitle(getResources().getString(R.string.downloadtips));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 进度条样式
                progressDialog.setProgressNumberFormat("%1d kb/%2d kb");
                progressDialog.getWindow().setLayout(500, 400);
                isCancel = false;
                // Not cancelable by touch; Back is handled by onKeyListener, which dismisses the
                // dialog and nulls the field, and the download loop stops when it sees the null.
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(onKeyListener);
                progressDialog.show(); // 显示进度条
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "=============url=" + appItem._className + " ##appItemid=" + appItem._id);
            new Thread() {

                @Override
                public void run() {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    BufferedInputStream bis = null;
                    File file = null;
                    file = new File(DownPath + appItem._iconPath);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        URL url = new URL(appItem._className);// 打开连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(10000);
                        is = conn.getInputStream();
                        fos = new FileOutputStream(file);
                        bis = new BufferedInputStream(is);
                        byte[] buffer = new byte[1024];
                        int len;
                        int total = 0;

                        // Progress advances only while below the reported length. For example,
                        // with a length of 3000 and 1024-byte reads, progress shows 1024, 2048 and
                        // then 3072, after which it stops growing.
                        FileLength = conn.getContentLength();
                        progressDialog.setMax(FileLength);
                        Log.e(TAG, "============================================##FileLength=" + FileLength);
                        while ((len = bis.read(buffer)) != -1) {

                            fos.write(buffer, 0, len);
                            if (DownedFileLength < FileLength) {
                                DownedFileLength = DownedFileLength + len;
                                if (progressDialog != null) {
                                    progressDialog.setProgress(DownedFileLength);
                                } else {
                                    Log.d(TAG, "*****************   progressDialog==numm             break******************");
                                    break;
                                }
                            }
                            total += len;
                        }

                        Log.e(TAG, "===isCancel=" + isCancel);
                        // A null dialog here means the user pressed Back, so install is skipped.
                        // On failure, what=1 produces the failure toast; on success, the install
                        // method posts the success message itself.
                        if (progressDialog != null) {
                            isSuccess = installApkFromLocalPath(mMyButton, appItem, appItem._iconPath);

                            if (isSuccess) {
                                Log.d(TAG, "---------isSuccess==true------------");
                                progressDialog.dismiss();
                            } else {
                                Log.d(TAG, "-------------isSuccess==false------------");
                                if (_handlersucess != null) {
                                    Log.d(TAG, "isSuccess==false    and    _handlersucess != null");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    _handlersucess.sendMessage(msg);
                                }
                            }

                        } else {
                            Log.e(TAG, " + progressDialog==null");
                        }


                    } catch (MalformedURLException e) {
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        e.printStackTrace();
                    } catch (IOException e) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        e.printStackTrace();
                    } finally {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                }
            }.start();
        }
    }

    /**
     * Skipped while the activity is finishing. Nulling the field is the signal the download thread
     * checks to stop copying.
     */
    public void dismissDialog() {
        if (this.isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns false in both branches, so the dialog's own key handling still runs after Back sets
     * isCancel.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                isCancel = true;
                dismissDialog();
                Log.e(TAG, "===isCancel11=" + isCancel);
                return false;
            } else {
                return false;
            }
        }
    };

    /**
     * Built during construction on the main thread, so messages are handled on the UI thread.
     * what=0 means success: the button in msg.obj gets tempTitle and a success toast is shown. Any
     * other value shows the failure toast.
     */
    private final Handler _handlersucess = new Handler() {

        public void handleMessage(Message msg) {
            final int nMsg = msg.what;
            MyCollectButton mMyButton = (MyCollectButton) msg.obj;
            if (nMsg == 0) {
                if (mMyButton != null && !tempTitle.equals("")) {
                    Log.e(TAG, "-------------------------------tempTitle=" + tempTitle);
                    mMyButton.setTextViewText(tempTitle);
                }
                showMessage(true);
            } else {
                showMessage(false);
            }
        }
    };

    /**
     * Turns a finished image download (what=0 with the LiveItemData in obj) into an updateImg call
     * on the UI thread.
     */
    private final Handler _handleUpdateImg = new Handler() {

        public void handleMessage(Message msg) {
            final int nMsg = msg.what;
            final LiveItemData mtLiveItemData = (LiveItemData) msg.obj;
            if (nMsg == 0) {
                Log.e(TAG, "====_handleUpdateImg===mtLiveItemData=" + mtLiveItemData);
                if (mtLiveItemData != null) {
                    updateImg(Integer.valueOf(mtLiveItemData.tag.trim()));
                }
            }
        }
    };


    /**
     * Shows a centered long toast for the result of an install.
     */
    public void showMessage(boolean issucess) {
        if (issucess) {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.installfinish, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.installfail, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Overwrites newLiveData.json with the given JSON through a 1 KB copy loop; IO errors are only
     * logged.
     */
    private void writeLiveData(String jsonData) {
        String path = AppPath + "/newLiveData.json";
        try {
            BufferedReader reader = new BufferedReader(new StringReader(jsonData));
            BufferedWriter writer = new BufferedWriter(new FileWriter(path));
            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, len);
            }
            writer.flush();
            writer.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same copy as writeLiveData, but into newAllData.json.
     */
    private void writeData(String jsonData) {
        String path = AppPath + "/newAllData.json";
        try {
            BufferedReader reader = new BufferedReader(new StringReader(jsonData));
            BufferedWriter writer = new BufferedWriter(new FileWriter(path));
            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, len);
            }
            writer.flush();
            writer.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runtime permission requests exist only from API 23, so earlier versions skip the check.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkInstallPermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.INSTALL_PACKAGES);
            if (checkInstallPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INSTALL_PACKAGES}, RequestPermissionType.REQUEST_CODE_ASK_INSTALL_PACKAGES);
            } else {
                Log.d(TAG, "requestPermission: INSTALL_PACKAGES is granted");
            }
        }

    }

    /**
     * Handles only the install-permission request code; a denial shows a short toast, and other
     * codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionType.REQUEST_CODE_ASK_INSTALL_PACKAGES:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "onRequestPermissionsResult: granted!");
                } else { // Permission Denied
                    Toast.makeText(LiveActivity.this, "Install  " + "Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs pm install with -r to replace an existing package, an installer name and user 0. It
     * waits for the exit, then reads stdout and stderr. Success is judged only by stderr not
     * containing "Failure"; an exception leaves the result false.
     */
    public boolean install(String apkPath) {
        boolean result = false;
        DataOutputStream os = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        Log.d(TAG, "install: apkPath=" + apkPath);

        try {
            Process process = Runtime.getRuntime().exec("pm install -i com.garveren.mylauncher3 --user 0  -r " + apkPath + "\n");
            Log.d(TAG, "install: 1111");
            os = new DataOutputStream(process.getOutputStream());
            Log.d(TAG, "install: 2222");
            process.waitFor();
            String msg = "";
            String line;
            // 读取安装状态
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String outputmsg = "";
            while ((line = successResult.readLine()) != null) {
                outputmsg += line;
            }
            Log.d(TAG, "install: outputmsg " + outputmsg);
            while ((line = errorResult.readLine()) != null) {
                msg += line;
            }
            Log.d(TAG, "install msg is " + msg);
            // 如果不含“Failure”则认为安装成功
            if (!msg.contains("Failure")) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            Log.e("TAG", e.getMessage(), e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }

                if (errorResult != null) {
                    errorResult.close();
                }

                if (successResult != null) {
                    successResult.close();
                }
            } catch (IOException e) {
                Log.e("TAG", e.getMessage(), e);
            }
        }
        return result;

    }

    /**
     * Collects the non-blank stdout lines of a process into a list until setOver is called and the
     * stream is exhausted. Callers start it before waitFor, then call setOver and join before
     * reading getStream.
     */
    class WatchThread extends Thread {

        Process p;
        ArrayList<String> stream;
        volatile boolean over;

        public WatchThread(Process process) {
            this.p = process;
            this.over = false;
            stream = new ArrayList<String>();
        }

        @Override
        public void run() {

            Scanner br = null;
            try {
                if (p == null) {
                    return;
                }
                br = new Scanner(p.getInputStream());
                String tempStream = null;
                // The inner loop blocks in hasNextLine until output arrives and ends at end of
                // stream; the outer check lets setOver stop the thread.
                while (p != null && over == false) {
                    while (br.hasNextLine()) {
                        tempStream = br.nextLine();
                        if (tempStream.trim() != null && !tempStream.trim().equals("")) {
                            stream.add(tempStream);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setOver(boolean over) {
            this.over = over;
        }

        public ArrayList<String> getStream() {
            return stream;
        }

    }

    /**
     * Installs an APK downloaded for an AllItemData. When the first output line is "Success", it
     * updates newAllData.json by replacing the entry with the same package or appending it, then
     * deletes the APK. Exceptions return false.
     */
    public boolean installApkFromLocalPath(AllItemData remoteAllItemData) {
        Log.d(TAG, "installApkFromLocalPath: AllItemData");
        File file = new File(DownPath + remoteAllItemData.filename);
        Log.d(TAG, "installApkFromLocalPath:AllItemData " + file.getPath());
        boolean value = false;
        try {

            Process process = Runtime.getRuntime().exec("pm install -i com.garveren.mylauncher3 --user 0  -r " + file.getPath());
            WatchThread wt = new WatchThread(process);
            wt.start();

            process.waitFor();
            // The watcher reads the output to its end before the list is read.
            wt.setOver(true);
            wt.join();
            ArrayList<String> commandStream = wt.getStream();

            if (commandStream.size() > 0 && commandStream.get(0).equals("Success")) {

                String temp;
                StringBuilder builder;

                String path = AppPath + "/newAllData.json";
                builder = new StringBuilder();
                InputStream inStream = new FileInputStream(path);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                temp = reader.readLine();
                while (temp != null) {
                    builder.append(temp);
                    temp = reader.readLine();
                }
                String result = builder.toString();
                Gson gson = new Gson();
                ArrayList<AllItemData> retList = gson.fromJson(result, new TypeToken<ArrayList<AllItemData>>() {
                }.getType());
                ArrayList<String> packname = new ArrayList<String>();
                for (int j = 0; j < retList.size(); j++) {
                    packname.add(retList.get(j).packagename.trim());
                }
                // The package names are trimmed before this membership test.
                if (packname.contains(remoteAllItemData.packagename)) {
                    for (int k = 0; k < retList.size(); k++) {
                        if (retList.get(k).packagename.equals(remoteAllItemData.packagename)) {
                            Log.e(TAG, "====remoteAllItemData=" + remoteAllItemData.packagename);
                            retList.remove(retList.get(k));
                            retList.add(remoteAllItemData);
                            String json = gson.toJson(retList);
                            writeData(json);
                        }
                    }

                } else {
                    Log.e(TAG, "====remoteAllItemData new =" + remoteAllItemData.packagename);
                    retList.add(remoteAllItemData);
                    String json = gson.toJson(retList);
                    writeData(json);
                }

                // Deletes the installed APK through a shell rm and waits for it to finish.
                Process delprocess = Runtime.getRuntime().exec("rm  -r  " + file.getPath());
                delprocess.waitFor();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return value;

    }

    /**
     * Installs the APK at DownPath + apkname. On a first output line of "Success", it deletes the
     * file, returns true, refreshes the package list and posts what=0 with the tile so that its
     * title is updated. The process is destroyed in every case.
     */
    public boolean installApkFromLocalPath(MyCollectButton tMyButton, AppItem appItem, String apkname) {
        Log.d(TAG, "installApkFromLocalPath MyCollectButton  AppItem String");
        File file = new File(DownPath + apkname);
        boolean value = false;
        Process process = null;
        try {
            Log.d(TAG, "installApkFromLocalPath: file.getPath()=" + file.getPath());
            process = Runtime.getRuntime().exec("pm install -i com.garveren.mylauncher3 --user 0  -r " + file.getPath() + "\n");
            WatchThread wt = new WatchThread(process);
            wt.start();
            process.waitFor();
            // The watcher reads the output to its end before the list is read.
            wt.setOver(true);
            wt.join();
            ArrayList<String> commandStream = wt.getStream();

            if (commandStream.size() > 0 && commandStream.get(0).equals("Success")) {
                Process delprocess = Runtime.getRuntime().exec("rm -r  " + file.getPath());
                delprocess.waitFor();
                value = true;
                Log.e(TAG, "==========success==========");
                if (_handlersucess != null) {
                    packs = getPackageManager().getInstalledPackages(0);
                    tempTitle = appItem._title;
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = tMyButton;
                    _handlersucess.sendMessage(msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (process != null)
                process.destroy();
        }
        return value;

    }

    /**
     * Downloads the APK for an AllItemData on a new thread into DownPath + filename, then installs
     * it through the AllItemData overload. Failures are only logged.
     */
    public void installAllData(final AllItemData _remoteAllItemData) {
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                File file = null;
                file = new File(DownPath + _remoteAllItemData.filename);

                try {
                    URL url = new URL(_remoteAllItemData.url);// 打开连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    is = conn.getInputStream();
                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;

                    FileLength = conn.getContentLength();

                    while ((len = bis.read(buffer)) != -1) {

                        fos.write(buffer, 0, len);
                        if (DownedFileLength < FileLength) {
                            DownedFileLength = DownedFileLength + len;
                        }
                        total += len;
                    }

                    Log.e(TAG, "===isCancel=" + isCancel);
                    isSuccess = installApkFromLocalPath(_remoteAllItemData);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Needs a Content-Length header and returns null when it is -1. It copies the body both into a
     * byte array of that size and into the private file imgName, posts the UI update, then returns
     * the decoded bitmap. For example, a length of 2048 arrives as four 512-byte reads. An
     * IOException yields null.
     */
    public Bitmap loadImageFromUrl(String imgurl, String imgName, int nTag, LiveItemData tLiveItemData) {
        Log.e("", "====imgurl=" + imgurl + "imgName=" + imgName);
        URL url;
        FileOutputStream outputStream = null;
        InputStream is = null;
        try {

            url = new URL(imgurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            is = conn.getInputStream();
            int length = conn.getContentLength();
            if (length == -1) {
                return null;
            }
            byte[] imgData = new byte[length];
            byte[] buffer = new byte[512];
            int readLen = 0;
            int destPos = 0;
            outputStream = openFileOutput(imgName, Context.MODE_PRIVATE);
            while ((readLen = is.read(buffer)) > 0) {
                // System.arraycopy 表示本地缓存数组copy到返回值里面
                System.arraycopy(buffer, 0, imgData, destPos, readLen);
                destPos += readLen;
                // 写数据
                outputStream.write(buffer, 0, readLen);
            }
            Message msg = new Message();
            msg.what = 0;
            msg.obj = tLiveItemData;
            // The message is posted before decoding, so the tile reloads from the file just
            // written.
            _handleUpdateImg.sendMessage(msg);

            Bitmap bt = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            return bt;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null || outputStream != null) {
                try {
                    outputStream.close();
                    is.close();
                } catch (Exception e) {
                }
            }

        }

        return null;
    }

    /**
     * Confirmation dialog: on OK, the focused live tile's item has _liveIndex set to 0 and saved,
     * and initData(0) rebuilds the live tiles; Cancel only closes the dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认取消收藏吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                for (int i = 0; i < mMyButton.length; i++) {
                    if (mMyButton[i].isFocused()) {
                        if (_allItem.size() > i) {
                            AppItem appItem = _allItem.get(i);
                            appItem._liveIndex = 0;
                            AppItemDao itemDao = new AppItemDao(LiveActivity.this);
                            itemDao.update(appItem, appItem._id);
                            itemDao.closeDatabase();
                            initData(0);
                            break;
                        }
                    }

                }
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Clears the collect flag and slot index, saves them, and rebuilds page 1 so the tile
     * disappears and the add slot moves up.
     */
    private void unCollectLiveItem(AppItem appItem) {
        if (appItem != null) {
            appItem._isliveCollect = false;
            appItem._liveCollectIndex = 0;
            AppItemDao itemDao = new AppItemDao(this);
            itemDao.update(appItem, appItem._id);
            itemDao.closeDatabase();
            initData(1);
        }
    }

    /**
     * Closes the loading dialog so that it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDialog();
    }

    /**
     * Reuses an existing dialog and builds a new one only after closeDialog has nulled it.
     */
    private void showDialog() {
        if (null == mMaterialDialog)
            mMaterialDialog = FuncUtil.createMaterialDialog(this, getResources().getString(R.string.process_dialog_loading_mes));
        mMaterialDialog.show();
    }

    private void closeDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
    }

    /**
     * Called by CollectFragment. It records the page and index, then reloads the collects in the
     * background; initCollectViewRunnable uses both values when it rebuilds the pager.
     */
    @Override
    public void update(int page, int index) {
        Log.d(TAG, "update: page " + page);
        current_page = page;
        current_index = index;
        mExecutor.execute(getLocatData);
    }
}
