package com.garveren.mylauncher3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.garveren.blockview.BaseViewPage;
import com.garveren.blockview.ChildInfo;
import com.garveren.blockview.HomeViewPage;
import com.garveren.blockview.OtherViewPage;
import com.garveren.blockview.PagerMove;
import com.garveren.business.DataManager;
import com.garveren.business.IEDataManager;
import com.garveren.business.IpRestrict;
import com.garveren.business.MacRestrict;
import com.garveren.business.ModelRestrict;
import com.garveren.business.RestrictManager;
import com.garveren.collectApp.CollectActivity;
import com.garveren.controller.LauncherController;
import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.model.iedata.Data;
import com.garveren.model.iedata.IEDataJson;
import com.garveren.model.iedata.IEdata;
import com.garveren.network.NetWork;
import com.garveren.recenttasks.SelectPicPopupWindow;
import com.garveren.util.DebugUtil;
import com.garveren.util.DownItemData;
import com.garveren.util.DownMarketData;
import com.garveren.util.FuncUtil;
import com.garveren.util.SystemInfoUtil;
import com.garveren.utils.ADUtil;
import com.garveren.utils.AppFileUtil;
import com.garveren.utils.MaterialDialogUtil;
import com.garveren.utils.PacketUtils;
import com.garveren.utils.ThreadPool.ThreadPoolManager;
import com.garveren.widget.BarOrint.BarOrintCallBack;
import com.garveren.widget.BarOrint.BarOrintCallBackMessage;
import com.garveren.widget.BarOrint.BarOrintManeger;
import com.tencent.bugly.beta.Beta;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Launcher Main Interface.
 */

@RuntimePermissions
public class BaseLauncher extends RxActivity implements View.OnClickListener, PagerMove, BarOrintCallBack {

    /**
     * Period between advertisement refreshes in initAD, counted in mTimeUnit (seconds); the first
     * tick comes after an initial delay of 5 instead of this value.
     */
    private static final long TIME_PERIOD = 60;
    /**
     * Every app item returned by LauncherController.LoadCustomAppData, in that order. bindCategory
     * splits it into pages, and being static lets BootReceiver reload it after a package change
     * without holding an activity.
     */
    public static ArrayList<AppItem> _allItem;
    /**
     * The subset of _allItem whose _appType is not 1, rebuilt in the same order after each reload;
     * shortcut-key lookups, the clear-all-keys dialog and BootReceiver's duplicate-key check walk
     * this list.
     */
    public static ArrayList<AppItem> _allsortItem;
    /**
     * Set to the newest instance by initVariable; the static receivers, the Rx callbacks and the
     * helper objects created here reach the activity through it.
     */
    public static BaseLauncher mLauncher = null;
    /**
     * Within this class it is only written to the log in dispatchKeyEvent.
     */
    public static State mState = State.WORKSPACE;
    /**
     * Page number restored from the saved instance state, 0 on a fresh start. bindCategory reads
     * it when it rebuilds the pager, to pick the highlighted top button and the page to scroll to.
     */
    public static int savedPagerNum = 0;
    // launcher controller.
    static LauncherController _launcherController;
    /**
     * Horizontal scale against a 1280-pixel-wide layout, set by getDisplayScale. For a 1920-wide
     * display it is 1.5, so the 55-unit network icon in initViews becomes (int) 82.5 = 82 pixels
     * with a 75-pixel right margin.
     */
    public static float g_fscale = 1;
    public static String mLanguage; // 语言选择
    public static String mCountry; // 国家选择
    /**
     * Read by the delayed step in initAppItems; only when it is true does that step reload the
     * items or rebind the pages.
     */
    public static boolean _isChangeCategy = false;
    /**
     * Set on an io thread in initAppItems when SystemInfoUtil reports a first start; BootReceiver
     * then also disables the boot receiver of each newly installed package.
     */
    private static boolean _bIsFirstStart = false;
    /**
     * Default shared preferences, holding the stored version code under version and the
     * per-version live-notice flags that callOK writes.
     */
    public static SharedPreferences prefs;
    /**
     * Count of top category buttons. topButton has exactly this many entries, so page numbers past
     * the last button are clamped to topCategoryNum - 1 before a button is highlighted.
     */
    private static final int topCategoryNum = 2;
    /**
     * Set by mLongPressRunnable when OK is held past the long-press timeout; the following OK
     * key-up sees it, clears it and skips the short-press action.
     */
    private static boolean bLongPressKey = false;
    protected static final String TAG = "BaseLauncher";
    /**
     * Main-thread handler that applies banner and block-image updates to the home page; it also
     * runs the long-press runnable and the delayed upgrade check.
     */
    protected BlockImageUpdateHandler mBlockImageUpdateHandler;
    /**
     * Model restriction state filled by RestrictManager when the network connects; its
     * isRestricted() gates the digit key sequence in dispatchKeyEvent and several branches of
     * callOK.
     */
    protected ModelRestrict mModelRestrict;
    /**
     * Set when a digit key goes down, so that the restriction check in dispatchKeyEvent handles
     * that key; only that check clears it again.
     */
    boolean is_need_to_handle;
    @BindView(R.id.iv_left_arrow)
    ImageView iv_left_arrow;
    @BindView(R.id.iv_right_arrow)
    ImageView iv_right_arrow;
    @BindView(R.id.barnet)
    ImageView ivBarnet;
    /**
     * Subscription of the repeating advertisement timer; DisposeAD cancels it before a new timer
     * starts and in onDestroy.
     */
    Disposable mADDisposable;
    /**
     * Arrow visibility chosen in onPageSelected. It is kept because a drag hides both arrows, and
     * onPageScrollStateChanged restores these values when the page settles.
     */
    boolean iv_left_arrow_show;
    boolean iv_right_arrow_show;
    /**
     * The app's private files directory, where IEData.json is read by getLocalIeData and written
     * by writeData.
     */
    private String AppFilePath;
    /**
     * Set by getLanguageType: 1 for en, 2 for zh, 3 for zh in TW or HK and for every unlisted
     * language, 4 for ja, 5 for ko. initData uses it to pick the url_* field of each image block
     * and passes it to the download.
     */
    private int languagetype;
    /**
     * Dialog shown while the network is down. It is rebuilt on each disconnect event and dismissed
     * on reconnect and in onDestroy.
     */
    private MaterialDialog mNetworkDisconnectedDialog;
    private ExecutorService mBackgroundExecutorService = ThreadPoolManager.getInstance().getBackgroundExecutorService();
    /**
     * Popup menu shown by mLongPressRunnable; its dismiss listener gives focus back to the current
     * page.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * Argument -- Page size.
     */
    private int _curPagerSize = 0;
    /**
     * Argument -- current pager.
     */
    protected BaseViewPage _curPager = null;
    /**
     * Argument - IEData.json.
     */
    protected List<DownItemData> mIEDownItemData = null;
    /**
     * Argument -- HomePager LIST.
     */
    private ArrayList<BaseViewPage> _lstHomePager = new ArrayList<>();
    /**
     * Argument -- home data
     */
    public ArrayList<ArrayList<AppItem>> _allAppItemList = new ArrayList<ArrayList<AppItem>>();

    /**
     * Guards the one-time creation of ADUtil on the first timer tick; volatile because the ticks
     * arrive on io threads.
     */
    private volatile boolean isADPicShowed = false;
    private ADUtil mADUtil;
    /**
     * Receives ACTION_CLOSE_SYSTEM_DIALOGS to detect the Home key; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver mHomeKeyEventReceiver = new HomeKeyEventBroadCastReceiver();
    Context context = null;
    /**
     * Argument -- current pager num.
     */
    int _curPagerNum = 0;
    /**
     * Argument -- move pager index.
     */
    int mcurPageIndex = 0;

    /**
     * The two items recorded by moveAndSwitchDataNext or moveAndSwitchDataPre, whose sort indexes
     * startMovePage then swaps.
     */
    AppItem _lastAppItem = null;
    AppItem _curAppItem = null;
    /**
     * Argument -- last pager.
     */
    BaseViewPage _lastPager = null;
    /**
     * Argument -- click the ui.
     */
    private boolean bIsMouseDown = false;
    /**
     * True while focus sits in the menu bar after moveDown; every path that returns focus to the
     * page grid sets it back to false.
     */
    boolean _isMoveDown = false;
    /**
     * Argument -- has new version?
     */
    boolean isNewVersion = false;
    /**
     * Set on the first F1 key-down. onKeyLongPress clears it so that the following key-up does not
     * also open MoonsSettings.
     */
    private boolean shortPress;
    /**
     * When true, a page scroll or an item click resets the menu bar and returns focus to the page
     * grid.
     */
    private boolean mAreMenusShowing = false;
    /**
     * Passed to BarOrintManeger whenever focus moves between menu bars.
     */
    private boolean _isHomePage = false;
    ArrayList<DownMarketData> mDownMarketData = null;
    /**
     * The two top category buttons. initViews gives them the ids 0 and 1, so a clicked button's id
     * is also its page index.
     */
    private Button[] topButton = null;
    private ViewPager mPager;
    /**
     * Bundle key under which onSaveInstanceState stores the current page number.
     */
    private String Key_Int = "key_int";
    /**
     * Set in processSharedPreferencesData when the stored country or language differs from the
     * current one, which includes the first run because both are read back as "none". initData
     * then downloads every image block again.
     */
    boolean isDifferentLanguage = false;

    /**
     * Whether the live-channel notice is still to be shown for the current version code; it is
     * read and written under the key showLiveDialog followed by that code.
     */
    protected boolean isshowLiveDialog = false;  //判断是否在当前版本下显示过电视频道说明框
    /**
     * These three flags decide which RestrictManager fetches start on each network connect.
     * configFunctions runs in onCreate before the network listener exists, so an override there
     * can change them.
     */
    protected boolean isModelRestrict = true;   //拉取Block配置判断是否是机顶盒屏蔽的model
    protected boolean isMacRestrict = true;
    protected boolean isIPRestrict = true;

    /**
     * Handles clicks reported by the bar manager. A ViewOnClick returns focus to the page grid:
     * the scale animation of the current page stops and mCurFocusPageIndex goes back to 0.
     */
    @Override
    public void callBack(BarOrintCallBackMessage msg) {
        switch (msg) {
            case ViewSettingOnclick:
                if (!_isMoveDown) {
                    moveDown();
                }
            case ViewOnClick:
                _isMoveDown = false;
                if (_curPager != null) {
                    _curPager.stopScaleAnimation();
                }
                mCurFocusPageIndex = 0;
                break;
        }
    }

