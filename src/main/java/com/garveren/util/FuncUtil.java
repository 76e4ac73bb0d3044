package com.garveren.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.business.DataManager;
import com.garveren.constant.constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Static helpers for packages, files, synchronous downloads and dialogs. The downloads block, so
 * they must run off the main thread.
 */
public class FuncUtil {
    private static final String TAG = "FuncUtil";

    private static OkHttpClient okHttpClient = new OkHttpClient();

    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Saves the picture of block fileName ("N.png") in the files dir as
     * "N_<country lower case>_<clean|normal>.png", the name HomeViewPage reads: the stored system
     * country, JP on a Japanese system, TW when none is stored or it has no pictures of its own.
     */
    public static boolean downLoadFile(Context context, String url, String fileName, int languageType) {
        String country = context.getSharedPreferences(constants.PREFS_KEY, Context.MODE_PRIVATE)
                .getString(constants.PREFS_KEY_COUNTRY, constants.COUNTRY_OR_REGION_CODE_FOR_TAIWAN);
        if (SystemInfoUtil.getLanguage(context).equals("ja")) {
            country = constants.COUNTRY_OR_REGION_CODE_FOR_JAPAN;
        } else if (!Arrays.asList(constants.COUNTRY_OR_REGION_CODE_FOR_USA, constants.COUNTRY_OR_REGION_CODE_FOR_CHINA,
                constants.COUNTRY_OR_REGION_CODE_FOR_JAPAN, constants.COUNTRY_OR_REGION_CODE_FOR_KOREA).contains(country)) {
            country = constants.COUNTRY_OR_REGION_CODE_FOR_TAIWAN;
        }
        String mode = DataManager.getInstance().is_CleanVersion()
                ? constants.SUFFIX_OF_PICTURE_NAME_CLEAN : constants.SUFFIX_OF_PICTURE_NAME_NORMAL;
        String name = fileName.replace(constants.SUFFIX_OF_PICTURE_NAME, "") + constants.UNDERLINE
                + country.toLowerCase() + constants.UNDERLINE + mode + constants.SUFFIX_OF_PICTURE_NAME;
        return downLoadJsonFileToPath(url, context.getFilesDir().getPath() + "/" + name);
    }

    /**
     * Copies the asset of that name into destDir under the same name.
     */
    public static boolean CopyAssetsFile(Context context, String assetName, String destDir) {
        try {
            return copy(context.getAssets().open(assetName), destDir + "/" + assetName);
        } catch (IOException e) {
            Log.e(TAG, "CopyAssetsFile: " + assetName + " " + e.getMessage());
            return false;
        }
    }

    public static void ensureDir(String dir) {
        new File(dir).mkdirs();
    }

    public static boolean isExitFile(String path) {
        return new File(path).exists();
    }

    public static void copyFile(String src, String dst) {
        try {
            copy(new FileInputStream(src), dst);
        } catch (IOException e) {
            Log.e(TAG, "copyFile: " + e.getMessage());
        }
    }

    /**
     * Returns the whole file as text, or "" when it cannot be read.
     */
    public static String getFileContent(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "getFileContent: " + e.getMessage());
            return "";
        }
    }

    /**
     * True when the setup wizard's shared preferences XML holds
     * &lt;boolean name="settingwizard_boot" value="true" /&gt;.
     */
    public static boolean isSettingWizardBoot(String prefsXml) {
        return prefsXml.contains("name=\"" + constants.SHARE_PRES_KEY_SETTING_WIZARD_BOOT + "\" value=\"true\"");
    }

    /**
     * GET of the url as text; "" on any failure, never null.
     */
    public static String getUrlContent(String url) {
        byte[] data = getUrlBytes(url);
        return data == null ? "" : new String(data, Charset.forName("UTF-8"));
    }

    /**
     * Downloads the url into path. The file is written only after the whole body arrived, so a
     * failed download leaves an earlier file as it was.
     */
    public static boolean downLoadJsonFileToPath(String url, String path) {
        byte[] data = getUrlBytes(url);
        return data != null && data.length > 0 && copy(new ByteArrayInputStream(data), path);
    }

    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Indeterminate loading dialog, built but not shown.
     */
    public static MaterialDialog createMaterialDialog(Activity activity, String content) {
        return new MaterialDialog.Builder(activity).content(content).progress(true, 0).build();
    }

    /**
     * Determinate progress dialog from 0 to max, already shown.
     */
    public static MaterialDialog createProgressMateriaDialog(Activity activity, String title, String content, int max) {
        return new MaterialDialog.Builder(activity).title(title).content(content).progress(false, max).show();
    }

    private static byte[] getUrlBytes(String url) {
        try (Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful()) {
                return response.body().bytes();
            }
            Log.e(TAG, "getUrlBytes: " + url + " code=" + response.code());
        } catch (Exception e) {
            Log.e(TAG, "getUrlBytes: " + url + " " + e.getMessage());
        }
        return null;
    }

    private static boolean copy(InputStream in, String dst) {
        try (InputStream is = in; OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy: " + dst + " " + e.getMessage());
            return false;
        }
    }
}
