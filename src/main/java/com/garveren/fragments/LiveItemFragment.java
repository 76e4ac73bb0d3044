/*
 * Shows one page of tile buttons, each bound to an app entry taken from the fragment arguments or
 * from newLiveData.json in the app's files directory. A tile either launches the installed app or
 * downloads the entry's APK and hands it to the system installer. The download runs on a
 * background pool thread, with a percent progress dialog. The download thread and the UI thread
 * share the isCancel, DownedFileLength, FileLength and mMaterialDialog fields. The static
 * PackageReceiver forwards package-added broadcasts to the static UIhandler. onAttach creates that
 * handler, so a receiver broadcast does nothing before the first attach, and the handler then
 * rebuilds the tiles and shows a toast.
 */
package com.garveren.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garveren.model.AppItem;
import com.garveren.model.MyCollectButton;
import com.garveren.mylauncher3.GlideApp;
import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.util.FuncUtil;
import com.garveren.util.LiveItemData;
import com.garveren.utils.ThreadPool.ThreadPoolManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

public class LiveItemFragment extends Fragment {
    protected final static String TAG = "LiveItemFragment";
    /**
     * Values of Message.what that UIhandler switches on; PackageReceiver only ever sends
     * InstallSuccess.
     */
    private static final int InstallSuccess = 0;
    private static final int InstallFail = 1;
    /**
     * Static so PackageReceiver can reach it. Each onAttach replaces it, so broadcasts go to the
     * most recently attached fragment.
     */
    private static UIhandler handlersucess;
    /**
     * Set in onCreateView to the files directory path with no trailing separator; updateImg
     * appends the tag and ".png" straight onto it.
     */
    protected static String IMAGE_PATH;
    /**
     * Placeholder and error drawables for Glide, picked by tile position i in initData; there are
     * ten of them.
     */
    private static int[] views = new int[]{R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5,
            R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10};
    /**
     * Filled by setupViews; its length fixes how many list entries initData reads.
     */
    private MyCollectButton[] mMyButton = null;
    /**
     * Tiles are found by this prefix plus a 1-based index, e.g. "collectItem1" for tile 0.
     */
    private static String viewTag = "collectItem";
    protected String DownPath;
    /**
     * initData replaces this list with the parsed JSON when the arguments supplied no items.
     */
    private ArrayList<LiveItemData> mAllItemDataArrayList = new ArrayList<>();
    private boolean showAllItem = true;
    private boolean iscleanVersion = true;
    private String AppPath = "";
    private int pageIndex = 0;
    private String LiveJsonPath = "";
    /**
     * Snapshot of installed packages, refreshed in initData and updateImg, used to tell installed
     * tiles from uninstalled ones.
     */
    List<PackageInfo> packs = null;
    /**
     * Reset for every tile in initData, so after the loop it holds the last tile's installed
     * title, or the "uninstalled" text. UIhandler reads it.
     */
    String tempTitle = "";
    private MaterialDialog mMaterialDialog = null;
    /**
     * Declared size from the HTTP response; -1 when the server sends no length.
     */
    private long FileLength;
    private long DownedFileLength = 0;
    /**
     * Set on the UI thread by the back key or by cancel; the download loop polls it before each
     * write.
     */
    boolean isCancel = false;
    boolean isSuccess = false;
    /**
     * Pattern.matches needs the whole version string to be digits, e.g. "57" matches and "5.7"
     * does not.
     */
    String numberPattern = "(\\d)+";
    private Activity mActivity;
    /**
     * Recorded when an APK is handed to the installer.
     */
    private String currentInstallPackageName;
    /**
     * A back key press while the progress dialog is up flags the download as cancelled and closes
     * the dialog. It returns true so the dialog's own back handling is skipped.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                isCancel = true;
                dismissDialog();
                Log.e(TAG, "===isCancel11=" + isCancel);
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the fragment. Message 0 carries a LiveItemData; its trimmed tag must parse as an
     * int, or Integer.valueOf throws NumberFormatException.
     */
    private final Handler _handleUpdateImg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nMsg = msg.what;
            LiveItemData mtLiveItemData = (LiveItemData) msg.obj;
            switch (nMsg) {
                case 0:
                    Log.e(TAG, "====_handleUpdateImg===mtLiveItemData=" + mtLiveItemData);
                    if (mtLiveItemData != null) {
                        updateImg(Integer.valueOf(mtLiveItemData.tag.trim()));
                    }
                    break;

            }

        }

    };

    /**
     * Returns no view when there is no container. Otherwise it derives the storage paths, loads
     * the arguments, inflates the page and fills the tiles before returning.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (container == null) {
            return null;
        }
        Bundle bundle = getArguments();

        // As set here, LiveJsonPath and AppPath + "/newLiveData.json" name the same file, and
        // DownPath is the folder with a trailing slash.
        IMAGE_PATH = getActivity().getFilesDir().getPath();
        AppPath = IMAGE_PATH;
        LiveJsonPath = IMAGE_PATH + "/newLiveData.json";
        DownPath = IMAGE_PATH + "/";

        if (bundle != null) {
            // Cleared first so that a recreated view does not append the same items twice.
            mAllItemDataArrayList.clear();
            ArrayList<LiveItemData> arrayList = bundle.getParcelableArrayList("liveItems");
            // Missing keys read as false and 0, so a bundle without "showAllItem" gives the 8-tile
            // layout on page 0.
            iscleanVersion = bundle.getBoolean("isCleanVersion");
            showAllItem = bundle.getBoolean("showAllItem");
            pageIndex = bundle.getInt("pageIndex");
            if (arrayList != null && !arrayList.isEmpty()) {

                mAllItemDataArrayList.addAll(arrayList);
            }
            Log.d(TAG, "onCreateView: item size = " + mAllItemDataArrayList.size());
            Log.d(TAG, "onCreateView: showAllItem  == " + showAllItem);
            Log.d(TAG, "onCreateView: pageIndex== " + pageIndex);
        }
        View v = inflater.inflate(R.layout.live_page_system, container, false);
        setupViews(showAllItem, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This override of onAttach(Activity) runs before onCreateView, so the handler exists before
     * any tile can start an install.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        handlersucess = new UIhandler(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // handlersucess is left in place; UIhandler drops messages once getActivity() returns
        // null.
        mActivity = null;
    }

    /**
     * Page 0 has 10 tiles, or 8 when not all items are shown; other pages get one tile per list
     * item. A tag with no matching view is logged and its slot stays null.
     */
    private void setupViews(boolean showAllItem, View view) {
        if (pageIndex == 0) {
            if (showAllItem) {
                mMyButton = new MyCollectButton[10];
            } else {
                mMyButton = new MyCollectButton[8];
            }
        } else {
            mMyButton = new MyCollectButton[mAllItemDataArrayList.size()];

        }

        Log.d(TAG, "setupViews: mMyButton.length= " + mMyButton.length);
        for (int i = 0; i < mMyButton.length; i++) {
            String tag = viewTag + (i + 1);
            mMyButton[i] = (MyCollectButton) view.findViewWithTag(tag);
            if (null != mMyButton[i]) {
                mMyButton[i].setVisibility(View.VISIBLE);
                mMyButton[i].clearAnimation();
            } else {
                Log.e(TAG, "setupViews: mMyButton " + i + " ==null");
            }
        }
        initData(showAllItem);
    }

    /**
     * Reads the item list from JSON only when the arguments gave none, and returns early if the
     * file is missing or unreadable. Each tile i is then bound to list entry i + index. This needs
     * at least mMyButton.length + index entries, or get throws IndexOutOfBoundsException.
     */
    private void initData(boolean showAllItem) {
        if (mAllItemDataArrayList.isEmpty()) {
            //从文件读取数据
            File local = new File(LiveJsonPath);
            String path;
            // Both candidates resolve to the same file with the paths set in onCreateView.
            if (local.exists()) {
                path = LiveJsonPath;
            } else {
                path = AppPath + "/newLiveData.json";
            }
            StringBuilder builder = new StringBuilder();
            InputStream inStream = null;
            try {
                inStream = new FileInputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            String s;
            try {
                s = reader.readLine();
                while (s != null) {
                    builder.append(s);
                    s = reader.readLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            String result = builder.toString();
            Gson gson = new Gson();
            // The null check below covers fromJson giving no list, for example for an empty file.
            mAllItemDataArrayList = gson.fromJson(result, new TypeToken<ArrayList<LiveItemData>>() {
            }.getType());

        }
        if (mAllItemDataArrayList != null && !mAllItemDataArrayList.isEmpty()) {
            if (getActivity() != null) {
                packs = getActivity().getPackageManager().getInstalledPackages(0);

            }
            int index = 0;
            // The 8-tile layout on page 0 skips the first two entries: tile 0 shows entry 2 and
            // tile 7 shows entry 9.
            if (!showAllItem && pageIndex == 0) {
                index = 2;
            }
            Log.d(TAG, "initData: showAllItem=" + showAllItem);
            // Closes any progress dialog still showing, since UIhandler calls this method again
            // after an install.
            dismissDialog();
            for (int i = 0; i < mMyButton.length; i++) {
                String s = "file:///android_asset/" + (i + 1001) + ".png";
                boolean isUpgrade = false;
                mMyButton[i].setVisibility(View.VISIBLE);
                mMyButton[i].setConstraintLayoutBackgroundColor(getResources().getColor(R.color.collect_item_background_color));
                AppItem appItem = new AppItem();
                // AppItem fields carry other data here: _className holds the download URL, _isShow
                // the expected version code, and _iconPath the APK file name.
                appItem._packageName = mAllItemDataArrayList.get(i + index).packagename;
                appItem._className = mAllItemDataArrayList.get(i + index).url;
                appItem._isShow = mAllItemDataArrayList.get(i + index).version;

                Log.i(TAG, "--------------------------------appItem._isShow-" + appItem._isShow);
                appItem._iconPath = mAllItemDataArrayList.get(i + index).filename;
                appItem._title = mAllItemDataArrayList.get(i + index).title;
                String versionCode = appItem._isShow;
                tempTitle = "";
                if (packs != null)
                    for (int j = 0; j < packs.size(); j++) {
                        PackageInfo p = packs.get(j);
                        if (p.packageName.equals(appItem._packageName)) {

                            tempTitle = mAllItemDataArrayList.get(i + index).title;
                            appItem._title = tempTitle;
                            // Worked case: JSON version "57" against an installed versionCode of
                            // 56 marks the tile as an upgrade. Clicking it then downloads instead
                            // of launching. A non-numeric version is only logged.
                            if (Pattern.matches(numberPattern, versionCode)) {
                                int version = Integer.parseInt(versionCode);
                                Log.d(TAG, "initData: p.versionCode=" + p.versionCode);
                                Log.d(TAG, "initData: version=" + version);
                                if (p.versionCode < version) {
                                    mMyButton[i].setBackground(R.drawable.liveitem_background_new);
                                    isUpgrade = true;
                                    Log.d(TAG, "initData: it's a new version");
                                } else {
                                    Log.d(TAG, "initData: is n't a new version");
                                }

                            } else {
                                Log.e(TAG, "initData: please check json file version' value  ");
                            }

                        }


                    }
                // No installed package matched, so the tile shows the "uninstalled" label.
                if (TextUtils.isEmpty(tempTitle)) {
                    tempTitle = getResources().getString(R.string.uninstalled);
                }
                // The numeric tag becomes _liveIndex, which updateImg matches against when a
                // downloaded image arrives.
                appItem._liveIndex = Integer.valueOf(mAllItemDataArrayList.get(i + index).tag.trim());
                Log.d(TAG, "initData: tempTitle=" + tempTitle);
                // The view tag holds the AppItem that the click listener and UIhandler read back.
                mMyButton[i].setTag(appItem);
                mMyButton[i].setTextViewText(tempTitle);

                // Copied into a final local so the anonymous listener can capture this tile's
                // upgrade state.
                boolean finalIsUpgrade = isUpgrade;
                mMyButton[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppItem appItem = (AppItem) v.getTag();
                        if (appItem != null) {
                            openApp(appItem, (MyCollectButton) v, finalIsUpgrade);
                        }
                    }
                });

                MyCollectButton button = mMyButton[i];
                // Loads the entry's image URL at high priority, showing views[i] while loading and
                // on failure. Only the finished drawable goes onto the tile's icon background.
                GlideApp
                        .with(getActivity())
                        .load(mAllItemDataArrayList.get(i + index).imgurl)
                        .priority(Priority.HIGH)
                        .placeholder(views[i])
                        .error(views[i])
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                button.setIconBackgroundDrawable(resource);
                            }
                        });

            }
        }
    }

    /**
     * Writes the JSON string to newLiveData.json in 1024-char chunks. FileWriter without append
     * truncates any earlier content. IOExceptions are printed only.
     */
    private void writeLiveData(String jsondata) {
        String path = AppPath + "/newLiveData.json";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(jsondata));
            BufferedWriter writer = new BufferedWriter(
                    new FileWriter(path));
            char[] buff = new char[1024];
            int len;
            while ((len = reader.read(buff)) != -1) {
                writer.write(buff, 0, len);
            }
            writer.flush();
            writer.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the app when it has a launch intent and no newer version is listed. Otherwise it
     * shows a progress dialog and downloads the APK on a pool thread. The APK streams from
     * _className into DownPath under the _iconPath name, then goes to installApkFromLocalPath.
     */
    private void openApp(final AppItem appItem, final MyCollectButton mMyButton, boolean isUpgrade) {

        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent_tk = packageManager.getLaunchIntentForPackage(appItem._packageName);

        Log.e(TAG, "=============intent=" + intent_tk);
        Log.e(TAG, "=============appItem._isShow=" + appItem._isShow);

        if (intent_tk != null && !isUpgrade) {
            startActivity(intent_tk);
        } else {
            String title = getActivity().getResources().getString(R.string.downloadtips);
            String content = getActivity().getResources().getString(R.string.downloadtips);
            // The dialog's maximum is 100, so setProgress below takes a percent.
            mMaterialDialog = FuncUtil.createProgressMateriaDialog(getActivity(),
                    title, content,
                    100);

            mMaterialDialog.setOnKeyListener(onKeyListener);
            mMaterialDialog.setCancelable(true);
            mMaterialDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isCancel = true;
                    dismissDialog();

                }
            });
            // Counters and the cancel flag are reset on the UI thread before the job is queued, so
            // a previous download's state does not leak in.
            DownedFileLength = 0;
            mMaterialDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
            isCancel = false;
            Log.e(TAG, "=============url=" + appItem._className + " ##appItemid=" + appItem._id);
            ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    final File file;
                    try {
                        // Names that resolve outside the download folder are rejected, and the job
                        // ends with the dialog dismissed.
                        file = resolveDownloadFile(appItem._iconPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (mMaterialDialog != null)
                            mMaterialDialog.dismiss();
                        return;
                    }

                    // A failure here is only logged; opening the FileOutputStream below creates or
                    // truncates the file anyway.
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (final IOException e) {

                            e.printStackTrace();

                        }

                    }
                    try {
                        URL url = new URL(appItem._className);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // Only a connect timeout is set, so a stalled read can wait indefinitely.
                        conn.setConnectTimeout(10 * 1000);
                        InputStream is = null;
                        is = conn.getInputStream();
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedInputStream bis = new BufferedInputStream(is);
                        byte[] buffer = new byte[1024];
                        int len;
                        int total = 0;
                        // With no length, -1, the check below is never true, so the dialog stays
                        // at 0 while the bytes are still written.
                        FileLength = conn.getContentLength();
                        Log.e(TAG, "============================================##FileLength=" + FileLength);
                        while ((len = bis.read(buffer)) != -1) {
                            // a cancelled download is dropped without installing
                            if (isCancel) {
                                return;
                            }
                            fos.write(buffer, 0, len);
                            // Worked case: FileLength 2048 and a first 1024-byte chunk give 1024 *
                            // 100 / 2048 = 50 percent.
                            if (DownedFileLength < FileLength) {

                                DownedFileLength += len;
                                int percent = (int) (DownedFileLength * 100 / FileLength);
                                if (!isCancel && mMaterialDialog != null && mMaterialDialog.isShowing() && !mMaterialDialog.isCancelled()) {
                                    mMaterialDialog.setProgress(percent);
                                }
                            }
                            total += len;
                        }
                        Log.e(TAG, "===isCancel=" + isCancel);
                        // Installs only while the dialog field is still set. Cancelling through
                        // dismissDialog sets it to null, so a cancelled run that ends here does
                        // not install.
                        if (mMaterialDialog != null) {
                            installApkFromLocalPath(mMyButton, appItem, appItem._iconPath);
                            mMaterialDialog.dismiss();
                        } else {
                            Log.e(TAG, " + progressDialog==null");
                        }

                    } catch (MalformedURLException e) {
                        if (mMaterialDialog != null)
                            mMaterialDialog.dismiss();
                        e.printStackTrace();
                    } catch (IOException e) {
                        if (mMaterialDialog != null)
                            mMaterialDialog.dismiss();
                        e.printStackTrace();
                    } finally {
                        // Runs on every exit, including the early return when cancelled.
                        if (mMaterialDialog != null)
                            mMaterialDialog.dismiss();
                    }


                }
            });

        }
    }

    /**
     * Does nothing when the fragment has no activity, e.g. after detach.
     */
    public void showMessage(boolean issucess) {
        if (getActivity() != null) {

            if (issucess) {
                Toast mToast = Toast.makeText(getActivity(), R.string.installfinish, Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.BOTTOM, 0, 50);
                mToast.show();
            } else {
                Toast mToast = Toast.makeText(getActivity(), R.string.installfail, Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.BOTTOM, 0, 50);
                mToast.show();
            }

        }
    }

    /**
     * Re-resolves the APK name inside the download folder and opens it with the package installer
     * MIME type. From Android N on, a FileProvider content URI is used with a read grant. Its
     * authority is the app's package name plus ".fileprovider", which must match a declared
     * provider. Older versions get a plain file URI.
     */
    protected void installApkFromLocalPath(MyCollectButton tMyButton, AppItem appItem, String apkname) {
        Log.d(TAG, "installApkFromLocalPath MyCollectButton  AppItem String");
        File file;
        try {
            file = resolveDownloadFile(apkname);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        currentInstallPackageName = appItem._packageName;
        Log.d(TAG, "installApkFromLocalPath: file.getPath()=" + file.getPath());

        // The application context is used because this is called from the download thread, where
        // the fragment may already be detached.
        Context context = MyApplication.getContext().getApplicationContext();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Started from the application context, so the installer needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        }
        context.startActivity(intent);
    }

    /**
     * Canonicalises both paths, resolving ".." and symlinks, then requires the result to lie
     * strictly inside the folder. For example, "app.apk" resolves under it and is accepted.
     * "../x.apk" lands in the parent and throws. "." resolves to the folder itself and is also
     * rejected, because it lacks the trailing separator.
     */
    private File resolveDownloadFile(String name) throws IOException {
        File base = new File(DownPath).getCanonicalFile();
        File file = new File(base, name).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("File name outside download folder: " + name);
        }
        return file;
    }

    /**
     * The field is cleared only when the dialog was showing; a dialog already hidden keeps its
     * reference.
     */
    public void dismissDialog() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
    }

    /**
     * Downloads an image with 4-second connect and read timeouts. It saves it under imgName in
     * private app storage and buffers it to decode a Bitmap. It returns null when the server gives
     * no content length or any IO step fails. The buffer is sized from the declared length.
     */
    public Bitmap loadImageFromUrl(String imgurl, String imgName, int nTag, LiveItemData tLiveItemData) {
        URL url;
        FileOutputStream fos;
        Bitmap bt = null;
        Log.e(TAG, "====imgurl=" + imgurl + "  imgName=" + imgName);
        try {
            url = new URL(imgurl);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        InputStream is = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(4 * 1000);
            conn.setReadTimeout(4 * 1000);

            is = conn.getInputStream();
            byte[] bufbyte = new byte[512];

            int readLen = 0, destPos = 0;
            int length = conn.getContentLength();
            if (-1 == length) {
                return null;
            }
            final byte[] imgData = new byte[length];
            fos = getActivity().openFileOutput(imgName, Context.MODE_PRIVATE);
            while ((readLen = is.read(bufbyte)) > 0) {
                System.arraycopy(bufbyte, 0, imgData, destPos, readLen);
                destPos += readLen;
                fos.write(bufbyte, 0, readLen);
            }
            // Posted after the file is fully written, so the handler's updateImg can read the
            // saved image.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = tLiveItemData;
            _handleUpdateImg.sendMessage(msg);
            bt = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            try {
                if (is != null || fos != null) {
                    fos.close();
                    is.close();
                }
            } catch (Exception e) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (bt == null) return null;
        else return bt;
    }

    /**
     * Finds tiles whose _liveIndex equals nTag and puts the image from IMAGE_PATH + nTag + ".png"
     * on them as the icon. For example, nTag 3 reads IMAGE_PATH followed directly by "3.png". A
     * missing file is only logged.
     */
    public void updateImg(int nTag) {

        for (int i = 0; i < mMyButton.length; i++) {
            if (null != mMyButton[i]) {
                final AppItem tappItem = (AppItem) mMyButton[i].getTag();
                Log.e(TAG, "======tappItem=" + tappItem);
                if (tappItem == null) continue;
                if (tappItem._liveIndex == nTag) {
                    // Refreshes the installed-package snapshot; calls getActivity() without a null
                    // check, so it needs the fragment attached.
                    packs = getActivity().getPackageManager().getInstalledPackages(0);
                    AppItem appItem = new AppItem();
                    try {
                        mMyButton[i].clearAnimation();
                        FileInputStream fis = new FileInputStream(IMAGE_PATH + nTag + ".png");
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
    }

    /**
     * Static, so the system can create it without a fragment instance. Only PACKAGE_ADDED
     * broadcasts are forwarded, and only after some fragment has attached.
     */
    public static class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (handlersucess == null) {
                Log.d(TAG, "onReceive: handlersucess==null");
                return;
            }
            Log.d(TAG, "onReceive: PackageReceiver");
            String log = "Action: " + intent.getAction() + "\n"
                    + "URI: " + intent.toUri(Intent.URI_INTENT_SCHEME).toString() + "\n";
            Log.d(TAG, log);
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getDataString();
                Log.d(TAG, "onReceive: packageName=" + packageName);
                // The data string has the form "package:com.example.app"; the text after the first
                // colon, "com.example.app", is the installed package.
                if (packageName != null && packageName.contains(":")) {
                    String installedPackageName = packageName.substring(packageName.indexOf(":") + 1);
                    Log.d(TAG, "onReceive:real packageName=" + installedPackageName);

                    Message message = new Message();
                    message.what = InstallSuccess;
                    Bundle bundle = new Bundle();
                    bundle.putString("installed_package_name", installedPackageName);
                    message.setData(bundle);
                    handlersucess.sendMessage(message);
                }


            }
        }
    }

    /**
     * Holds the fragment only weakly and drops messages once the fragment is collected or
     * detached. A success message updates the matching tile's title, rebuilds every tile through
     * initData and shows the success toast.
     */
    private static class UIhandler extends Handler {
        private WeakReference<LiveItemFragment> mFragmentWeakReference;

        UIhandler(LiveItemFragment liveItemFragment) {
            mFragmentWeakReference = new WeakReference<LiveItemFragment>(liveItemFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveItemFragment liveItemFragment = mFragmentWeakReference.get();
            if (liveItemFragment == null || liveItemFragment.getActivity() == null) {
                Log.i(TAG, "handleMessage: activity==null");
                return;
            }
            String packageName = "";
            Bundle bundle = msg.getData();
            if (bundle != null) {
                packageName = bundle.getString("installed_package_name");
            }
            int nMsg = msg.what;
            // PackageReceiver sets no obj, so its messages take the package-name branch below.
            MyCollectButton mButton = (MyCollectButton) msg.obj;

            switch (nMsg) {
                case InstallSuccess://安装成功
                    if (mButton != null) {//MyCollectButton不为空时
                        //则直接设置成再分类中的tempTitle
                        if (!"".equals(liveItemFragment.tempTitle)) {
                            Log.e(TAG, "-------------------------------tempTitle=" + liveItemFragment.tempTitle);
                            mButton.setTextViewText(liveItemFragment.tempTitle);
                        }
                    } else if (!TextUtils.isEmpty(packageName) && liveItemFragment.mMyButton != null && liveItemFragment.mMyButton.length > 0) {
                        // Matches tiles by package name; untagged tiles are skipped by the null
                        // check.
                        for (MyCollectButton myCollectButton : liveItemFragment.mMyButton) {

                            AppItem appItem = (AppItem) myCollectButton.getTag();

                            if (appItem != null && appItem._packageName.equals(packageName)) {
                                if (!TextUtils.isEmpty(liveItemFragment.tempTitle)) {
                                    myCollectButton.setTextViewText(liveItemFragment.tempTitle);
                                }

                            }
                        }

                    }
                    // The list is already loaded, so this reuses it and only refreshes the
                    // installed state, titles and upgrade backgrounds.
                    liveItemFragment.initData(liveItemFragment.showAllItem);
                    liveItemFragment.showMessage(true);
                    break;

                case InstallFail://安装失败
                    liveItemFragment.showMessage(false);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Collects the non-blank output lines of a Process on its own thread. The outer loop keeps
     * polling until setOver(true) is called. The inner loop drains lines until the stream has no
     * next line.
     */
    private class WatchThread extends Thread {
        Process p;
        boolean over;
        ArrayList<String> stream;

        public WatchThread(Process p) {
            this.p = p;
            over = false;
            stream = new ArrayList<String>();
        }

        @Override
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
                        // Lines that trim to nothing, e.g. "   ", are not stored.
                        if (tempStream.trim() != null && !(tempStream.trim()).equals("")) {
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

        /**
         * Returns the same list the thread keeps appending to, not a snapshot.
         */
        public ArrayList<String> getStream() {
            return stream;
        }
    }


}