    /**
     * Make functions.
     */
    protected void configFunctions() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the current page number is saved; onCreate reads it back into savedPagerNum.
        outState.putInt(Key_Int, _curPagerNum);
    }

    /**
     * 缩放比例相同初始化窗口大小
     */

    private void getDisplayScale() {
        // Only the display width is used, so heights are scaled by the same factor. The fallback
        // to 1 keeps sizes usable if the width reads as zero.
        Display mDisplay = getWindowManager().getDefaultDisplay();
        g_fscale = (float) (mDisplay.getWidth() / 1280.);
        if (g_fscale <= 0) {
            g_fscale = 1;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate: ");

        // The title feature has to be requested before setContentView, which is why the window
        // setup comes first and the view binding after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /**
         * Binding Viewss
         */
        setContentView(R.layout.activity_main);
        /**
         * ButterKnife bind to UI
         */
        ButterKnife.bind(this);
        // getDisplayScale has to run before initViews, which sizes the network icon with g_fscale.
        // initVariable sets mLauncher, the handler and the files path that the later steps use.
        getDisplayScale();
        initVariable();
        /**
         * Binding the DialogUtil
         */
        MaterialDialogUtil.getInstance().init(this);

        // 处理系统语言 参数更新设置
        processSharedPreferencesData();

        // configFunctions runs before initNetWorkReceiver, so an override can change the
        // restriction flags before the first connect event reads them.
        configFunctions();

        // savedPagerNum has to be set before the first bindCategory run, which reads it to restore
        // the page.
        if (savedInstanceState != null) {
            savedPagerNum = savedInstanceState.getInt(Key_Int);
        } else {
            savedPagerNum = 0;
        }
        /**
         * Start boot.
         */
        bootAppOnStart();

        // isNewVersion was decided by processSharedPreferencesData a few steps earlier, so this
        // call knows whether the version code grew.
        AppFileUtil.getInstance().processJsonFile(isNewVersion);

        /**
         * init sth.
         */
        initAppItems();
        // initAppItems only starts background work. Its page building reaches the main thread
        // through a posted callback, and that callback cannot run until onCreate returns, so
        // mPager and topButton from initViews already exist when it does.
        initViews();
        /**
         * Init Network Receiver.
         */
        initNetWorkReceiver();

        // High-priority receiver for the close-system-dialogs broadcast;
        // HomeKeyEventBroadCastReceiver reads the broadcast's reason extra to recognise the Home
        // key.
        IntentFilter HomeKeyfilter = new IntentFilter();
        HomeKeyfilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        HomeKeyfilter.setPriority(1000);
        registerReceiver(mHomeKeyEventReceiver, HomeKeyfilter);

        checkPermission();
    }

    /**
     * Hands the result to the PermissionsDispatcher helper for this class, which calls
     * needWriteExternalStorage when the permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseLauncherPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called once the storage permission is granted; it only writes a log line.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void needWriteExternalStorage() {
        Log.d(TAG, "needWriteExternalStorage: ");
    }

    /**
     * Shown by PermissionsDispatcher when a rationale is due; the positive button continues the
     * system permission request and the negative one cancels it.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationForWriteExternalStorage(final PermissionRequest request) {
        Log.d(TAG, "showRationForWriteExternalStorage: ");

        new MaterialDialog.Builder(this)
                .title("title")
                .content("content")
                .negativeText("no")
                .positiveText("yes")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.proceed();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                request.cancel();
            }
        }).show();
    }

    private void checkPermission() {
        Log.d(TAG, "checkPermission: ");
        // Runtime permission requests exist from API 23. On older releases the manifest grant
        // applies and no request is made.
        if (Build.VERSION.SDK_INT >= 23) {
            BaseLauncherPermissionsDispatcher.needWriteExternalStorageWithPermissionCheck(this);
        }
    }

    /**
     * Sets the references every later step relies on: mLauncher for the static and Rx callbacks,
     * the files path for IEData.json, the handler, and the empty weburl list that callOK reads.
     */
    private void initVariable() {
        mLauncher = this;
        context = this;
        mDownMarketData = null;
        AppFilePath = getFilesDir().getPath();
        mModelRestrict = new ModelRestrict();
        mBlockImageUpdateHandler = new BlockImageUpdateHandler(this);
        mIEDownItemData = new ArrayList<>();
    }


    /**
     * 初始化网络状态监听函数
     */
    @SuppressLint("CheckResult")
    private void initNetWorkReceiver() {
        // Connectivity is observed on an io thread and handled on the main thread.
        // distinctUntilChanged drops a repeat of an equal Connectivity value, and the lifecycle
        // binding ends the stream with the activity. Each CONNECTED event dismisses the offline
        // dialog, updates the network icon, starts the enabled restriction fetches, schedules an
        // upgrade check and restarts the advertisement timer; each DISCONNECTED event shows the
        // dialog and the offline icon.
        ReactiveNetwork.observeNetworkConnectivity(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivity) {
                        if (connectivity.getState().equals(NetworkInfo.State.CONNECTED)) {

                            dismissNetworkDisconnectedDialog();

                            // Ethernet always shows one icon; Wi-Fi picks one of four icons by
                            // signal strength, and other connection types leave the icon
                            // unchanged.
                            if (connectivity.getType() == ConnectivityManager.TYPE_ETHERNET) {
                                ivBarnet.setImageResource(R.drawable.netconnect);
                            } else if (connectivity.getType() == ConnectivityManager.TYPE_WIFI) {
                                // Wifi signal change
                                WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(
                                        Context.WIFI_SERVICE);
                                if (mWifiManager != null) {
                                    WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                                    // calculateSignalLevel maps the RSSI onto levels 0 to 4;
                                    // levels 0 and 1 share the weakest icon, so four icons cover
                                    // five levels.
                                    int levels = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                                    switch (levels) {
                                        case 0:
                                        case 1:
                                            ivBarnet.setImageResource(R.drawable.wifi1);
                                            break;
                                        case 2:
                                            ivBarnet.setImageResource(R.drawable.wifi2);
                                            break;
                                        case 3:
                                            ivBarnet.setImageResource(R.drawable.wifi3);
                                            break;
                                        case 4:
                                            ivBarnet.setImageResource(R.drawable.wifi4);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            if (isModelRestrict) {
                                new RestrictManager(mModelRestrict).getData(); //拉取block关闭配置信息
                            }
                            DataManager.getInstance().loadPassword();

                            if (isMacRestrict) {
                                new RestrictManager(new MacRestrict(mLauncher)).getData(); //拉取Mac关闭配置信息
                            }
                            if (isIPRestrict) {
                                new RestrictManager(new IpRestrict(mLauncher)).getData(); //拉取Ip关闭配置信息
                            }
                            //bugly 检查升级
                            mBlockImageUpdateHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs five seconds after the connect event on the main-thread
                                    // handler, so the upgrade check does not compete with the
                                    // fetches started just above.
                                    Beta.checkUpgrade(false, false);
                                }
                            }, 5000);

                            initAD();

                        } else if (connectivity.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                            showNetworkDisconnectedDialog();
                            ivBarnet.setImageResource(R.drawable.netconnectun);
                        }

                        Log.d(TAG, "initNetWorkReceiver(): " + connectivity.toString());
                    }
                });
    }

    /**
     * Cancels the advertisement timer if it is still running; it is called before every restart
     * and from onDestroy.
     */
    private void DisposeAD() {
        if (mADDisposable != null && !mADDisposable.isDisposed()) {
            Log.i(TAG, "initAD():  mADDisposable.dispose()");
            mADDisposable.dispose();
        }
    }

    /**
     * start Advertisement -- per 60s/1min.
     */

    private TimeUnit mTimeUnit = TimeUnit.SECONDS;

    /**
     * The interval first ticks 5 s after subscribing, then every 60 s. debounce holds each tick
     * until 10 s pass without a newer one, and because ticks are 60 s apart each one still passes,
     * 10 s late. So the first ADUtil.initAD call comes after about 15 s and the later ones every
     * 60 s, all on io threads. Disposing the previous timer first means a reconnect replaces the
     * running timer instead of adding a second one.
     */
    private void initAD() {
        Log.d(TAG, "initAD: ");

        DisposeAD();

        //添加防抖动算法，防止在网络频繁的情况下多次重复请求
        mADDisposable =
                Observable.interval(5, TIME_PERIOD, mTimeUnit)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .debounce(10, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // ADUtil is built once, on the first tick. Later ticks reuse the
                                // same instance and only call initAD on it again.
                                if (!isADPicShowed) {
                                    isADPicShowed = true;
                                    mADUtil = new ADUtil(mLauncher, true);
                                }
                                mADUtil.initAD();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error ends this timer for good; a new one starts only on the
                                // next connect event.
                                Log.e(TAG, "initAD()  accept: =====" + throwable.getLocalizedMessage());
                            }
                        });
    }

    /**
     * Builds a new dialog on every call, enlarges its title and content text, and shows it; the
     * positive button opens system Settings in a new task.
     */
    public void showNetworkDisconnectedDialog() {

        mNetworkDisconnectedDialog = new MaterialDialog.Builder(this)
                .title(R.string.network_unconnected)
                .content(R.string.network_set_tips)
                .positiveText(R.string.network_set)
                .negativeText(R.string.btn_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent settings = new Intent(Settings.ACTION_SETTINGS);
                        settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(settings);
                    }
                }).build();

        if (mNetworkDisconnectedDialog != null && !mNetworkDisconnectedDialog.isShowing()) {
            if (mNetworkDisconnectedDialog.getTitleView() != null) {
                mNetworkDisconnectedDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            }

            if (mNetworkDisconnectedDialog.getContentView() != null) {
                mNetworkDisconnectedDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            }

            mNetworkDisconnectedDialog.show();
        }
    }

    private void dismissNetworkDisconnectedDialog() {
        if (mNetworkDisconnectedDialog != null && mNetworkDisconnectedDialog.isShowing()) {
            mNetworkDisconnectedDialog.dismiss();
        }
    }

    /**
     * Starts three background jobs: the block data fetch after 5 s, the item load that ends in
     * bindCategory on the main thread, and a 3 s timer that disables other apps' boot receivers on
     * a first start and may refresh the pages.
     */
    @SuppressLint("CheckResult")
    private void initAppItems() {

        /**
         * Init block data, delayed 5s.
         */
        initBlockData(false);

        /**
         * allItems.
         */
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Log.d(TAG, "initAppItems() subscribe: " + Thread.currentThread().getName());
                // The controller is created on the io thread and kept in a static field so
                // BootReceiver can reload items through it later.
                _launcherController = new LauncherController(mLauncher);
                // Get items.
                _allItem = _launcherController.LoadCustomAppData();

                // A null or empty result completes without a value, so the consumer below and
                // bindCategory never run and no pages are built.
                if (_allItem != null && _allItem.size() > 0) {
                    emitter.onNext(_allItem.size());
                } else {
                    emitter.onComplete();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                /**
                 * bind category view
                 */
                bindCategory(0);
                /**
                 * _allsortItem
                 */
                if (_allsortItem != null) {
                    _allsortItem.clear();
                } else {
                    _allsortItem = new ArrayList<>();
                }

                // _allsortItem has just been emptied or created; it now receives every item of
                // _allItem whose _appType is not 1, keeping their order.
                int nCount = _allItem.size();
                for (int i = 0; i < nCount; i++) {
                    if (_allItem.get(i)._appType != 1) {
                        final AppItem appItem = _allItem.get(i);
                        _allsortItem.add(appItem);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Log.d(TAG, "initAppItems() accept: " + throwable.getLocalizedMessage());
            }
        });

        /**
         * disabled or close some applications.
         */
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).flatMap(new Function<Long, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Long aLong) throws Exception {
                // On the first start, every boot receiver outside system apps and com.garveren
                // packages is disabled. This runs 3 s after launch on an io thread.
                if (SystemInfoUtil.IsFirstStart(getApplicationContext())) {
                    _bIsFirstStart = true;
                    closeAllAutoApps();
                }
                // The value passed on is _isChangeCategy as read at this moment on the io thread,
                // after the optional receiver shutdown.
                return Observable.just(_isChangeCategy);
            }
        }).observeOn(Schedulers.io()).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {


            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // With no items loaded yet, the items are loaded again here on the main thread and
                // _allsortItem is rebuilt, but no pages are bound; with items present, the pages
                // are rebound from _allItem.
                if (aBoolean) {
                    if (_allItem == null || _allItem.size() <= 0) {
                        // Get items.
                        _allItem = _launcherController.LoadCustomAppData();
                        /**
                         * _allsortItem
                         */
                        if (_allsortItem != null) {
                            _allsortItem.clear();
                        } else {
                            _allsortItem = new ArrayList<>();
                        }

                        int nCount = _allItem.size();
                        for (int i = 0; i < nCount; i++) {
                            if (_allItem.get(i)._appType != 1) {
                                final AppItem appItem = _allItem.get(i);
                                _allsortItem.add(appItem);
                            }
                        }
                    } else {
                        /**
                         * refresh UI.
                         */
                        bindCategory(0);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "accept: " + throwable.getLocalizedMessage());
            }
        });


    }


    /**
     * The message carries only its type. handleMessage therefore passes block index -1 to the home
     * page, which resets its block images.
     */
    private void reInitialBackGroundImage() {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_message_type", "init_background_image");

        message.setData(bundle);
        mBlockImageUpdateHandler.sendMessage(message);
    }


    /**
     * On the normal path the fetch waits 5 s and then runs on an io thread. When the mode is being
     * switched, initData runs at once; its network and file work still subscribes on io.
     */
    @SuppressLint("CheckResult")
    private void initBlockData(boolean isChangingMode) {

        if (!isChangingMode) {
            Observable.timer(5, TimeUnit.SECONDS).
                    observeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            initData(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        } else {
            initData(true);
        }

    }

    /**
     * Index into R.array.ieDatasUrl of the URL to try next. Each failed fetch advances it; going
     * past the end resets it to 0 and switches to local data. It is volatile because failures are
     * handled on io threads.
     */
    private volatile int blockUrlIndex = 0;

    @SuppressLint("CheckResult")
    private void initData(final boolean isChangingMode) {
        final String[] arrays = MyApplication.getContext().getResources().getStringArray(R.array.ieDatasUrl);
        if (blockUrlIndex >= arrays.length) {
            blockUrlIndex = 0;
            Log.i(TAG, "initBlockData(): already try one round , return !");
            initBlockDataWithLocalData();
        } else {
            String urlText = arrays[blockUrlIndex];
            Log.i(TAG, "initBlockData: url=" + urlText);
            Observable<ResponseBody> onlineIeBlockData = NetWork.getINetworkRx2()
                    .get(urlText);

            Observable<String> localIeBlockData = getLocalIeData();
            // zip waits for both the online body and the local IEData.json text, then compares
            // them in apply on an io thread. The emitted value is true when nothing differed.
            Observable.zip(onlineIeBlockData, localIeBlockData, new BiFunction<ResponseBody, String, Boolean>() {
                @Override
                public Boolean apply(ResponseBody responseBody, String localString) throws Exception {
                    String onlineString = responseBody.string();
                    boolean isSameData = true;
                    boolean isFirstTimeRun = false;


                    // Both texts must parse as JSON arrays. An unparsable body throws here, which
                    // reaches the error callback and moves on to the next URL.
                    JSONArray localArray = new JSONArray(localString);
                    JSONArray onlineArray = new JSONArray(onlineString);

                    // The online text is also parsed into IEDataJson models and handed to
                    // IEDataManager whenever the list is not empty.
                    List<IEDataJson> ieDataJson = JSON.parseArray(onlineString, IEDataJson.class);
                    if (!ieDataJson.isEmpty()) {
                        IEDataManager.getInstance().setIEDataJsonList(ieDataJson);
                    }

                    Log.i(TAG, "apply: ieDataJson.getBannerdata().size()=" + ieDataJson.get(0).getBannerdata().size());


                    if (onlineArray.length() == 0) {
                        return null;
                    }
                    //配置iData.json
                    boolean isCleanVersion = DataManager.getInstance().is_CleanVersion();
                    Log.d(TAG, "Launcher isCleanVersion: " + isCleanVersion);

                    //fors online data
                    for (int i = 0; i < onlineArray.length(); i++) {
                        String packagename = onlineArray.getJSONObject(i).getString("packagename");
                        String className = onlineArray.getJSONObject(i).getString("classname");
                        Log.d(TAG, "online data : packagename=" + packagename + "    className=" + className);

                        if (packagename.equalsIgnoreCase(getPackageName()) && className.equalsIgnoreCase("Launcher")) {
                            // The first bannerdata entry whose destination_product_flavor list
                            // contains this build's flavor decides whether the banner at its
                            // destination_block_index is shown or hidden, through a handler
                            // message sent 5 s later. Entries with an empty or non-matching flavor
                            // list are passed over.
                            JSONArray bannerDataArray = onlineArray.getJSONObject(i).optJSONArray("bannerdata");
                            if (bannerDataArray != null) {
                                boolean isRightDestinationProductFlavor = false;
                                for (int bannerIndex = 0; bannerIndex < bannerDataArray.length(); bannerIndex++) {
                                    boolean isEnable = bannerDataArray.getJSONObject(bannerIndex).getBoolean("enable");
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    String destinationClass = bannerDataArray.getJSONObject(bannerIndex).getString("destination_class");
                                    Integer destinationBlockIndex = bannerDataArray.getJSONObject(bannerIndex).getInt("destination_block_index");
                                    JSONArray destinationProductFlavorArray = bannerDataArray.getJSONObject(bannerIndex).getJSONArray("destination_product_flavor");
                                    int length = destinationProductFlavorArray.length();
                                    if (length > 0) {
                                        List<String> flavorList = new ArrayList<>();
                                        for (int flavorIndex = 0; flavorIndex < length; flavorIndex++) {
                                            flavorList.add(destinationProductFlavorArray.getString(flavorIndex));
                                        }
                                        if (flavorList.contains(BuildConfig.FLAVOR)) {
                                            isRightDestinationProductFlavor = true;
                                        }
                                    }

                                    if (isRightDestinationProductFlavor) {
                                        Log.d(TAG, "bannerdata: is the right product flavor !");

                                        if (isEnable) {
                                            bundle.putString("bundle_message_type", "display_banner");
                                        } else {
                                            bundle.putString("bundle_message_type", "dismiss_banner");
                                        }
                                        Log.d(TAG, "bannerdata: destinationClass=" + destinationClass);
                                        Log.d(TAG, "bannerdata: destinationBlockIndex=" + destinationBlockIndex);
                                        Log.d(TAG, "bannerdata: destinationProductFlavorArray=" + destinationProductFlavorArray);
                                        message.what = destinationBlockIndex;
                                        message.setData(bundle);
                                        mBlockImageUpdateHandler.sendMessageDelayed(message, 5000);
                                        break;
                                    }
                                }
                            }


                            // An iedata entry applies only when its mode matches the current
                            // version: clean_version when DataManager reports the clean version,
                            // normal_version otherwise.
                            JSONArray iedataArray = onlineArray.getJSONObject(i).getJSONArray("iedata");
                            for (int iedataIndex = 0; iedataIndex < iedataArray.length(); iedataIndex++) {
                                String mode = iedataArray.getJSONObject(iedataIndex).getString("mode");

                                boolean cleanVersion = (mode.equals("clean_version") && isCleanVersion);
                                boolean normal = (mode.equals("normal_version") && (!isCleanVersion));
                                Log.d(TAG, "iedata:is cleanVersion=" + cleanVersion);
                                Log.d(TAG, "iedata:is normal=" + normal);

                                if (cleanVersion || normal) {
                                    JSONArray dataArray = iedataArray.getJSONObject(iedataIndex).getJSONArray("data");

                                    // An iedata entry without a destination_product_flavor array
                                    // applies to every flavor. An array that is present, even an
                                    // empty one, has to contain the current flavor, or the entry
                                    // is skipped.
                                    JSONArray destinationProductFlavorArray = iedataArray.getJSONObject(iedataIndex).optJSONArray("destination_product_flavor");
                                    boolean isRightDestinationProductFlavor = false;


                                    if (destinationProductFlavorArray != null) {
                                        int length = destinationProductFlavorArray.length();
                                        Log.d(TAG, "destinationProductFlavorArray: length= " + length);
                                        if (length > 0) {
                                            List<String> flavorList = new ArrayList<>();
                                            for (int flavorIndex = 0; flavorIndex < length; flavorIndex++) {
                                                flavorList.add(destinationProductFlavorArray.getString(flavorIndex));
                                            }
                                            if (flavorList.contains(BuildConfig.FLAVOR)) {
                                                isRightDestinationProductFlavor = true;
                                                Log.i(TAG, "iedata: is the right product flavor !");
                                            }
                                        }
                                        if (!isRightDestinationProductFlavor) {
                                            Log.d(TAG, "iedata: not the right product flavor ,continue!");
                                            continue;
                                        }
                                    }
                                    for (int defaultShowIndex = 0; defaultShowIndex < dataArray.length(); defaultShowIndex++) {
                                        String urltype = dataArray.getJSONObject(defaultShowIndex).getString("urltype");
                                        String updatetime = dataArray.getJSONObject(defaultShowIndex).getString("updatetime");

                                        // enable defaults to true. A disabled weburl item also
                                        // empties mIEDownItemData, so callOK then has no URL for
                                        // that block.
                                        boolean isEnable = dataArray.getJSONObject(defaultShowIndex).optBoolean("enable", true);
                                        if (!isEnable) {
                                            Log.i(TAG, "iedata -> data ->enable: " + "urltype->" + urltype + " is not enabled ");
                                            if ("weburl".equals(urltype)) {
                                                mIEDownItemData.clear();
                                            }
                                            continue;
                                        }

                                        // -1 marks an item without destination_block_index. Its
                                        // image is then saved as -1.png, and the handler chooses
                                        // the block from the item's urltype.
                                        int destinationBlockIndex = dataArray.getJSONObject(defaultShowIndex).optInt("destination_block_index", -1);
                                        if ("imgurl".equals(urltype) || "entertainment_imgurl".equals(urltype)) {
                                            String url = "";
                                            // Example: with the device language ko, languagetype
                                            // is 5 and url_ko is used; any value outside 1 to 5
                                            // uses url_tw.
                                            switch (languagetype) {
                                                case 1:
                                                    url = dataArray.getJSONObject(defaultShowIndex).getString("url_en");
                                                    break;

                                                case 2:
                                                    url = dataArray.getJSONObject(defaultShowIndex).getString("url_zh");
                                                    break;

                                                case 3:
                                                    url = dataArray.getJSONObject(defaultShowIndex).getString("url_tw");
                                                    break;

                                                case 4:
                                                    url = dataArray.getJSONObject(defaultShowIndex).getString("url_ja");
                                                    break;

                                                case 5:
                                                    url = dataArray.getJSONObject(defaultShowIndex).getString("url_ko");
                                                    break;
                                                default:
                                                    url = dataArray.getJSONObject(defaultShowIndex).getString("url_tw");
                                                    break;
                                            }
                                            Log.i(TAG, "============    Read local data:    ============");
                                            // Compares the online item with the local file. The
                                            // image is downloaded again when a local item of the
                                            // same mode, urltype and block index has a different
                                            // updatetime, or whenever the language changed or the
                                            // mode is being switched. isSameData becomes false in
                                            // each of these cases, even if the download then
                                            // fails.
                                            for (int localIndex = 0; localIndex < localArray.length(); localIndex++) {
                                                //local data
                                                JSONArray localIedata = localArray.getJSONObject(localIndex).getJSONArray("iedata");
                                                for (int localIedataIndex = 0; localIedataIndex < localIedata.length(); localIedataIndex++) {
                                                    String localMode = localIedata.getJSONObject(localIedataIndex).getString("mode");

                                                    // A local iedata entry with an empty mode marks the
                                                    // first run. The image is then downloaded after this
                                                    // loop, without any comparison.
                                                    if (TextUtils.isEmpty(localMode)) {
                                                        isFirstTimeRun = true;
                                                        isSameData = false;
                                                    }


                                                    if (localMode.equals(mode)) {
                                                        JSONArray localDataArray = localIedata.getJSONObject(localIedataIndex).getJSONArray("data");
                                                        Log.d(TAG, "localIedata: mode=" + mode);
                                                        Log.d(TAG, "localIedata: localMode=" + localMode);
                                                        //loacl配置iData.json
                                                        boolean cleanVersion1 = (localMode.equals("clean_version") && isCleanVersion);
                                                        boolean normal1 = (localMode.equals("normal_version") && (!isCleanVersion));

                                                        if (cleanVersion1 || normal1) {
                                                            // Records whether any local item of this mode uses
                                                            // the online block index. If none does, the block is
                                                            // new, and its image is downloaded after the loop.
                                                            boolean isOnlineDesBlockIndexExistInLocalFile = false; //判断线上DestinationBlockIndex是否存在本地文件中
                                                            for (int localDataIndex = 0; localDataIndex < localDataArray.length(); localDataIndex++) {
                                                                String localUrlType = localDataArray.getJSONObject(localDataIndex).getString("urltype");
                                                                int loaclDesBlockIndex = localDataArray.getJSONObject(localDataIndex).getInt("destination_block_index");
                                                                Log.d(TAG, "localIedata: online DestinationBlockIndex=" + destinationBlockIndex);
                                                                Log.d(TAG, "localIedata: loacl  DesBlockIndex=" + loaclDesBlockIndex);
                                                                if (!isOnlineDesBlockIndexExistInLocalFile) {
                                                                    isOnlineDesBlockIndexExistInLocalFile = (destinationBlockIndex == loaclDesBlockIndex);
                                                                }
                                                                if (localUrlType.equals(urltype) && destinationBlockIndex == loaclDesBlockIndex) {
                                                                    String loaclUpdatetime = localDataArray.getJSONObject(localDataIndex).getString("updatetime");
                                                                    Log.d(TAG, "localIedata: online Updatetime=" + updatetime);
                                                                    Log.d(TAG, "localIedata: loacl Updatetime=" + loaclUpdatetime);
                                                                    // Example: for block 3 the online updatetime differs
                                                                    // from the local one, so 3.png is downloaded and an
                                                                    // update_background_image message for block 3 is
                                                                    // posted 5 s later.
                                                                    if (!loaclUpdatetime.equals(updatetime) || isDifferentLanguage || isChangingMode) {
                                                                        isSameData = false;
                                                                        if (!TextUtils.isEmpty(url)) {
                                                                            if (URLUtil.isNetworkUrl(url) == true) {
                                                                                boolean result = FuncUtil.downLoadFile(context, url, destinationBlockIndex + ".png", languagetype);
                                                                                if (result) {
                                                                                    Message message = new Message();
                                                                                    if (destinationBlockIndex != -1) {
                                                                                        message.what = destinationBlockIndex;
                                                                                    } else {
                                                                                        message.what = -1;
                                                                                    }
                                                                                    Bundle bundle = new Bundle();
                                                                                    bundle.putString("bundle_message_type", "update_background_image");
                                                                                    message.setData(bundle);
                                                                                    message.obj = urltype;
                                                                                    Log.i(TAG, "11111: \n"
                                                                                            + "sendMessageDelayed\n"
                                                                                            + "Picture url => " + url
                                                                                            + "\nDestinationBlockIndex => " + destinationBlockIndex);

                                                                                    mBlockImageUpdateHandler.sendMessageDelayed(message, 5000);
                                                                                    // Leaving the loop after a successful download skips
                                                                                    // the remaining local items. The existence flag is
                                                                                    // already true at this point, so the new-block
                                                                                    // download below does not repeat the download.
                                                                                    break;
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                }
                                                            }

                                                            if (!isOnlineDesBlockIndexExistInLocalFile) {
                                                                Log.i(TAG, "iedata: OnlineDesBlockIndexExistInLocalFile==false");
                                                                isSameData = false;
                                                                if (!TextUtils.isEmpty(url)) {
                                                                    if (URLUtil.isNetworkUrl(url) == true) {
                                                                        Log.d(TAG, "iedata  online : Picture url => " + url);
                                                                        boolean result = FuncUtil.downLoadFile(context, url, destinationBlockIndex + ".png", languagetype);
                                                                        if (result) {
                                                                            Message message = new Message();
                                                                            if (destinationBlockIndex != -1) {
                                                                                message.what = destinationBlockIndex;
                                                                            } else {
                                                                                message.what = -1;
                                                                            }
                                                                            Bundle bundle = new Bundle();
                                                                            bundle.putString("bundle_message_type", "update_background_image");
                                                                            message.setData(bundle);
                                                                            message.obj = urltype;
                                                                            Log.i(TAG, "222222: " +
                                                                                    "sendMessageDelayed");
                                                                            mBlockImageUpdateHandler.sendMessageDelayed(message, 5000); //delay 5s to set background
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }   //end for localIndex;


                                            if (isFirstTimeRun) {
                                                Log.d(TAG, "apply: isFirstTimeRun = true");
                                                if (!TextUtils.isEmpty(url)) {
                                                    if (URLUtil.isNetworkUrl(url) == true) {
                                                        Log.d(TAG, "apply: Picture url => " + url);
                                                        boolean result = FuncUtil.downLoadFile(context, url, destinationBlockIndex + ".png", languagetype);
                                                        if (result) {
                                                            Message message = new Message();
                                                            message.what = destinationBlockIndex;
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("bundle_message_type", "update_background_image");
                                                            message.setData(bundle);
                                                            message.obj = urltype;
                                                            Log.i(TAG, "33333: sendMessageDelayed");
                                                            //delay 5s to set background
                                                            mBlockImageUpdateHandler.sendMessageDelayed(message, 5000);
                                                        }
                                                    }
                                                }
                                            }

                                        } else if ("weburl".equals(urltype)) {
                                            // weburl items are not downloaded. The newest one
                                            // replaces the only entry of mIEDownItemData, which
                                            // callOK opens for the block with sort index 4.
                                            String url = dataArray.getJSONObject(defaultShowIndex).getString("url");
                                            DownItemData data = new DownItemData();
                                            data.urltype = urltype;
                                            data.url = url;
                                            data.updatetime = updatetime;
                                            mIEDownItemData.clear();
                                            mIEDownItemData.add(data);
                                            continue;
                                        }
                                    } //end defaultShowIndex
                                }

                            }   //end for iedataIndex;
                        }
                    }   //end i fo online data
                    Log.i(TAG, "apply: isSameData=" + isSameData);
                    // Any change, new block or first run rewrites IEData.json with the online
                    // text, so the next comparison starts from it. When nothing differed, the file
                    // is left as it is.
                    if (!isSameData) {
                        writeData(onlineString);//将线上数据写入本地Json文件
                    }
                    return isSameData;
                }

            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aboolean) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any failure in the fetch, the file read or the comparison moves to the next
                    // URL and retries through initBlockData(false), so retries always wait the 5 s
                    // delay.
                    Log.e(TAG, "initBlockData() accept: Throwable+" + throwable.getLocalizedMessage());
                    blockUrlIndex++;
                    initBlockData(false);
                }
            });
        }
    }

    private void initBlockData() {

    }

    /**
     * Emits the whole local IEData.json as one string with line breaks removed, which leaves the
     * JSON valid. When the file is absent it is first copied from the app's assets; if that copy
     * fails, opening the file throws and the observable reports an error. The work runs on
     * whichever thread subscribes, which inside the zip is an io thread.
     */
    private Observable<String> getLocalIeData() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String path = AppFilePath + "/IEData.json";
                Log.d(TAG, "initBlockData: path=" + path);
                StringBuilder builder = new StringBuilder();
                InputStream inStream;
                BufferedReader reader;

                File iefile = new File(path);
                //本地不存在此文件从Assets拷贝
                if (!iefile.exists()) {
                    Log.i(TAG, "=== iefile is not exists ===");
                    boolean result = FuncUtil.CopyAssetsFile(mLauncher, "IEData.json", AppFilePath);
                    if (!result) {
                        Log.e(TAG, "=== Copy IEData.json fail ===");
                    }
                }

                inStream = new FileInputStream(path);
                reader = new BufferedReader(new InputStreamReader(inStream));
                String currentLine = "";
                while ((currentLine = reader.readLine()) != null) {
                    builder.append(currentLine);
                }
                String localFileData = builder.toString();
                emitter.onNext(localFileData);

            }
        });
    }

    @SuppressLint("CheckResult")
    private void initBlockDataWithLocalData() {
        Log.d(TAG, "initBlockDataWithLocalData: ");

        getLocalIeData().subscribe(new Consumer<String>() {
            @Override
            public void accept(String localString) throws Exception {
                List<IEDataJson> ieDataJson = JSON.parseArray(localString, IEDataJson.class);
                Log.d(TAG, "accept: " + localString);
                for (IEDataJson dataJson : ieDataJson) {
                    if (dataJson.getPackagename().equalsIgnoreCase(getPackageName()) && dataJson.getClassname().equalsIgnoreCase("Launcher")) {
                        List<IEdata> iEdataList = dataJson.getIedata();
                        for (IEdata iEdata : iEdataList) {
                            // Here an iedata entry needs a destination_product_flavor list that
                            // contains this flavor. Entries without such a list are skipped,
                            // unlike in the online comparison.
                            if (iEdata.getDestination_product_flavor() != null && iEdata.getDestination_product_flavor().contains(BuildConfig.FLAVOR)) {

                                boolean isCleanVersion = DataManager.getInstance().is_CleanVersion();
                                boolean cleanVersion = (iEdata.getMode().equals("clean_version") && isCleanVersion);
                                boolean normal = (iEdata.getMode().equals("normal_version") && (!isCleanVersion));

                                if (cleanVersion || normal) {
                                    List<Data> dataList = iEdata.getData();
                                    for (Data data : dataList) {
                                        if ("weburl".equals(data.getUrltype())) {

                                            // Only the first enabled weburl with a network URL is
                                            // kept, and it replaces any earlier entry.
                                            if (data.getEnable() && !TextUtils.isEmpty(data.getUrl())) {
                                                if (URLUtil.isNetworkUrl(data.getUrl())) {
                                                    DownItemData downItemData = new DownItemData();
                                                    Log.d(TAG, "accept: add url to list url=>" + data.getUrl());
                                                    downItemData.urltype = "weburl";
                                                    downItemData.url = data.getUrl();
                                                    downItemData.updatetime = data.getUpdatetime();
                                                    mIEDownItemData.clear();
                                                    mIEDownItemData.add(downItemData);
                                                    break;
                                                }
                                            }

                                        }
                                    }


                                }

                            }

                        }

                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });


    }


    /**
     * Example: zh with country HK gives 3, the same as any language not listed; zh with CN gives
     * 2.
     */
    private void getLanguageType() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        Log.d(TAG, "language=" + language + "  country=" + country);
        switch (language) {
            case "en":
                languagetype = 1;
                break;

            case "zh":
                if ("TW".equals(country) || "HK".equals(country)) {
                    languagetype = 3;
                } else {
                    languagetype = 2;
                }
                break;

            case "ja":
                languagetype = 4;
                break;

            case "ko":
                languagetype = 5;
                break;
            default:
                languagetype = 3;
                break;
        }
    }

    private void safeStartActivity(String packageName, String className) {
        Log.d(TAG, "safeStartActivity: packageName" + packageName + "    className=" + className);

        // Launches only when the given activity exists in the package and the package has a
        // launch intent.
        ActivityInfo activityInfo = PacketUtils.getInstance(this).verifyPackage(packageName, className);

        if (activityInfo != null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    private void startSettingWizard() {
        safeStartActivity("com.garveren.settingwizard", "com.garveren.settingwizard.WelcomeActivity");
    }

    /**
     * Runs in onCreate before any data is loaded. It may start the setup wizard, records whether
     * the version code grew, reads the per-version live-notice flag, sets languagetype, and
     * compares the current country and language with the stored pair.
     */
    private void processSharedPreferencesData() {
        /**
         * 判断整机Settings是否开机启动后进入过WizardingSettings
         */
        String prefs_settingWizard_file_path = "/data/data/com.garveren.settingwizard/shared_prefs/MOONS_SP.xml";


        // The wizard's own preference file is read directly. The wizard is started when that file
        // is absent, or when FuncUtil.isSettingWizardBoot returns false for its content.
        File prefs_settingWizard_file = new File(prefs_settingWizard_file_path);
        if (prefs_settingWizard_file.exists()) {
            String fileContent = FuncUtil.getFileContent(prefs_settingWizard_file_path);
            boolean isSettingWizardBoot = FuncUtil.isSettingWizardBoot(fileContent);
            if (!isSettingWizardBoot) {
                startSettingWizard();
            }
        } else {
            startSettingWizard();
        }

        // 版本更新设置
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        //旧版本号
        int oldversion = prefs.getInt("version", 0);
        //新版本号
        int newversion = getVersion();

        // Example: with version code 42 the key is showLiveDialog42, so every new version code
        // shows the live notice again.
        isshowLiveDialog = prefs.getBoolean("showLiveDialog" + newversion, true); //判断是否在当前版本下显示过电视频道说明框

        // getVersion returns 0 on failure, and 0 is excluded here. On an upgrade the new code is
        // stored, isNewVersion is set for processJsonFile, and DataManager switches to the clean
        // version.
        if (newversion != 0 && newversion > oldversion) {
            Log.d("Launcher", "this is a new version!");
            isNewVersion = true;
            //保存新的版本号
            prefs.edit().putInt("version", newversion).apply();

            DataManager.getInstance().set_cleanVersion(); //更新版本时，把Launcher设置成简洁版
        }

        /**
         *  Get country and language of the system
         */
        getLanguageType();

        mCountry = SystemInfoUtil.getCountry(this);
        mLanguage = SystemInfoUtil.getLanguage(this);
        Log.d(TAG, "onCreate mCountry : " + mCountry);
        Log.d(TAG, "onCreate mLanguage : " + mLanguage);
        //保存国家与语言信息
        SharedPreferences sp = getSharedPreferences("com.garveren.mylauncher3.prefs", Context.MODE_PRIVATE);
        String pre_value_countryKey = sp.getString("key_country", "none");
        String pre_value_language = sp.getString("key_language", "none");


        // Both values are saved whenever either one differs, so the forced image refresh in
        // initData happens once per change of country or language.
        if ((mCountry.equals(pre_value_countryKey) && pre_value_language.equals(mLanguage)) == false) {
            isDifferentLanguage = true;
            sp.edit().putString("key_country", mCountry).apply();
            sp.edit().putString("key_language", mLanguage).apply();
        }
    }


    /**
     * 获取当前版本号
     *
     * @return 当前应用的版本号
     */
    public int getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Disables the BOOT_COMPLETED receivers of every non-system app whose package does not start
     * with "com.garveren.", so those apps no longer start at boot. Changing another package's
     * components needs the CHANGE_COMPONENT_ENABLED_STATE permission.
     */
    public void closeAllAutoApps() {
        PackageManager pm = getPackageManager();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.BOOT_COMPLETED");

        // The query lists every receiver declared for BOOT_COMPLETED; GET_DISABLED_COMPONENTS
        // makes it include disabled ones, which the check below skips.
        List<ResolveInfo> resolveInfoList = pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);

        for (ResolveInfo app : resolveInfoList) {
            if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            }

            String strPackageName = app.activityInfo.packageName;
            String strClassName = app.activityInfo.name;

            if (strPackageName.startsWith("com.garveren.")) continue;

            ComponentName mComponentName = new ComponentName(strPackageName, strClassName);

            if (getPackageManager().getComponentEnabledSetting(mComponentName)
                    == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                continue;
            }

            // DONT_KILL_APP leaves the package's running processes alone; the change only affects
            // later boot broadcasts.
            pm.setComponentEnabledSetting(mComponentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        /**
         * init BarOrint.
         */
        BarOrintManeger.getInstance().setActivity(this);
        // The bar manager reports clicks back through callBack; the activity and the callback are
        // registered before initBarViews is called.
        BarOrintManeger.getInstance().setBarOrintCallBack(this);
        BarOrintManeger.getInstance().initBarViews();

        menuWindow = new SelectPicPopupWindow(this, null);

        // 监听popwindow消失事件
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // When the popup closes while focus is on the page grid, the current page gets a
            // synthetic ALT_RIGHT key-down, the same event sent elsewhere in this class to a page
            // that receives focus.
            @Override
            public void onDismiss() {
                if (_curPager != null && mCurFocusPageIndex == 0 && !_isTopFocus) {
                    KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                    _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
                }
            }
        });

        // 数据初始化
        iv_left_arrow.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (55 * g_fscale), (int) (55 * g_fscale));
        layoutParams.rightMargin = (int) (50 * g_fscale);
        ivBarnet.setLayoutParams(layoutParams);

        topButton = new Button[topCategoryNum];
        topButton[0] = (Button) findViewById(R.id.text_recommend);
        topButton[1] = (Button) findViewById(R.id.text_tool);

        int nCount = topButton.length;
        for (int i = 0; i < nCount; i++) {
            // Replacing the layout ids with 0 and 1 lets the click handler use the view id as page
            // index; after this, findViewById with the layout ids no longer finds these buttons.
            topButton[i].setId(i);
            topButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Before the switch the current page gets ALT_LEFT and the previous button is
                    // reset, with its page number clamped to the last button; after the switch the
                    // new page gets ALT_RIGHT. Example: on page 3, clicking button 0 resets button
                    // 1 and highlights button 0.
                    if (id < 0 || id >= topCategoryNum) {
                        return;
                    }

                    if (_curPager != null) {
                        KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
                        _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
                    }
                    int nIndex = _curPagerNum;
                    if (_curPagerNum >= topButton.length) {
                        nIndex = topButton.length - 1;
                    }

                    setBackgroundAndKeepPadding(topButton[nIndex], null);
                    topButton[nIndex].setTextColor(getResources().getColor(R.color.banner_textview_normal));
                    topButton[id].setTextColor(getResources().getColor(R.color.banner_textview_press));

                    _curPagerNum = id;
                    // _curPagerNum already holds the clicked id at this point, even when the pages
                    // are not built yet; in that case the page switch is skipped.
                    if (_lstHomePager == null || _lstHomePager.size() <= id) {
                        return;
                    }

                    _curPager = _lstHomePager.get(id);

                    if (mPager != null) {
                        mPager.setCurrentItem(id);
                    }

                    if (_curPager != null) {
                        KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                        _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
                    }
                }
            });
        }

        mPager = (ViewPager) findViewById(R.id.viewpaper);
        // bIsMouseDown records that a touch started, so onPageSelected can tell a touch swipe from
        // key navigation and drop the top-bar focus. Returning false leaves the touch to the
        // ViewPager.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("BaseLauncher", "ViewPager  onTouch: " + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    bIsMouseDown = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!bIsMouseDown) {
                        bIsMouseDown = true;
                    }
                }
                return false;
            }
        });

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (bIsMouseDown) {
                    bIsMouseDown = false;
                    if (_isTopFocus) {
                        _isTopFocus = false;
                    }
                }

                // The button highlight follows the selected page only for pages that have a
                // button; the previous page number is clamped to the last button first.
                if (position >= 0 && position < topCategoryNum) {
                    int nCurFocusNum = _curPagerNum;
                    if (_curPagerNum >= topCategoryNum) {
                        nCurFocusNum = topCategoryNum - 1;
                    }
                    topButton[nCurFocusNum].setTextColor(getResources().getColor(R.color.banner_textview_normal));
                    topButton[position].setTextColor(getResources().getColor(R.color.banner_textview_press));
                }

                // The first page shows only the right arrow, and only when there are more pages;
                // the last page shows only the left arrow. For a middle page the arrows depend on
                // the direction of travel, read from mcurPageIndex of the previous selection.
                // Example with 3 pages, moving from 0 to 1: left arrow shown, and right arrow
                // shown because 2 > 1. When a middle position equals mcurPageIndex, the arrows
                // stay as they were.
                int index = mPager.getCurrentItem();
                int maxIndex = mPager.getAdapter().getCount();
                Log.d(TAG, "onPageSelected: index=" + index + "   position=" + position + "  maxIndex=" + maxIndex + "  mcurPageIndex" + mcurPageIndex);
                if (index == 0) {//首页，左边左指{<-
                    iv_left_arrow.setVisibility(View.INVISIBLE);
                    iv_left_arrow_show = false;
                    if (maxIndex > 1) {
                        iv_right_arrow.setVisibility(View.VISIBLE);
                        iv_right_arrow_show = true;
                    } else {
                        iv_right_arrow.setVisibility(View.INVISIBLE);
                        iv_right_arrow_show = false;
                    }
                } else if (position == maxIndex - 1) {
                    iv_right_arrow.setVisibility(View.INVISIBLE);
                    iv_right_arrow_show = false;
                    if (maxIndex > 1) {
                        iv_left_arrow.setVisibility(View.VISIBLE);
                        iv_left_arrow_show = true;
                    } else {
                        iv_left_arrow.setVisibility(View.INVISIBLE);
                        iv_left_arrow_show = false;
                    }
                } else {
                    if (mcurPageIndex < position) {
                        iv_left_arrow.setVisibility(View.VISIBLE);
                        iv_left_arrow_show = true;
                        if (maxIndex - 1 > position) {
                            iv_right_arrow.setVisibility(View.VISIBLE);
                            iv_right_arrow_show = true;
                        } else {
                            iv_right_arrow.setVisibility(View.INVISIBLE);
                            iv_right_arrow_show = false;
                        }
                    } else if (mcurPageIndex > position) {
                        iv_right_arrow.setVisibility(View.VISIBLE);
                        iv_right_arrow_show = true;
                        if (position > 0) {
                            iv_left_arrow.setVisibility(View.VISIBLE);
                            iv_left_arrow_show = true;
                        } else {
                            iv_left_arrow.setVisibility(View.INVISIBLE);
                            iv_left_arrow_show = false;
                        }
                    }
                }

                // Both the previous-selection index and the current page number follow the pager,
                // so a touch swipe keeps key navigation in step.
                mcurPageIndex = position;
                _curPagerNum = position;

                // Without top-bar focus, the page being left gets ALT_LEFT before _curPager
                // changes, and the newly selected page gets ALT_RIGHT afterwards.
                if (!_isTopFocus) {
                    KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
                    _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
                }

                _curPager = _lstHomePager.get(position);

                if (!_isTopFocus && _curPager != null) {
                    KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                    _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Any scroll while the menus are showing resets the bar and returns focus to the
                // page grid.
                if (mAreMenusShowing) {
                    BarOrintManeger.getInstance().getBaseBarOrint().resetView();
                    if (_curPager != null) {
                        _isMoveDown = false;
                        _curPager.stopScaleAnimation();
                        mCurFocusPageIndex = 0;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged: " + state);
                // The arrows hide while dragging and return, as set in onPageSelected, once the
                // page settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    iv_left_arrow.setVisibility(View.INVISIBLE);
                    iv_right_arrow.setVisibility(View.INVISIBLE);
                }
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (iv_left_arrow_show) {
                        iv_left_arrow.setVisibility(View.VISIBLE);
                    } else {
                        iv_left_arrow.setVisibility(View.INVISIBLE);
                    }
                    if (iv_right_arrow_show) {
                        iv_right_arrow.setVisibility(View.VISIBLE);
                    } else {
                        iv_right_arrow.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

        // ################ 修改ViewPager的滑动速度
        try {
            // Replaces the ViewPager's private mScroller field through reflection with a
            // FixedSpeedScroller using linear interpolation. If the field cannot be found or set,
            // the exception is printed and the default scroller stays in place.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(mPager.getContext(), new LinearInterpolator());
            mField.set(mPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // init end

    /**
     * 关机确认对话框
     */
    protected void dialog() {
        // Shutdown confirmation. On yes it looks up the power service through the hidden
        // ServiceManager and IPowerManager classes by reflection and calls shutdown with the two
        // flags as written. Any failure in the lookup or the call, such as a different method
        // signature or lack of permission, is logged and nothing else happens.
        new MaterialDialog.Builder(this)
                .title(R.string.systemtips)
                .content(R.string.closetips)
                .positiveText(R.string.closeok)
                .negativeText(R.string.closeno)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            Class<?> ServiceManager = Class.forName("android.os.ServiceManager");
                            // 得到getService方法
                            Method getService = ServiceManager.getMethod("getService", new Class[]{String.class});
                            // 调用此方法传入的参数是 power，返回结果是IBinder
                            Object oRemoteService = getService.invoke(null, new Object[]{"power"});
                            Class<?> cStub = Class.forName("android.os.IPowerManager$Stub");

                            Method asInterface = cStub.getMethod("asInterface", new Class[]{IBinder.class});
                            // 调用asInterface方法，传入IBinder,
                            Object oIPowerManager = asInterface.invoke(null, new Object[]{oRemoteService});
                            Method shutdown = oIPowerManager.getClass().getMethod("shutdown", new Class[]{boolean.class, boolean.class});
                            // 调用shutdown方法
                            shutdown.invoke(oIPowerManager, new Object[]{false, true});

                        } catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }

                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }).show();

    }

    /**
     * Splits _allItem into pages on the main thread: the first six items go to page 0, then ten to
     * each page. Example: 23 items give pages of 6, 10 and 7. The adapter and all pages are
     * rebuilt only when the page count differs from the count last installed, held in
     * _curPagerSize.
     */
    @SuppressLint("CheckResult")
    public void bindCategory(final int nStart) {


        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(nStart);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {

            @Override
            public void accept(Integer integer) throws Exception {
                _allAppItemList.clear();

                int nHomeCircle = 6;
                int nOtherCircle = 10;
                ArrayList<AppItem> appItemList = null;

                int nCount = _allItem.size();
                for (int i = 0; i < nCount; i++) {
                    if (i < nHomeCircle) {
                        if (i == 0) {
                            appItemList = new ArrayList<AppItem>();
                            _allAppItemList.add(appItemList);
                        }

                        appItemList.add(_allItem.get(i));
                        continue;
                    } else {
                        // (i - 6) % 10 == 0 starts a new page at items 6, 16, 26 and so on.
                        if ((i - nHomeCircle) % nOtherCircle == 0) {
                            appItemList = new ArrayList<AppItem>();
                            _allAppItemList.add(appItemList);
                        }

                        appItemList.add(_allItem.get(i));
                    }
                }

                /**
                 * 1. create and add the viewPage.
                 * 2. init views with here.
                 */

                boolean isChangePage = false;
                Log.d(TAG, "bindCategory: _curPagerSize=" + _curPagerSize);
                Log.d(TAG, "bindCategory:  _allAppItemList.size()=" + _allAppItemList.size());
                // When the page count changed, every page is rebuilt from index 0 and a new
                // adapter is installed. With the same count, the existing pages are kept and only
                // refilled through setupViews with isChangePage false.
                if (_curPagerSize != _allAppItemList.size()) {
                    _lstHomePager.clear();
                    isChangePage = true;
                    _curPagerSize = 0;
                }

                int nListCount = _allAppItemList.size();
                BaseViewPage viewPage;
                for (int i = _curPagerSize; i < nListCount; i++) {


                    // Page 0 is built as a HomeViewPage and becomes _curPager; every other page is
                    // an OtherViewPage. Each page reports focus movement back to this activity
                    // through setMoveListener.
                    if (i == 0) {
                        viewPage = new HomeViewPage(mLauncher, true);
                        _curPager = viewPage;
                    } else {
                        viewPage = new OtherViewPage(mLauncher, false);
                    }

                    _lstHomePager.add(viewPage);

                    viewPage.setMoveListener(mLauncher);
                }
                Log.d(TAG, "bindCategory: _lstHomePager.size()=" + _lstHomePager.size());
                /**
                 * Init Pagers
                 */
                if (isChangePage) {

                    MyPagerAdapter mPagerAdapter = new MyPagerAdapter(
                            _lstHomePager);
                    mPagerAdapter.notifyDataSetChanged();
                    mPager.removeAllViews();
                    // An offscreen limit of 2 keeps up to two pages on each side of the current
                    // one alive in the ViewPager.
                    mPager.setOffscreenPageLimit(2);
                    mPager.setAdapter(mPagerAdapter);
                    _curPagerSize = _lstHomePager.size();
                }

                int nPagerCount = _lstHomePager.size();
                for (int i = 0; i < nPagerCount; i++) {
                    // Each page gets its own item list and the numbers 6 and 2 as given. The two
                    // lists line up index by index because both come from the split above.
                    _lstHomePager.get(i).setupViews(_allAppItemList.get(i),
                            mLauncher, 6, 2, isChangePage);
                }
                /** init top category. **/
                if (isChangePage) {
                    // savedPagerNum holds the page number saved in onSaveInstanceState. Only
                    // topCategoryNum buttons exist for any number of pages, so the highlight is
                    // clamped to the last button.
                    _curPagerNum = savedPagerNum;
                    if (_curPagerNum >= topButton.length) {
                        topButton[topButton.length - 1].setTextColor(getResources().getColor(R.color.banner_textview_press));
                    } else {
                        topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_press));
                    }

                    // The pager first goes to page 0. For a restored non-zero page, the move to
                    // _curPagerNum is posted 200 ms later through setPageViewCurrentItemRunnable.
                    mPager.setCurrentItem(0, true);

                    if (_curPagerNum != 0) {
                        Handler  threadHandler = new Handler();
                        threadHandler.postDelayed(setPageViewCurrentItemRunnable, 200);

                    }
                }

                // Only the outer list is emptied; the inner lists handed to setupViews are not
                // cleared.
                _allAppItemList.clear();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "bindCategory(): " + throwable.getLocalizedMessage());
            }
        });


    }

    /**
     * The methods about window
     */

    @Override
    @SuppressLint("NewApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key routing, in order. On key-down, the arrows, Back and Menu go straight to the current
        // page and are consumed, unless the top bar or the menu bar has focus, and digits are
        // collected in KeyList. On a restricted model the digit sequence is checked next. A key-up
        // of an OK-type key finishes a short press. Remaining key-downs go through the shortcut
        // and switch table, and some key-ups are swallowed. Anything left goes to the default
        // handling, where onKeyDown and onKeyUp deal with F1.
        Log.e(TAG, "mState:" + mState + event.getAction());

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            _isKeyDown = true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                    event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                    event.getKeyCode() == KeyEvent.KEYCODE_MENU ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // mCurFocusPageIndex is 0 while focus is on the page grid; only then does the page
                // receive the key.
                if (_isTopFocus || mCurFocusPageIndex != 0) {
                } else {
                    if (_curPager != null) {
                        _curPager.onKeyDown(event.getKeyCode(), event);
                    }
                    return true;
                }

            } else {
                // Example: pressing 1, 2 and 3 makes KeyList "1", "12", then "123". Any other key
                // outside the navigation set clears it, so only an unbroken run of digits is
                // matched.
                if ((event.getKeyCode() >= KeyEvent.KEYCODE_0) && (event.getKeyCode() <= KeyEvent.KEYCODE_9)) {
                    is_need_to_handle = true;
                    int key = event.getKeyCode() - KeyEvent.KEYCODE_0;
                    KeyList += key;
                    Log.d(TAG, "You pressed " + key);
                } else {
                    KeyList = "";//保证触发事件为连续按键
                }
            }
        }

        // Only on a restricted model: DataManager maps the digit sequence to a mode. clean_version
        // and normal_version switch at once, while quick_normal_version asks in a dialog first. A
        // switch resets the home block images and fetches the block data again without the 5 s
        // delay. A match empties KeyList and consumes the key, so the shortcut launch further down
        // does not happen.
        if (mModelRestrict.isRestricted() && is_need_to_handle) {
            is_need_to_handle = false;
            Log.d(TAG, "KeyList=" + KeyList);
            String result = DataManager.getInstance().handleKeylist(KeyList);
            Log.d(TAG, "dispatchKeyEvent: result=" + result);
            if (!TextUtils.isEmpty(result)) {
                if (result.equals("clean_version")) {
                    DataManager.getInstance().set_cleanVersion();
                    reInitialBackGroundImage();
                    initBlockData(true);
                } else if (result.equals("normal_version")) {
                    DataManager.getInstance().set_not_cleanVersion();
                    reInitialBackGroundImage();
                    initBlockData(true);
                } else if (result.equals("quick_normal_version")) {
                    new MaterialDialog
                            .Builder(mLauncher)
                            .title(R.string.activity_launcher_dialog_upgrade_title)
                            .content(R.string.activity_launcher_dialog_upgrade_content)
                            .positiveText(R.string.disclaimer_yes)
                            .negativeText(R.string.disclaimer_no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    DataManager.getInstance().set_not_cleanVersion();
                                    reInitialBackGroundImage();
                                    initBlockData(true);
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }).build().show();
                }
                KeyList = "";
                return true;
            }
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {
            // _isKeyDown makes sure the key-up belongs to a key-down seen by this activity;
            // onResume resets it, so a key-up whose key-down went to another activity does
            // nothing.
            if (_isKeyDown && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X
                    || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A)) {
                if (_isOnKey) {
                    _isOnKey = false;
                }

                // Cancelling the pending runnable ends a press shorter than the long-press
                // timeout. If the runnable has already run, bLongPressKey is set and the
                // short-press action is skipped.
                mBlockImageUpdateHandler.removeCallbacks(mLongPressRunnable);

                if (bLongPressKey) {
                    bLongPressKey = false;
                } else {
                    // ok 被UP了
                    if (mCurFocusPageIndex == 0) {
                        // A short OK press selects on the page when focus is on the grid;
                        // otherwise it clicks the focused item of the current bar.
                        if (!_isTopFocus && _curPager != null) {
                            _curPager.callOK();
                        }
                        return true;
                    }

                    // Menus onclick.
                    if (BarOrintManeger.getInstance().getBaseBarOrint().getCurBarView() != null) {
                        BarOrintManeger.getInstance().getBaseBarOrint().getCurBarView().get_cur().callOnClick();
                    }
                }
            }

            _isKeyDown = false;
        }

        // ************************************************************
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e(TAG, "event.getAction() == KeyEvent.ACTION_DOWN  " + event.getScanCode());

            // User Define Shortcut keys.
            if ((event.getKeyCode() > KeyEvent.KEYCODE_0) && (event.getKeyCode() <= KeyEvent.KEYCODE_9)) {
                startActivityByUserDefineKey(event, event.getKeyCode());
                return true;
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_UNKNOWN: {
                    // keys without a key code are told apart by their scan code
                    int scanCode = event.getScanCode();
                    if (scanCode == 137) {
                        break;
                    }
                    if (scanCode == 88) {
                        openAPP("com.iptv.ubtv", "com.gemini.ubtv.ValidateActivity");
                        break;
                    }
                    if (scanCode == 87) {
                        openAPP("xu.two.tv.app", "xu.two.tv.app.MainActivity");
                    }
                    break;
                }

                // Home is consumed here; it is handled through HomeKeyEventBroadCastReceiver.
                case KeyEvent.KEYCODE_HOME:
                    return true;

                // Back is consumed in both branches, so it never leaves the launcher; outside the
                // top bar it also resets the menu bar and returns focus to the page grid.
                case KeyEvent.KEYCODE_BACK:
                    if (_isTopFocus) {
                        return true;
                    }
                    BarOrintManeger.getInstance().getBaseBarOrint().resetView();
                    if (_curPager != null) {
                        _isMoveDown = false;
                        _curPager.stopScaleAnimation();
                        mCurFocusPageIndex = 0;
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!_isTopFocus) {
                        _isOnKey = true;
                        BarOrintManeger.getInstance().getBaseBarOrint().resetView();
                        if (_curPager != null) {
                            _isMoveDown = false;
                            _curPager.stopScaleAnimation();
                            mCurFocusPageIndex = 0;
                        }
                        return true;
                    } else {
                        return true;
                    }

                // Down from the top bar returns focus to the current page: the button's focus
                // background is removed and the page gets ALT_RIGHT.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    _isOnKey = true;
                    if (_isTopFocus) {
                        _isTopFocus = false;
                        int index = _curPagerNum;
                        if (_curPagerNum >= topCategoryNum) {
                            index = topCategoryNum - 1;
                        }
                        setBackgroundAndKeepPadding(topButton[index], null);

                        mCurFocusPageIndex = 0;
                        KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                        _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
                    }

                    return true;

                // Left and right move between top buttons when the top bar has focus, and between
                // menu bars otherwise.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    _isOnKey = true;
                    if (_isTopFocus) {
                        moveTopPre();
                    } else {
                        movePreBar();
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    _isOnKey = true;
                    if (_isTopFocus) {
                        moveTopNext();
                    } else {
                        moveNextBar();
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_BUTTON_X:
                case KeyEvent.KEYCODE_ENTER:
                    // The long-press runnable is scheduled on key-down with the system long-press
                    // timeout and cancelled by the matching key-up.
                    Log.e(TAG, "KEYCODE_DPAD_CENTER down");

                    //long press , it means , not stand for touch one pixel of the screen.
                    mBlockImageUpdateHandler.postDelayed(mLongPressRunnable,
                            ViewConfiguration.getLongPressTimeout());
                    _isOnKey = true;
                    return true;

                case KeyEvent.KEYCODE_DEL:
                    // Delete opens the long-press menu at once instead of waiting for the timeout.
                    mBlockImageUpdateHandler.post(mLongPressRunnable);
                    break;

                case KeyEvent.KEYCODE_MENU:
                    _isOnKey = true;
                    if (_isTopFocus) {
                        _isTopFocus = false;
                        mCurFocusPageIndex = 0;
                    } else {
                        BarOrintManeger.getInstance().getBaseBarOrint().resetView();
                        if (_curPager != null) {
                            _isMoveDown = false;
                            _curPager.stopScaleAnimation();
                            mCurFocusPageIndex = 0;
                        }
                    }
                    return true;

                // These keys are consumed with no action.
                case KeyEvent.KEYCODE_SEARCH:
                case KeyEvent.KEYCODE_NUMPAD_7:
                    return true;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    openAPP("xu.two.tv.app", "xu.two.tv.app.MainActivity");
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    openAPP("com.iptv.ubtv", "com.gemini.ubtv.ValidateActivity");
                    return true;

                // META_RIGHT opens system Settings in a new task. An F7 key-down opens Settings
                // through startActivityForResult, and the F7 key-up opens the
                // com.garveren.onlinetv package.
                case KeyEvent.KEYCODE_META_RIGHT:

                    Intent settings = new Intent(Settings.ACTION_SETTINGS);
                    settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(settings);
                    return true;

                case KeyEvent.KEYCODE_MOVE_HOME:
                    return true;

                case KeyEvent.KEYCODE_F7:
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                    break;

                case KeyEvent.KEYCODE_NUMPAD_0:
                    return true;

                case KeyEvent.KEYCODE_NUMPAD_8:
                    return true;

                case KeyEvent.KEYCODE_NUMPAD_9:
                    return true;

                case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                    return true;

                case KeyEvent.KEYCODE_NUMPAD_DOT:
                    return true;

                default:
                    break;
            }
        } else {
            // ***************************************************
            int keyCode = event.getKeyCode();
            // Key-up handling: Home, 0, 2 to 9 and several numpad keys are consumed here. The 1
            // key-up is not in this list, so it reaches the default handling.
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_0) {
                // Key-up of 0 opens MoonsSettings with clearAllShortKeys set to true.
                Intent it = new Intent(getApplicationContext(), MoonsSettings.class);
                it.putExtra("clearAllShortKeys", true);
                startActivity(it);
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_MOVE_HOME) {
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_F7) {
                openAPP("com.garveren.onlinetv", "com.garveren.onlinetv.OnlineTV");
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
                return true;

            } else if (keyCode >= KeyEvent.KEYCODE_2 && keyCode <= KeyEvent.KEYCODE_9) {
                return true;

            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_NUMPAD_8:
                        return true;

                    case KeyEvent.KEYCODE_NUMPAD_9:
                        return true;

                    case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                        return true;

                    default:
                        break;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Launches the first item in _allsortItem whose _ShortCutKey equals key; when there is no
     * match, nothing happens.
     */
    protected void startActivityByKey(int key) {
        Log.d(TAG, "startActivityByKey: key=" + key);
        if (_allsortItem == null) {
            return;
        }

        int nCount = _allsortItem.size();

        for (int i = 0; i < nCount; i++) {
            final AppItem appitem = _allsortItem.get(i);
            if (appitem._ShortCutKey == key) {
                startActivityByName(appitem._packageName);
                break;
            }
        }
    }

    /**
     * Key codes are shifted so that KEYCODE_1 maps to shortcut 0; pressing 5 looks for
     * _ShortCutKey 4. Keys 1 to 9 give 0 to 8, so the value 10, written when keys are cleared, is
     * never matched.
     */
    protected void startActivityByUserDefineKey(KeyEvent event, int key) {
        // User Define Shortcut keys.

        if (_allsortItem == null || _allsortItem.isEmpty()) {
            Log.e(TAG, "startActivityByUserDefineKey: _allsortItem.isEmpty");
            return;
        }

        startActivityByKey(key - KeyEvent.KEYCODE_1);
    }

    /**
     * start app by packageName.
     *
     * @param appPackageName
     */
    protected void startActivityByName(String appPackageName) {
        // An empty package name, or a package without a launch intent, does nothing.
        PackageManager packageManager = getPackageManager();//this:is an activity
        if (!appPackageName.equals("")) {
            Intent intent = packageManager.getLaunchIntentForPackage(appPackageName);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up: stops the advertisement timer, dismisses the offline
        // dialog, unregisters the Home key receiver and removes the upgrade download listener.
        super.onDestroy();
        DisposeAD();
        Log.e(TAG, "##onDestroy###");
        dismissNetworkDisconnectedDialog();
        unregisterReceiver(mHomeKeyEventReceiver);
        Beta.unregisterDownloadListener();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyLongPress: " + keyCode);
        // Reached because onKeyDown called startTracking for F1. Clearing shortPress keeps the
        // key-up from opening MoonsSettings. On yes, every item in _allsortItem whose _ShortCutKey
        // is not 10 gets 10 and is saved through AppItemDao.
        if (keyCode == KeyEvent.KEYCODE_F1) {
            shortPress = false;
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_all_shortcut_key_title)
                    .content(R.string.clear_all_shortcut_key_msg)
                    .positiveText(R.string.clear_all_shortcut_key_button_positive)
                    .negativeText(R.string.clear_all_shortcut_key_button_negative)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppItemDao appItemDao = new AppItemDao(getApplicationContext());
                            int nCount = _allsortItem.size();
                            for (int i = 0; i < nCount; i++) {
                                final AppItem appitem = _allsortItem.get(i);
                                Log.d(TAG, "startActivityByUserDefineKey: " + appitem._title);
                                Log.d(TAG, "startActivityByUserDefineKey: " + appitem._ShortCutKey);

                                if (appitem._ShortCutKey != 10) {
                                    appitem._ShortCutKey = 10;
                                    appItemDao.update(appitem, appitem._id);
                                }
                            }
                        }
                    }).show();
            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + keyCode);
        // startTracking is what lets onKeyLongPress fire for F1. shortPress is set only on the
        // first down and not on repeats.
        if (keyCode == KeyEvent.KEYCODE_F1 && event.getAction() == KeyEvent.ACTION_DOWN) {
            event.startTracking();
            if (event.getRepeatCount() == 0)
                shortPress = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_F1) {
            // A short F1 press opens MoonsSettings on release; a long press has already cleared
            // shortPress.
            if (shortPress) {
                Intent it = new Intent(getApplicationContext(), MoonsSettings.class);
                startActivity(it);
            }
            shortPress = false;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resetting _isKeyDown means a key-up that arrives on return, whose key-down went to
        // another activity, does not trigger the OK action.
        _isKeyDown = false;

        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    // click on the icon.
    @Override
    public void onClick(View v) {
        // Touch path for items. Views no longer attached to a window are ignored, and a view
        // tagged with an AppItem is launched through callOK.
        DebugUtil.print(TAG, "onClick(View v)...");
        if (v.getWindowToken() == null) {
            return;
        }

        if (mAreMenusShowing) {
            BarOrintManeger.getInstance().getBaseBarOrint().resetView();

            if (_curPager != null) {
                _isMoveDown = false;
                _curPager.stopScaleAnimation();
                mCurFocusPageIndex = 0;
            }
        }

        Object tag = v.getTag();
        if (tag instanceof AppItem) {
            // Item from desktop
            callOK((AppItem) tag);
        }


    }

    /**
     * setBackgroundDrawable can replace the view's padding with the drawable's own padding, so the
     * four padding values are read first and restored afterwards.
     */
    public static void setBackgroundAndKeepPadding(View view, Drawable drawable) {
        Log.d(TAG, "setBackgroundAndKeepPadding: drawable= " + drawable);
        int top = view.getPaddingTop();
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundDrawable(drawable);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Call activity.
     *
     * @param appItem
     */
    //启动Activity
    public void callOK(final AppItem appItem) {
        // Chooses the action from the item's _sortIndex. An insert in progress on the current page
        // comes first. On a restricted model in the clean version, indexes 1 to 4 open
        // CollectActivity. Otherwise 0 opens LiveActivity, 1 opens CollectActivity, 2 and 3 launch
        // their package or offer InstallActivity, 4 opens the stored web URL, and any other index
        // launches the item's own activity after checking that it exists.
        Log.d(TAG, "callOK: BaseLauncher");
        if (_curPager != null && _curPager._blockStatus == BaseViewPage.BLOCKSTATUS.INSERT) {
            _curPager.callInsert();
        } else {
            //获取包名
            String packageName = appItem._packageName;
            if (appItem._sortIndex > 0 && appItem._sortIndex < 5 && mModelRestrict.isRestricted() && DataManager.getInstance().is_CleanVersion()) { // 简洁版打开收藏页
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCleanVersion", true);
                intent.putExtras(bundle);
                intent.putExtra("collectblock", appItem._sortIndex);
                intent.setClassName(this.getPackageName(), CollectActivity.class.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (appItem._sortIndex == 0) {


                //启动直播
                if (isshowLiveDialog) {
                    // The live notice is shown once per version. Accepting it stores false under
                    // showLiveDialog plus the version code, then starts LiveActivity with the same
                    // extras as the branch below.
                    MaterialDialogUtil.getInstance().getDisclaimerDialog(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (prefs != null) {
                                isshowLiveDialog = false;
                                int newversion = getVersion();
                                prefs.edit().putBoolean("showLiveDialog" + newversion, false).apply();//保存是否显示过电视频道频道说明的标识符
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isCleanVersion", false);
                                bundle.putBoolean("isRestrictModel", mModelRestrict.isRestricted());
                                if (mModelRestrict.isRestricted()) {
                                    bundle.putStringArray("override_urls_arraylist", mModelRestrict.getOverrideUrls());
                                }
                                intent.putExtras(bundle);
                                intent.setClassName("com.garveren.mylauncher3", "com.garveren.collectApp.LiveActivity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }).show();
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCleanVersion", false);
                    bundle.putBoolean("isRestrictModel", mModelRestrict.isRestricted());
                    if (mModelRestrict.isRestricted()) {
                        bundle.putStringArray("override_urls_arraylist", mModelRestrict.getOverrideUrls());
                    }
                    intent.putExtras(bundle);
                    intent.setClassName("com.garveren.mylauncher3", "com.garveren.collectApp.LiveActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            } else if (appItem._sortIndex == 1) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCleanVersion", true);
                intent.putExtras(bundle);
                intent.putExtra("collectblock", appItem._sortIndex);
                intent.setClassName(this.getPackageName(), CollectActivity.class.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (appItem._sortIndex == 2) {
                //启动应用商店
                final String blockIndex = String.valueOf(appItem._sortIndex - 1);
                // blockIndex is the sort index minus one, so this block passes "1" to
                // InstallActivity and the next branch passes "2".
                ActivityInfo activityInfo = PacketUtils.getInstance(this).verifyPackage("xu.two.tv.app", "xu.two.tv.app.MainActivity");
                if (activityInfo != null) {
                    startActivityByName("xu.two.tv.app");
                } else {
                    // On a restricted model in the clean version only a toast is shown; otherwise
                    // a disclaimer dialog leads to InstallActivity.
                    if (mModelRestrict.isRestricted() && DataManager.getInstance().is_CleanVersion()) {
                        //简洁版不可启动应用商店
                        Toast.makeText(getApplicationContext(), R.string.activity_launcher_market_not_installed, Toast.LENGTH_SHORT).show();
                    } else {
                        MaterialDialogUtil.getInstance().getDisclaimerDialog(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent it = new Intent(getApplicationContext(), InstallActivity.class);
                                it.putExtra("BlockIndex", blockIndex);
                                startActivity(it);
                            }
                        }).show();


                    }

                }

            } else if (appItem._sortIndex == 3) {
                //启动单机投屏
                final String blockIndex = String.valueOf(appItem._sortIndex - 1);
                ActivityInfo activityInfo = PacketUtils.getInstance(this).verifyPackage("com.garveren.singlelauncher", "com.garveren.singlelauncher.AppStart");
                if (activityInfo != null) {
                    startActivityByName("com.garveren.singlelauncher");
                } else {

                    if (mModelRestrict.isRestricted() && DataManager.getInstance().is_CleanVersion()) {
                        Toast.makeText(getApplicationContext(), R.string.activity_launcher_pc_not_installed, Toast.LENGTH_SHORT).show();
                    } else {
                        new MaterialDialog
                                .Builder(this)
                                .title(R.string.disclaimer_title)
                                .content(R.string.disclaimer_content)
                                .positiveText(R.string.disclaimer_yes)
                                .negativeText(R.string.disclaimer_no)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        Intent it = new Intent(getApplicationContext(), InstallActivity.class);
                                        it.putExtra("BlockIndex", blockIndex);
                                        startActivity(it);
                                    }
                                }).show();
                    }

                }

            } else if (appItem._sortIndex == 4) {
                // mIEDownItemData is created in initVariable. The first weburl entry with a
                // network URL is opened, preferring com.android.browser, then the second browser
                // package, then any activity for ACTION_VIEW. When the list holds no such entry,
                // the tap has no effect.
                if (mIEDownItemData != null) {
                    for (int i = 0; i < mIEDownItemData.size(); i++) {
                        if (mIEDownItemData.get(i).urltype.equals("weburl")) {
                            String url = mIEDownItemData.get(i).url;
                            if (URLUtil.isNetworkUrl(url) == true) {
                                Log.d(TAG, "callOK: url=" + url);

                                Intent intent = null;
                                if (FuncUtil.isAvilible(getApplicationContext(), "com.android.browser")) {
                                    intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                    startActivity(intent);
                                } else if (FuncUtil.isAvilible(getApplicationContext(), "com.android.chrome")) {
                                    intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
                                    startActivity(intent);
                                } else {
                                    intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    Log.e(TAG, "callOK: Browser is not install" );
                                }
                                return;
                            }
                        }
                    }


                } else {
                    Intent intent = null;
                    if (FuncUtil.isAvilible(getApplicationContext(), "com.android.browser")) {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        startActivity(intent);
                    } else if (FuncUtil.isAvilible(getApplicationContext(), "com.android.chrome") ) {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
                        startActivity(intent);
                    } else {
                        intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                        startActivity(intent);
                        Log.e(TAG, "callOK: Browser is not install" );
                    }
                }

            } else { // 启动当前界面点击的APP
                //先判断软件包是否存在
                ActivityInfo activityInfo = PacketUtils.getInstance(this).verifyPackage(appItem._packageName, appItem._className);

                // Items of _appType 1 whose activity is absent ask the user to install the app;
                // other items whose activity is absent ask the user to reinstall it.
                if (appItem._appType == 1 && activityInfo == null) {//如果是安装的应用不存在，提示用户安装
                    String not_install = String.format(this.getString(R.string.please_install_application), appItem._title);
                    Toast.makeText(this, not_install, Toast.LENGTH_SHORT).show();
                } else {//否则检测用户是否删除了app
                    if (activityInfo == null) {
                        Toast.makeText(this, this.getString(R.string.please_reinstall_app), Toast.LENGTH_SHORT).show();

                    } else {
                        startActivityByName(packageName);
                    }
                }

            }
        }
    }

    // Move the next bar.
    void moveNextBar() {
        Log.i(TAG, "moveNextBar: ");
        BarOrintManeger.getInstance().moveNextBar(_isHomePage);
    }

    // Move the prev bar.
    void movePreBar() {
        Log.i(TAG, "movePreBar: ");
        BarOrintManeger.getInstance().movePreBar(_isHomePage);
    }

    // Move the next TOP bar.
    public void moveTopNext() {
        // The top bar has only topCategoryNum buttons; moving right from the last one, or from
        // the only page, does nothing.
        if (_curPagerNum < (topCategoryNum - 1) && _curPagerNum < _lstHomePager.size() - 1) {
            topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_normal));
            setBackgroundAndKeepPadding(topButton[_curPagerNum], null);

            _curPagerNum++;
            _curPager = _lstHomePager.get(_curPagerNum);
            topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_press));
            Drawable d = getResources().getDrawable(R.drawable.manager_foucs);
            setBackgroundAndKeepPadding(topButton[_curPagerNum], d);

            if (mPager != null) {
                mPager.setCurrentItem(_curPagerNum, true);
            }
        }
    }

    // Move the prev TOP bar.
    public void moveTopPre() {
        // Moves the highlight and focus background one button to the left and scrolls the pager.
        // The highlighted button is clamped to the last button first, so from page 3 the highlight
        // moves from button 1 to button 0.
        if (_curPagerNum > 0) {
            if (_curPager != null) {
                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
                _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
            }

            int nCurFocusNum = _curPagerNum;
            if (nCurFocusNum > (topCategoryNum - 1)) {
                nCurFocusNum = topCategoryNum - 1;
            }
            topButton[nCurFocusNum].setTextColor(getResources().getColor(R.color.banner_textview_normal));
            setBackgroundAndKeepPadding(topButton[nCurFocusNum], null);
            topButton[nCurFocusNum - 1].setTextColor(getResources().getColor(R.color.banner_textview_press));
            setBackgroundAndKeepPadding(topButton[nCurFocusNum - 1], getResources().getDrawable(R.drawable.manager_foucs));

            _curPagerNum--;
            if (_curPagerNum >= 0) {
                _curPagerNum = 0;
            }

            if (mPager != null) {
                mPager.setCurrentItem(_curPagerNum, true);
            }
        } else {
            // On the first page it only re-applies the pressed colour to button 0.
            if (_curPagerNum == 0) {
                topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_press));
            }
        }
    } // end .

    /**
     * implement MainActivity interface.
     */
    @Override
    public void moveNext() {
        // PagerMove callback for focus leaving a page to the right. It advances one page if there
        // is one, moving the button highlight only between existing buttons, then gives the
        // current page, changed or not, ALT_RIGHT.
        if (_curPagerNum < _lstHomePager.size() - 1) {
            if (_curPagerNum >= 0 && _curPagerNum < topCategoryNum - 1) {
                topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_normal));
                topButton[_curPagerNum + 1].setTextColor(getResources().getColor(R.color.banner_textview_press));
            }
            _curPagerNum++;
            _curPager = _lstHomePager.get(_curPagerNum);
            if (mPager != null) {
                mPager.setCurrentItem(_curPagerNum, true);
            }
        }

        if (_curPager != null) {
            KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
            _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
        }
    }

    @Override
    public void moveAndSwitchDataNext(ChildInfo child) {
        // Used while a block is being moved. It records the page being left as _lastPager,
        // advances one page, and asks the old page to swap the moved view with the child focused
        // on the new page; the two items are kept for startMovePage. At the last page it only
        // gives focus back to the current page.
        if (_curPagerNum < _lstHomePager.size() - 1) {
            _lastPager = _lstHomePager.get(_curPagerNum);

            _curPagerNum++;
            _curPager = _lstHomePager.get(_curPagerNum);

            if (_curPager != null) {

                ChildInfo curChild = _curPager.getCurentChildInfo();
                if (curChild != null && curChild.appItemInfo != null) {
                    _lastAppItem = curChild.appItemInfo;
                    _curAppItem = child.appItemInfo;
                    _lastPager.switchViewToNextPager(curChild);
                } else {
                    DebugUtil.print(TAG, "synchro data err!!!");
                }
            }
        } else {
            if (_curPager != null) {
                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
            }
        }
    }

    @Override
    public void movePre() {
        Log.i(TAG, "movePre: ");
        // Goes back one page. A page in DELETE status cannot move onto the home page, so from page
        // 1 it shows a toast and gives focus back to the page instead.
        if (_curPagerNum > 0) {
            /**
             * Home page can not be deleted.
             */
            if (_lstHomePager.get(_curPagerNum)._blockStatus == BaseViewPage.BLOCKSTATUS.DELETE && _curPagerNum <= 1) {
                Toast.makeText(this, this.getString(R.string.can_not_move_to_home), Toast.LENGTH_SHORT).show();
                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                if (_curPager != null)
                    _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
                return;
            }

            int nCurFocusNum = _curPagerNum;
            if (nCurFocusNum < topCategoryNum && nCurFocusNum > 0) {
                topButton[nCurFocusNum].setTextColor(getResources().getColor(R.color.banner_textview_normal));
                topButton[nCurFocusNum - 1].setTextColor(getResources().getColor(R.color.banner_textview_press));
            }

            _curPagerNum--;
            _curPager = _lstHomePager.get(_curPagerNum);

            if (mPager != null) {
                mPager.setCurrentItem(_curPagerNum, true);
            }
        }

        if (_curPager != null) {
            KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
            _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
        }
    }

    @Override
    public void moveAndSwitchDataPre(ChildInfo child) {
        // Needs at least page 2, so a block is never swapped into the home page; from pages 0 and
        // 1 it shows the same toast.
        if (_curPagerNum > 1) {
            _lastPager = _lstHomePager.get(_curPagerNum);

            _curPagerNum--;
            _curPager = _lstHomePager.get(_curPagerNum);
            if (_curPager != null) {
                ChildInfo curChild = _curPager.getCurentChildInfo();
                if (curChild != null) {
                    _lastPager.switchViewToPrePager(curChild);
                    _lastAppItem = curChild.appItemInfo;
                    _curAppItem = child.appItemInfo;
                } else {
                    DebugUtil.print(TAG, "synchro data err!!!");
                }
            }
        } else {
            Toast.makeText(this, this.getString(R.string.can_not_move_to_home), Toast.LENGTH_SHORT).show();
            if (_curPager != null) {
                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
            }
        }
    }

    @Override
    public void moveUp() {
        // Gives focus to the top bar: the button for the current page, clamped to the last button,
        // gets the pressed colour and the focus background.
        _isTopFocus = true;
        int nCurFocusNum = _curPagerNum;
        if (nCurFocusNum >= topCategoryNum) {
            nCurFocusNum = topCategoryNum - 1;
        }

        topButton[nCurFocusNum].setTextColor(getResources().getColor(R.color.banner_textview_press));
        Drawable d = getResources().getDrawable(R.drawable.manager_foucs);
        setBackgroundAndKeepPadding(topButton[nCurFocusNum], d);
    }

    @Override
    public void moveDown() {
        // Focus goes to the menu bar. With mCurFocusPageIndex at 1, dispatchKeyEvent stops
        // forwarding navigation keys to the page.
        BarOrintManeger.getInstance().moveDown();
        _isMoveDown = true;
        mCurFocusPageIndex = 1;
    }

    @Override
    public void startMovePage() {
        // Out-of-range page numbers are ignored. When a swap recorded both pages and both items,
        // their sort indexes are exchanged and each page shows its new item. Example: last item
        // with sortIndex 7 and current item with 12 become 12 and 7.
        if (_curPagerNum < 0 || _curPagerNum > (_lstHomePager.size() - 1)) {
            return;
        }

        if (mPager != null) {
            mPager.setCurrentItem(_curPagerNum, true);
        }

        if (_lastPager != null && _lastAppItem != null && _curPager != null && _curAppItem != null) {
            int lastsortIndex = _lastAppItem._sortIndex;
            int cursortIndex = _curAppItem._sortIndex;

            _lastAppItem._sortIndex = cursortIndex;
            _curAppItem._sortIndex = lastsortIndex;

            _lastPager.switchViewData(_lastAppItem);
            _curPager.switchViewData(_curAppItem);
        }

        if (_curPager != null) {
            KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
            _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
        }

    }

    @Override
    public void sharkAllAnimation(boolean isDelete) {
        // Animations on every page are reset before the delete animation is applied to all of
        // them; setAllPagerMoveView resets them the same way before changing the move state.
        resetAllAnimation();

        int nCount = _lstHomePager.size();
        for (int i = 0; i < nCount; i++) {
            _lstHomePager.get(i).DeleteAllViewAnimation(isDelete);
        }
    }

    @Override
    public void resetAllAnimation() {
        int nCount = _lstHomePager.size();
        for (int i = 0; i < nCount; i++) {
            _lstHomePager.get(i).ResetAllViewAnimation();
        }
    }

    @Override
    public void comebackHomePage() {
        if (_curPagerNum < _lstHomePager.size()) {
            _curPagerNum = 0;
            _curPager = _lstHomePager.get(_curPagerNum);
            if (mPager != null) {
                mPager.setCurrentItem(_curPagerNum, true);
            }

            if (_curPager != null) {
                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
            }
        }
    }

    @Override
    public void setAllPagerMoveView(boolean isMove) {

        resetAllAnimation();

        int nCount = _lstHomePager.size();
        for (int i = 0; i < nCount; i++) {
            _lstHomePager.get(i).setMoveBlock(isMove);
        }
    }

    @Override
    public void setAllPagerInAnimationStatus(boolean isStatus) {
        int nCount = _lstHomePager.size();
        for (int i = 0; i < nCount; i++) {
            _lstHomePager.get(i).setInAnimationStatus(isStatus);
        }
    }

    /**
     * mState of Launcher
     */
    public enum State {
        WORKSPACE,
        APPS_CUSTOMIZE,
        APPS_CUSTOMIZE_SPRING_LOADED
    }

    /**
     * Write json data to text.
     *
     * @param jsonData
     */
    private void writeData(String jsonData) {
        // Deletes the old file, then writes the JSON through openFileOutput, which writes into the
        // same files directory that AppFilePath names; write errors are only printed.
        String path = AppFilePath + "/IEData.json";
        File f = new File(path);
        if (f.exists()) {
            Log.d(TAG, "writeData:  IEData.json exist");
            if (f.delete()) {
                Log.d(TAG, "writeData: delete IEData.json ");
            }
        }

        FileOutputStream outputStream;
        try {
            outputStream = openFileOutput("IEData.json", Context.MODE_PRIVATE);
            outputStream.write(jsonData.getBytes());
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home key event.
     */
    public void homeKeyEvent(Context context) {

        // Home first closes the popup menu if it is open. Otherwise, when the top bar is not
        // focused and the pager is off page 0, it moves the highlight to button 0 and scrolls back
        // to page 0.
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        } else {
            if (!_isTopFocus && (_curPagerNum != 0)) {
                if (mPager != null) {
                    int nIndex = _curPagerNum;
                    if (topButton != null) {
                        if (_curPagerNum >= topButton.length) {
                            nIndex = topButton.length - 1;
                        }
                        _curPagerNum = 0;
                        topButton[nIndex].setTextColor(getResources().getColor(R.color.banner_textview_normal));
                        topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_press));
                    }

                    if (mPager != null) {
                        mPager.setCurrentItem(_curPagerNum, true);
                    }
                }
            }
        }

    }

    /**
     * Disables the BOOT_COMPLETED receiver of one newly installed package, with the same
     * exclusions for system apps and com.garveren. packages as closeAllAutoApps; the loop stops at
     * the first receiver found for that package.
     */
    public static void closeAutoApps(String packageName, PackageManager pm) {

        Intent intent = new Intent();
        intent.setAction("android.intent.action.BOOT_COMPLETED");

        List<ResolveInfo> resolveInfoList = pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);

        for (ResolveInfo app : resolveInfoList) {
            if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            }

            String strPackageName = app.activityInfo.packageName;
            String strClassName = app.activityInfo.name;

            if (strPackageName.startsWith("com.garveren.")) continue;
            if (!strPackageName.equals(packageName)) continue;

            ComponentName mComponentName = new ComponentName(strPackageName, strClassName);

            if (pm.getComponentEnabledSetting(mComponentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                pm.setComponentEnabledSetting(mComponentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }

            break;
        }
    }

    /**
     * The reason extra tells the Home key apart from the recent-apps key; only the Home key
     * changes anything here.
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        // 控制处理
                        homeKeyEvent(context);
                        Log.e(TAG, "## home key处理点..");
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        Log.e(TAG, "##long home key处理点..");
                    }
                }
            }
        }
    }

    /**
     * Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
     */
    void showAllApps() {
        Intent intent = new Intent(this.getApplicationContext(), ShowAllApp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        getApplicationContext().startActivity(intent);
    }

    /**
     * This app's own package opens ShowAllApp instead of launching itself. Other packages start
     * only when the named activity exists and a launch intent is found.
     */
    private void openAPP(String pkg, String cn) {
        if (pkg.equals("com.garveren.mylauncher3")) {
            showAllApps();
        } else {
            ActivityInfo activityInfo = PacketUtils.getInstance(this).verifyPackage(pkg, cn);
            if (activityInfo != null) {
                PackageManager packageManager = this.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(pkg);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Only writes a log line when it receives a broadcast.
     */
    public static class ShutdownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "启动关闭中...");
        }
    }

    /**
     * Ten seconds after onCreate, launches the package stored under boot_app, but only while less
     * than 300000 ms (5 minutes) have passed since boot, so a later restart of the launcher does
     * not open it again. Example: created 2 minutes after boot, the check runs at about 2:10 and
     * launches; created at 4:55, it runs after 5 minutes and returns.
     */
    private void bootAppOnStart() {
        Log.i(TAG, "bootAppOnStart: ");
        Handler  threadHandler = new Handler();
        threadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long boottime = SystemClock.elapsedRealtime();
                Log.d(TAG, "boottime =" + boottime);
                if (boottime >= 300000) {
                    Log.d(TAG, "boottime last than 5 min,return! ");
                    return;
                }
                String boot_app = getSharedPreferences("boot_app_setting", Context.MODE_PRIVATE).getString("boot_app", "");
                Log.d(TAG, "boot_app form SharedPreferences =" + boot_app);
                if (boot_app.equals("")) {
                    return;
                }
                try {
                    Intent i = getPackageManager().getLaunchIntentForPackage(boot_app);
                    if (i != null) {
                        startActivity(i);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "boot app failed!");
                    e.printStackTrace();
                }

            }
        }, 10000);

    }


    /**
     * Keeps the app item database and the pages in step with package installs and removals. On
     * install it adds or updates the item for a package that has an enabled, launchable activity;
     * on removal it deletes the item when its sort index is above 100. Both paths reload _allItem
     * and rebind the pages when the launcher's static state exists.
     */
    public static class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getDataString();
                // The data string has the form package:name, and the part after the colon is the
                // package name.
                String temp[] = packageName.split(":");
                if(temp[1]!=null){
                    packageName = temp[1];
                }
                if (packageName.equals("")) {
                    return;
                }
                if (context == null)
                    return;

                System.out.println("WinLauncher安装了:" + packageName + "包名的程序");
                AppItemDao itemDao = new AppItemDao(context);
                PackageManager packageManager = context.getPackageManager();
                Intent intentpack = packageManager.getLaunchIntentForPackage(packageName);
                // Packages without a launch intent, or with a disabled application, get no item.
                if (intentpack == null) {
                    itemDao.closeDatabase();
                    return;
                }

                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (!packageInfo.applicationInfo.enabled) {
                        itemDao.closeDatabase();
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    DebugUtil.print(TAG, "getPackInfo failed for package "
                            + packageName);
                    itemDao.closeDatabase();
                    return;
                }

                ResolveInfo resolveInfo = packageManager.resolveActivity(intentpack, 0);

                if (resolveInfo != null) {
                    DebugUtil.print(TAG, "packageInfo!=null&&resolveInfo != null");
                    // Add the package item.
                    AppItem curAppItem = itemDao.getAppItemByPackageName(packageName);

                    // An existing item with _appType 1 is left unchanged. Otherwise it keeps its
                    // shortcut key unless an item in _allsortItem already uses that key, in which
                    // case the key is set to 10. Its class name and title are refreshed from the
                    // resolved activity.
                    if (curAppItem != null) {
                        if (curAppItem._appType == 1) {
                            itemDao.closeDatabase();
                            return;
                        }

                        boolean bIsExit = false;
                        if (curAppItem._ShortCutKey != 10) {
                            if (BaseLauncher._allsortItem != null) {
                                // check if the app key is exit.
                                int nCount = BaseLauncher._allsortItem.size();
                                for (int i = 0; i < nCount; i++) {
                                    final AppItem appitem = BaseLauncher._allsortItem.get(i);
                                    if (appitem._ShortCutKey == curAppItem._ShortCutKey) {
                                        bIsExit = true;

                                        break;
                                    }
                                }
                            }
                        }

                        DebugUtil.print(TAG, "appItem != null.....");

                        if (bIsExit) {
                            curAppItem._ShortCutKey = 10;
                        }

                        curAppItem._className = resolveInfo.activityInfo.name;
                        curAppItem._title = resolveInfo.loadLabel(packageManager).toString();
                        Log.d(TAG, "onReceive    curAppItem._title: " + curAppItem._title);

                        itemDao.update(curAppItem, curAppItem._id);
                    } else {
                        final AppItem appItem1 = new AppItem();
                        appItem1._title = resolveInfo.loadLabel(packageManager).toString();
                        Log.d(TAG, "onReceive   appItem1._title: " + appItem1._title);
                        appItem1._packageName = resolveInfo.activityInfo.packageName;
                        appItem1._className = resolveInfo.activityInfo.name;

                        // When the activity label is empty, the application label is used instead.
                        if ("".equals(appItem1._title) || appItem1._title == null) {
                            android.content.pm.ApplicationInfo applicationInfo = null;
                            try {
                                applicationInfo = packageManager.getApplicationInfo(appItem1._packageName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                            appItem1._title = (String) packageManager.getApplicationLabel(applicationInfo);
                        }

                        //先将键值设置为空
                        appItem1._ShortCutKey = 10;

                        // 确定排序(sortIndex)
                        int maxSortIndex = itemDao.getMaxSortIndex();
                        DebugUtil.print(TAG, "maxSortIndex==" + maxSortIndex);
                        // A new item goes after the current maximum sort index; when the DAO
                        // reports -1, the item keeps the sort index set by the AppItem
                        // constructor.
                        if (maxSortIndex != -1) {
                            maxSortIndex++;
                            appItem1._sortIndex = maxSortIndex;
                        }

                        itemDao.Add(appItem1);
                    }


                    // Runs only after the launcher has loaded items. It reloads the lists and
                    // rebinds the pages on mLauncher; after a first start, on any flavor except
                    // H6_prosPad, it also disables the new package's boot receiver.
                    if (_allItem != null) {
                        _allItem.clear();

                        if (_launcherController != null) {
                            // Get items.
                            _allItem = _launcherController.LoadCustomAppData();

                            /**
                             * _allsortItem
                             */
                            if (_allsortItem != null) {
                                _allsortItem.clear();
                            } else {
                                _allsortItem = new ArrayList<>();
                            }

                            int nCount = _allItem.size();
                            for (int i = 0; i < nCount; i++) {
                                if (_allItem.get(i)._appType != 1) {
                                    final AppItem appItem = _allItem.get(i);
                                    _allsortItem.add(appItem);
                                }
                            }

                            /**
                             * bind the category.
                             */
                            mLauncher.bindCategory(0);

                            if (_bIsFirstStart && !"H6_prosPad".equals(BuildConfig.FLAVOR)) {
                                closeAutoApps(packageName, packageManager);
                            }

                        }
                    }

                    itemDao.closeDatabase();
                }
            }

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                if (packageName.equals("")) {
                    return;
                }
                if (context == null)
                    return;
                String temp[] = packageName.split(":");
                if(temp[1]!=null){
                    packageName = temp[1];}
                System.out.println("WinLauncher卸载了:" + packageName + "包名的程序");
                AppItemDao itemDao = new AppItemDao(context);

                AppItem appItem = itemDao.getAppItemByPackageName(packageName);
                DebugUtil.print(TAG, "getAppItemByPackageName......");
                if (appItem != null) {
                    // Only items with a sort index above 100 are deleted from the database; the
                    // lists are reloaded in either case.
                    if (appItem._sortIndex > 100) {
                        itemDao.del(appItem._id);
                        DebugUtil.print(TAG, "del......");
                        appItem = itemDao.getAppItemByPackageName(packageName);
                        if (appItem != null) {
                            DebugUtil.print(TAG, "删除数据库失败。。。。。。。");
                        }
                    }

                    if (_allItem != null && _launcherController != null) {
                        _allItem.clear();
                        DebugUtil.print(TAG, "LoadCustomAppData");
                        // Get items.
                        _allItem = _launcherController.LoadCustomAppData();

                        /**
                         * _allsortItem
                         */
                        if (_allsortItem != null) {
                            _allsortItem.clear();
                        } else {
                            _allsortItem = new ArrayList<>();
                        }

                        int nCount = _allItem.size();
                        for (int i = 0; i < nCount; i++) {

                            if (_allItem.get(i)._appType != 1) {
                                final AppItem appItem1 = _allItem.get(i);
                                _allsortItem.add(appItem1);
                            }
                        }

                        DebugUtil.print(TAG, "_allItem.size()==" + _allItem.size());
                        mLauncher.bindCategory(0);
                    }
                }

                itemDao.closeDatabase();
            }

        }
    }

    /**
     * Handle the block msg.
     */
    private static class BlockImageUpdateHandler extends Handler {
        /**
         * Holds the launcher through a weak reference, so queued delayed messages do not keep a
         * destroyed activity alive; messages that arrive after that are dropped.
         */
        private final WeakReference<BaseLauncher> mWeakReference;

        BlockImageUpdateHandler(BaseLauncher mLauncher) {
            mWeakReference = new WeakReference<>(mLauncher);
        }

        @Override
        public void handleMessage(Message message) {
            BaseLauncher mLauncher = mWeakReference.get();

            if (mLauncher == null) {
                Log.e(TAG, "handlerMessage: mLauncher may be destroyed");
                return;
            }

            // Updates need built pages, and every update goes to the home page at index 0.
            if (mLauncher._lstHomePager == null || mLauncher._lstHomePager.size() <= 0) {
                Log.e(TAG, "handleMessage: _lstHomePager error");
                return;
            }

            // obj carries the urltype string and what carries the block index. The bundle type
            // selects the action, and a message without a type is dropped.
            String blockType = (String) message.obj;
            int blockIndex = message.what;
            String messageType = message.getData().getString("bundle_message_type", "bundle_message_type_unknown");

            if (messageType.equals("bundle_message_type_unknown")) {
                Log.e(TAG, "handleMessage: msgType should't be UNKNOWN,return!!!!");
                return;
            }

            if (messageType.equals("init_background_image")) {
                mLauncher._lstHomePager.get(0).UpdateBlockUI(messageType, -1);
                return;
            }

            Log.i(TAG, "BlockImageUpdateHandler handleMessage: blockIndex=" + blockIndex);
            Log.i(TAG, "BlockImageUpdateHandler handleMessage: messageType=" + messageType);
            Log.i(TAG, "BlockImageUpdateHandler handleMessage: blockType=" + blockType);

            // Index -1 is mapped by urltype: imgurl updates block index 3 and entertainment_imgurl
            // block index 2; any other type with -1 does nothing.
            if (blockIndex == -1) {
                if (blockType.equals("imgurl")) {
                    //update block 4 image
                    Log.d(TAG, "update block 4 image");
                    mLauncher._lstHomePager.get(0).UpdateBlockUI(messageType, 3);
                } else if (blockType.equals("entertainment_imgurl")) {
                    //update block 3 image
                    Log.d(TAG, "update block 3 image");
                    mLauncher._lstHomePager.get(0).UpdateBlockUI(messageType, 2);
                }
            } else {
                mLauncher._lstHomePager.get(0).UpdateBlockUI(messageType, blockIndex);
            }
        }
    }

    /**
     * 延时刷新viewPageView Currentitem
     */
    Runnable setPageViewCurrentItemRunnable = new Runnable() {
        // Posted 200 ms after the pager is rebuilt, so the restored page is selected after the
        // first move to page 0.
        @Override
        public void run() {
            mPager.setCurrentItem(_curPagerNum, true);
        }
    };


    public boolean _isLogin = false;
    public int _tryIndex = 0;
    /**
     * Set by navigation and OK key-downs, cleared by the OK key-up.
     */
    boolean _isOnKey = false;
    boolean _isKeyDown = false;
    /**
     * 0 while focus is on the page grid, 1 after moveDown puts it in the menu bar.
     */
    int mCurFocusPageIndex = 0;
    /**
     * True while the top category buttons have focus; moveUp sets it, and Down, Menu or a touch
     * swipe clears it.
     */
    boolean _isTopFocus = false;

    /**
     * Digits typed in an unbroken run, checked against DataManager on restricted models.
     */
    private String KeyList = "";
    /**
     * Runs when OK is held past the long-press timeout, or at once for Delete. It marks the long
     * press, sends the focused page a KEYCODE_SOFT_LEFT key-down, and shows the popup menu at the
     * left of the container after loading its data. The popup and its dismiss listener are created
     * here only when initViews has not already done so.
     */
    Runnable mLongPressRunnable = new Runnable() {
        public void run() {
            Log.e(TAG, "long click ok");
            bLongPressKey = true;

            if (_curPager != null && mCurFocusPageIndex == 0 && !_isTopFocus) {
                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_RIGHT);
                _curPager.onKeyDown(KeyEvent.KEYCODE_SOFT_LEFT, keyevent);
            }

            if (menuWindow == null) {
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(BaseLauncher.this, null);
                // 监听popwindow消失事件
                menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        if (_curPager != null && mCurFocusPageIndex == 0 && !_isTopFocus) {
                            KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                            _curPager.onKeyDown(keyevent.getKeyCode(), keyevent);
                        }
                    }
                });
            }

            //显示窗口
            //添加数据
            if (menuWindow != null) {
                menuWindow.loadData();
                menuWindow.showAtLocation((View) findViewById(R.id.container),
                        Gravity.LEFT, 0, 0);
            }
        }
    };


}
