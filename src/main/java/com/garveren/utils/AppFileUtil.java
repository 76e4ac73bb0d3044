/*
 * Seeds the app's private files directory with default JSON data files and numbered PNG images
 * copied from the APK assets. processJsonFile resolves the context and directory lazily and makes
 * sure the directory exists. It then checks each target file in turn and copies only those that
 * are missing, except that IEData.json is also copied over an existing file when isNewVersion is
 * true. A copy failure is logged and the next file is still tried. The class is a lazily created
 * singleton, and processJsonFileRunnable wraps the non-forced call for running on another thread.
 */
package com.garveren.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garveren.mylauncher3.MyApplication;
import com.garveren.util.FuncUtil;
import com.garveren.utils.ThreadPool.ThreadPoolManager;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class AppFileUtil {
    private static final String TAG = "AppFileUtil";
    private ExecutorService mBackgroundExecutorService;
    private Context mContext;
    private String appfilepath;

    /**
     * Runs once, when getInstance first touches the holder class.
     */
    private AppFileUtil() {
        // Take the shared background ExecutorService
        mBackgroundExecutorService = ThreadPoolManager.getInstance().getBackgroundExecutorService();
    }

    public static AppFileUtil getInstance() {
        return AppFileUtilHolder.sInstance;
    }


    /**
     * The JVM initializes this nested class only on first access, which gives a single, lazily
     * built instance without explicit locking.
     */
    private static class AppFileUtilHolder {
        private static final AppFileUtil sInstance = new AppFileUtil();
    }

    /**
     * Passes false, so existing files, IEData.json included, are left as they are.
     */
    public Runnable processJsonFileRunnable = new Runnable() {
        @Override
        public void run() {
            processJsonFile(false);
        }
    };

    public void processJsonFile(boolean isNewVersion) {
        Log.d(TAG, "processJsonFile: ");
        // Both values are cached after the first call, so later calls reuse the application
        // context and directory path.
        if (mContext == null) {
            mContext = MyApplication.getContext();
        }

        if (TextUtils.isEmpty(appfilepath)) {
            appfilepath = mContext.getFilesDir().getPath();
        }

        String livejsonpath = appfilepath + "/newLiveData.json";

        String ipjsonpath = appfilepath + "/IP.json";

        String imagejsonpath = appfilepath + "/Image.json";

        String entertainmentjsonpath = appfilepath + "/newEntertainmentData.json";

        String kalaokJsonPath = appfilepath + "/newkalaok.json";

        String marketjsonpath = appfilepath + "/MarketData.json";

        String alljsonpath = appfilepath + "/newAllData.json";

        String iejsonpath = appfilepath + "/IEData.json";

        // Directory prefix for the PNG names built below, which are copied straight into
        // appfilepath.
        String livepngPath = appfilepath + "/";

        // Must come before the copies so they have a directory to write into.
        FuncUtil.ensureDir(appfilepath);
        File file = new File(alljsonpath);
        boolean result;
        // newAllData.json is only copied when absent; an existing copy, even an older one, is
        // kept.
        if (!file.exists()) {
            result = FuncUtil.CopyAssetsFile(mContext, "newAllData.json", appfilepath);
            if (!result) {
                Log.e(TAG, "===Copy alldata.json fail");
            }
        }

        File iefile = new File(iejsonpath);
        Log.d(TAG, "processJsonFile: iefile path=" + iefile.getPath());
        // IEData.json is skipped only when it exists and this is not a new version; a missing file
        // or a new version copies the asset over it.
        if (!isNewVersion && iefile.exists()) {
            //非新版本或者ie文件存在
            Log.d(TAG, "ie file exist or not a newer version =====>>>  do nothing !");
        } else {
            //新版本强制替换
            result = FuncUtil.CopyAssetsFile(mContext, "IEData.json", appfilepath);
            if (!result) {
                Log.e(TAG, "===Copy IEJsonPath.json fail");
            }
        }

        File imagefile = new File(imagejsonpath);
        if (!imagefile.exists()) {
            result = FuncUtil.CopyAssetsFile(mContext, "Image.json", appfilepath);
            if (!result) {
                Log.e(TAG, "===Copy Image.json fail");
            }
        }


        File enterfile = new File(entertainmentjsonpath);
        if (!enterfile.exists()) {
            result = FuncUtil.CopyAssetsFile(mContext, "newEntertainmentData.json", appfilepath);
            if (!result) {
                Log.e(TAG, "===Copy newEntertainmentData.json fail");
            }
        }

        File livefile = new File(livejsonpath);
        if (!livefile.exists()) {
            result = FuncUtil.CopyAssetsFile(mContext, "newLiveData.json", appfilepath);
            if (!result) {
                Log.e(TAG, "===Copy livedata.json fail");
            }
        }

        File IPfile = new File(ipjsonpath);
        if (!IPfile.exists()) {
            result = FuncUtil.CopyAssetsFile(mContext, "IP.json", appfilepath);
            if (!result) {
                Log.e(TAG, "===Copy IP.json fail");
            }
        }

        File kalaokfile = new File(kalaokJsonPath);
        if (!kalaokfile.exists()) {
            result = FuncUtil.CopyAssetsFile(mContext, "newkalaok.json", appfilepath);
            if (!result) {
                Log.e(TAG, "===Copy kalaokJsonPath.json fail");
            }
        }

        File marketfile = new File(marketjsonpath);
        if (!marketfile.exists()) {
            result = FuncUtil.CopyAssetsFile(mContext, "MarketData.json", appfilepath);
            if (!result) {
                Log.e(TAG, "===Copy MarketJsonPath.json fail");
            }
        }

        // Copies 1001.png through 1010.png: i runs 1 to 10, so i + 1000 gives ten names.
        for (int i = 1; i < 11; i++) {
            String nPng = (i + 1000) + ".png";
            File pngfile = new File(livepngPath + nPng);
            if (!pngfile.exists()) {
                result = FuncUtil.CopyAssetsFile(mContext, nPng, appfilepath);
                if (!result) {
                    Log.e(TAG, "===Copy livepngPath" + nPng + "  fail");
                }
            }
        }

        // Same pattern for 2001.png through 2010.png.
        for (int i = 1; i < 11; i++) {
            String nPng = (i + 2000) + ".png";
            File pngfile = new File(livepngPath + nPng);

            if (!pngfile.exists()) {
                result = FuncUtil.CopyAssetsFile(mContext, nPng, appfilepath);
                if (!result) {
                    Log.e(TAG, "===Copy Entertainment pngPath" + nPng + "  fail");
                }
            }
        }

        // i runs 1 to 2, giving 4001.png and 4002.png.
        for (int i = 1; i < 3; i++) {
            String nPng = (i + 4000) + ".png";
            File pngfile = new File(livepngPath + nPng);

            if (!pngfile.exists()) {
                result = FuncUtil.CopyAssetsFile(mContext, nPng, appfilepath);
                if (!result) {
                    Log.e(TAG, "===Copy kalaok pngPath" + nPng + "  fail");
                }
            }
        }

        // A single pass with i = 1, so only 10001.png is checked.
        for (int i = 1; i < 2; i++) {
            String nPng = (i + 10000) + ".png";
            File pngfile = new File(livepngPath + nPng);

            if (!pngfile.exists()) {
                result = FuncUtil.CopyAssetsFile(mContext, nPng, appfilepath);
                if (!result) {
                    Log.e(TAG, "===Copy Image pngPath" + nPng + "  fail");
                }
            }
        }
    }
}
