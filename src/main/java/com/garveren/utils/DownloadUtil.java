/*
 * Downloads files in the background through one OkHttpClient held by a lazily created singleton.
 * download enqueues a call whose callback picks the file name, streams the body into the files dir
 * and reports the name, the percent progress and the result to the listener. cancelAllDownload
 * cancels every queued and running call of that client; such calls end without a failure report.
 */
package com.garveren.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.garveren.mylauncher3.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous downloads into a folder under the app's files dir. The listener is called on
 * okhttp's worker thread.
 */
public class DownloadUtil {
    private static final String TAG = "DownloadUtil";
    /**
     * One client for all downloads, so cancelAllDownload reaches every one of them.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    private DownloadUtil() {
    }

    /**
     * Holder idiom: the class loader creates sInstance on the first get(), exactly once.
     */
    private static class DownloadUtilHolder {
        private static final DownloadUtil sInstance = new DownloadUtil();
    }

    public static DownloadUtil get() {
        return DownloadUtilHolder.sInstance;
    }

    /**
     * Saves url as files/saveDir/fileName. Without a fileName the last part of the url's path is
     * used; either way obtainName reports the name before the data is written. A cancelled
     * download reports nothing.
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + url + " " + e.getMessage());
                if (!call.isCanceled()) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // An HTTP error status counts as a failure; the response is closed because its
                // body is never read.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "onResponse: " + url + " code=" + response.code());
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                // A url whose path ends in /apk/app.apk gives app.apk; any query string is not
                // part of the path.
                String name = TextUtils.isEmpty(fileName) ? new File(Uri.parse(url).getPath()).getName() : fileName;
                listener.obtainName(name);
                File dir = new File(MyApplication.getContext().getFilesDir(), saveDir);
                // Creates saveDir, and any missing parents, before the file is opened.
                dir.mkdirs();
                // contentLength is -1 when the server sends no length; the total > 0 check then
                // suppresses all progress reports.
                long total = response.body().contentLength();
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(new File(dir, name))) {
                    byte[] buf = new byte[4096];
                    int len;
                    long sum = 0;
                    int lastProgress = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // sum * 100 is computed in long, so large files do not overflow; e.g.
                            // 512 KiB of 2 MiB gives 25.
                            int progress = (int) (sum * 100 / total);
                            // Reports only when the whole percent changes, so at most once per
                            // percent value.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "onResponse: " + url + " " + e.getMessage());
                    // A cancel shows up here as an IOException while reading, and is not reported
                    // as a failure.
                    if (!call.isCanceled()) {
                        listener.onDownloadFailed();
                    }
                    return;
                }
                // Reached only after the whole body is written and both streams are closed.
                listener.onDownloadSuccess();
            }
        });
    }

    public void cancelAllDownload() {
        // Stops every call of the shared client, not just one download.
        okHttpClient.dispatcher().cancelAll();
    }

    /**
     * All four callbacks arrive on okhttp's worker thread. obtainName comes before any
     * onDownloading.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();

        void obtainName(String name);
    }
}
