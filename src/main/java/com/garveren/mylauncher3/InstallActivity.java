/*
 * Shows a spinning progress screen while it fetches a JSON catalog and picks the entry whose
 * package name equals this app's process name and whose block index equals the one passed in the
 * launching intent. It then downloads that entry's APK and opens the system installer. Catalog
 * URLs come from a string-array resource and are tried in order, as are the chosen entry's mirror
 * URLs. Running out of either list ends on the failure screen. Results from the catalog request
 * and the download listener reach the views only through messages to the shared UIHandler, which
 * updates text and posts runnables that flip the container with a two-step 3D rotation and close
 * the activity after a delay.
 */
package com.garveren.mylauncher3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveren.blockview.Rotate3dAnimation;
import com.garveren.interfaces.DownloadService;
import com.garveren.model.DownloadItem.Data;
import com.garveren.model.DownloadItem.DownloadItemInfo;
import com.garveren.model.DownloadItem.Urls;
import com.garveren.util.FuncUtil;
import com.garveren.utils.DownloadUtil;
import com.garveren.utils.ThreadPool.ThreadPoolManager;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class InstallActivity extends Activity {
    private static final String TAG = "InstallActivity";
    /**
     * Filled by InstallActivity_ViewBinding when ButterKnife.bind(this) runs in onCreate, so these
     * view fields are null before that call.
     */
    @BindView(R.id.rotate_image)
    ImageView infoOperatingIV;
    @BindView(R.id.all_container)
    LinearLayout all_container;
    @BindView(R.id.top_container)
    RelativeLayout top_container;
    @BindView(R.id.bottom_container)
    RelativeLayout bottom_container;
    @BindView(R.id.rotateBg_image)
    ImageView rotateBg_image;
    @BindView(R.id.percent_txt)
    TextView percent_txt ;
    @BindView(R.id.clean_txt)
    TextView clean_txt ;
    /**
     * Block index taken from the launching intent and compared with each catalog entry's block
     * index. If the extra is absent it stays null and no entry matches, because equals(null) is
     * false.
     */
    String BlockIndexName = null;
    /**
     * Last catalog object delivered by onNext; onCompleted reads it to choose the download entry.
     */
    DownloadItemInfo mDownloadItemInfos = null;
    /**
     * Base URL for Retrofit; the catalog URL strings passed to getDownloadItemInfo are resolved
     * against it.
     */
    String baseUrl = "http://app.vendor.example/WinLauncherTX/";
    String type = "pc";

    Animation operatingAnim;
    private Context mContext;
    private String apkName = "";
    private String downloadPath;
    private String downloadDir = "download";
    List<Urls> downloadUrls;
    /**
     * Position of the next mirror to try in downloadUrls. It is advanced before each attempt and
     * reset to 0 once every mirror has failed.
     */
    int urlIndex = 0;
    DecimalFormat to;
    /**
     * Codes read from Message.what in UIHandler.handleMessage; downloading carries the percentage
     * in arg1.
     */
    public static final int downloading = 1 ;
    private static final int download_fail = 2;
    private static final int stop_rotate = 3;
    private static final int download_success = 4;
    private static final int start_install = 5;
    private static final int install_success = 6;
    private static final int installing = 7;
    private static final int install_fail = 8;
    /**
     * Index into jsonUrls of the catalog currently requested; gotoError advances it.
     */
    private int jsonIndex ;
    private String[] jsonUrls ;
    /**
     * Intent extra key and string values that select the block; the values are compared as strings
     * against each catalog entry's block index.
     */
    public class BlockIndex {
        public static final String name = "BlockIndex";
        public static final String index_0 = "0";
        public static final String index_1 = "1";
        public static final String index_2 = "2";
        public static final String index_3 = "3";
        public static final String index_4 = "4";
        public static final String index_5 = "5";

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_install_process);
        // Must run after setContentView so the bound views exist in the window.
        ButterKnife.bind(this);
        mContext = InstallActivity.this;
        // Must come before the request below, because it loads jsonUrls and sets jsonIndex to 0.
        initData();
        Intent intent = getIntent();
        if (intent != null) {
            BlockIndexName = intent.getStringExtra(BlockIndex.name);
            Log.d(TAG, "onCreate: BlockIndexName "+BlockIndexName);
            getDownloadItemInfos(jsonUrls[jsonIndex]);
        }
        Log.d(TAG, "onCreate: "+downloadPath);
        // The handler field is static, so each new activity replaces it; the handler itself holds
        // the activity only through a weak reference.
        mUIHandler = new UIHandler(InstallActivity.this);
        // Loads operatingAnim; startRotate returns without animating if this has not run.
        initView();
        startRotate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every download started through DownloadUtil when the screen goes away.
        DownloadUtil.get().cancelAllDownload();
    }

    private void initData() {

        jsonUrls = getResources().getStringArray(R.array.blockData);
        // Folder where the APK is expected; start_install_runnable joins it with apkName to build
        // the install path.
        downloadPath = MyApplication.getContext().getFilesDir() + "/" + downloadDir;
        urlIndex = 0;
        jsonIndex = 0;
        to= new DecimalFormat("0.00");
    }

    private void initView() {
        percent_txt.setText("0%");
        clean_txt.setText(R.string.downloading);
        // The spinner animation, switched to constant speed by the linear interpolator.
        operatingAnim = AnimationUtils.loadAnimation(InstallActivity.this, R.anim.tip);
        LinearInterpolator interpolator = new LinearInterpolator();  //旋转窗口
        operatingAnim.setInterpolator(interpolator);
    }

    /**
     * Requests one catalog URL through a newly built Retrofit service. Callbacks are observed on
     * an io scheduler thread, not the main thread, so anything that touches views goes through
     * mUIHandler. onNext stores the object, and onCompleted picks the entry and either starts the
     * download or falls through to the next catalog.
     */
    private void getDownloadItemInfos(String Url) {

        Log.d(TAG, "getDownloadItemInfos: url="+Url);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        DownloadService service = retrofit.create(DownloadService.class);
        service.getDownloadItemInfo(Url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadItemInfo>() {
                    @Override
                    public void onCompleted() {
                        if (mDownloadItemInfos != null) {
                            List<Data> data = mDownloadItemInfos.getData();
                            // Takes the first entry whose package name matches this process and
                            // whose block index equals BlockIndexName. For example, with
                            // BlockIndexName "2", entries for index "0" or "3" are skipped.
                            for (Data mdata : data) {
                                String getpackageName = mdata.getInfo().getPackageName();
                                if (!TextUtils.isEmpty(getpackageName) && getpackageName.equals(FuncUtil.getAppProcessName(mContext))) {
                                    if (mdata.getInfo().getBlockIndex().equals(BlockIndexName)){
                                        String name = mdata.getApkName();
                                        // Keeps only the last path element, so "apps/x.apk"
                                        // becomes "x.apk" and the name adds no folders.
                                        apkName = name == null ? null : new File(name).getName();
                                        downloadUrls = new ArrayList<>();
                                        downloadUrls.addAll(mdata.getUrls());
                                        break;
                                    }
                                }
                            }
                            // If no entry matched, or the match listed no URLs, the next catalog
                            // URL is tried.
                            if (downloadUrls!=null&&downloadUrls.size()>0){
                                startDownload();
                            }else {
                                gotoError();
                            }
                        } else {
                            gotoError();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        gotoError();
                    }
                    @Override
                    public void onNext(DownloadItemInfo downloadItemInfo) {
                        mDownloadItemInfos = downloadItemInfo;
                    }
                });
    }
    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The added separator
     * stops a sibling such as "download2" from counting as inside "download". For example,
     * "download/../x.apk" resolves outside the folder and gives false. Returns false if either
     * path cannot be resolved.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves to the next catalog URL. With three URLs, the third failure makes jsonIndex 3 and
     * sends download_fail instead.
     */
    private void gotoError(){
        jsonIndex ++ ;
        if (jsonIndex<jsonUrls.length){
            getDownloadItemInfos(jsonUrls[jsonIndex]);
        }else{
            mUIHandler.sendEmptyMessage(download_fail);
        }

    }
    /**
     * Tries mirrors one at a time. Each call takes downloadUrls[urlIndex], advances the index, and
     * on failure or a non-http(s) URL calls itself for the next one. For example, with two URLs
     * where the first is not http(s), the first is skipped and the second is fetched. If that
     * fetch fails, urlIndex is 2, so the index resets and download_fail is sent.
     */
    private void startDownload() {
        if (urlIndex < downloadUrls.size()) {
            Urls url = downloadUrls.get(urlIndex);
            urlIndex++;
            if (URLUtil.isNetworkUrl(url.getUrl())) {
                DownloadUtil.get().download(url.getUrl(), downloadDir, apkName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        Log.d(TAG, "onDownloadSuccess: ");
                        mUIHandler.sendEmptyMessage(download_success);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        // Progress travels in arg1 and is shown as "n%" by the handler.
                        Message msg = new Message();
                        msg.what = downloading;
                        msg.arg1 = progress;
                        mUIHandler.sendMessage(msg);
                    }

                    @Override
                    public void onDownloadFailed() {
                        Log.d(TAG, "onDownloadFailed: ");
                        startDownload();
                    }

                    @Override
                    public void obtainName(String name) {
                        apkName = name;
                    }
                });
            }else{
                startDownload();
            }
        } else {
            urlIndex = 0;
            mUIHandler.sendEmptyMessage(download_fail);
        }
    }

    private void startRotate() {
        // Both rotate helpers do nothing until initView has loaded the animation.
        if (operatingAnim == null) {
            return;
        }
        infoOperatingIV.startAnimation(operatingAnim);
    }

    private void stopRotate() {
        if (operatingAnim == null) {
            return;
        }
        infoOperatingIV.clearAnimation();
    }

    /**
     * First half of a flip: turns the view from 0 to 90 degrees around its centre over 500 ms.
     * When it starts, it hides the spinner, background and status text. When it ends, it shows msg
     * and starts the second half on all_container.
     */
    private void Rotate3dAnimation(final View view, final String msg) {
        Log.d(TAG, "Rotate3dAnimation: msg= "+msg);
        final Rotate3dAnimation rotation = new Rotate3dAnimation(0.0F, 90.0F, view.getWidth() / 2.0F, view.getHeight() / 2.0F, 0.0F, false);
        rotation.setDuration(500L);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "111111 onAnimationStart: ");
                stopRotate();
                rotateBg_image.setVisibility(View.INVISIBLE);
                clean_txt.setVisibility(View.INVISIBLE);
                percent_txt.setText("");
                infoOperatingIV.setVisibility(View.INVISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
                percent_txt.setText(msg);
                Rotate3dAnimation2(all_container);

            }

        });
        view.startAnimation(rotation);
    }

    /**
     * Second half of the flip: turns the view from -90 back to 0 degrees, so it comes back face-on
     * showing the new text.
     */
    private void Rotate3dAnimation2(final View view) {

        Rotate3dAnimation rotation = new Rotate3dAnimation(-90.0F, 0.0F, view.getWidth() / 2.0F, view.getHeight() / 2.0F, 0.0F, false);
        rotation.setDuration(500L);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "22222222  onAnimationStart: ");
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        view.startAnimation(rotation);
    }


    public void installApkFromLocalPath(String apkPath) {
        Log.d(TAG, "installApkFromLocalPath MyCollectButton " +" AppItem String");
        File file =  new File(apkPath);
        Log.d(TAG, "installApkFromLocalPath: file.getPath()="+file.getPath());
        Context context = MyApplication.getContext().getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT>=24) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(context, (context.getPackageName() + ".fileprovider"), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Static handler holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive. Built with no looper argument in onCreate, it runs on the main thread. If
     * the activity is gone, it drops all pending messages.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<InstallActivity> mActivityRef;

        UIHandler(InstallActivity activity) {
            mActivityRef = new WeakReference<InstallActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InstallActivity activity = mActivityRef.get();
            if (activity == null) {
                Logger.t(TAG).i("InstallActivity", "handleMessage: activity == null");
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case stop_rotate:
                    activity.stopRotate();
                    break;
                case downloading:
                    int percent = msg.arg1;
                    activity.percent_txt.setText(String.format(Locale.US,"%d%%",percent));
                    break;
                case download_success:
                    activity.clean_txt.setText(R.string.download_complete);
                    // Leaves "download complete" on screen for one second before the install step
                    // begins.
                    sendEmptyMessageDelayed(start_install,1000);
                    break;
                case start_install:
                    post(activity.start_install_runnable);
                    break;
                case download_fail:
                    activity.clean_txt.setText(R.string.download_fail);
                    // Shows the failure text, then flips to the failure message 500 ms later.
                    postDelayed(activity.download_fail_runnable, 500);
                    break;
                case install_success:
                    postDelayed(activity.install_success_runnable, 500);
                    break;
                case install_fail:
                    postDelayed(activity.install_fail_runnable, 500);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Each result runnable posts this two seconds after starting its 500 ms plus 500 ms flip.
     */
    Runnable finish_runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "finish_runnable: ");
            finish();
        }
    };

    Runnable download_fail_runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "download_fail_runnable: ");
            Rotate3dAnimation(all_container,getResources().getString(R.string.download_fail));
            mUIHandler.postDelayed(finish_runnable,2000);
        }
    };

    Runnable install_success_runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "install_success_runnable ");
            Rotate3dAnimation(all_container,getResources().getString(R.string.installfinish));
            mUIHandler.postDelayed(finish_runnable,2000);
        }
    };

    Runnable install_fail_runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "install_fail_runnable ");
            Rotate3dAnimation(all_container,getResources().getString(R.string.installfail));
            mUIHandler.postDelayed(finish_runnable,2000);
        }
    };



    /**
     * Flips the screen to the installing text on the main thread, then checks the path and
     * launches the installer on a background pool thread. A path outside the download folder sends
     * install_fail instead. After a launch, the activity closes two seconds later.
     */
    Runnable start_install_runnable = new Runnable() {
        @Override
        public void run() {
            Rotate3dAnimation(all_container,getResources().getString(R.string.installing));
            ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    String apkPath = downloadPath+"/"+apkName;
                    if (!isInsideDir(new File(downloadPath), new File(apkPath))) {
                        mUIHandler.sendEmptyMessage(install_fail);
                        return;
                    }
                    installApkFromLocalPath(apkPath);
                    mUIHandler.postDelayed(finish_runnable,2000);
                }
            });
        }
    };



    private static UIHandler mUIHandler;

    /**
     * Copies a process's standard output into stream line by line until setOver(true) is called,
     * skipping lines that are empty after trimming. getStream returns the list that this thread is
     * still filling.
     */
    class WatchThread extends Thread {
        Process p;
        boolean over;
        ArrayList<String> stream;

        public WatchThread(Process p) {
            this.p = p;
            over = false;
            stream = new ArrayList<String>();
        }

        public void run() {
            try {

                if (p == null) {
                    return;
                }
                Scanner br = new Scanner(p.getInputStream());
                String tempStream;
                while (p != null && !over) {
                    while (br.hasNextLine()) {
                        tempStream = br.nextLine();
                        // Keeps only lines that contain some non-whitespace text.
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

}
