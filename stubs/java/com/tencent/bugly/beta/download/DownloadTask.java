/*
 * Stand-in for com.tencent.bugly.beta.download.DownloadTask of Tencent Bugly's upgrade SDK
 * (com.tencent.bugly:crashreport_upgrade): the state of the upgrade APK's download, kept by Beta.
 */
package com.tencent.bugly.beta.download;

public class DownloadTask {
    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int DELETED = 4;
    public static final int FAILED = 5;

    public volatile int status = INIT;
    public volatile long savedLength;
    public volatile long totalLength;

    public int getStatus() {
        return status;
    }

    public long getSavedLength() {
        return savedLength;
    }

    public long getTotalLength() {
        return totalLength;
    }
}
