/*
 * Stand-in for com.tencent.bugly.beta.download.DownloadListener of Tencent Bugly's upgrade SDK
 * (com.tencent.bugly:crashreport_upgrade). Beta calls it on the main thread.
 */
package com.tencent.bugly.beta.download;

public interface DownloadListener {
    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String extMsg);
}
