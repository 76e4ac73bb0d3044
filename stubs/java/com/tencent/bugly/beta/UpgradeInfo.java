/*
 * Stand-in for com.tencent.bugly.beta.UpgradeInfo of Tencent Bugly's upgrade SDK
 * (com.tencent.bugly:crashreport_upgrade): the newer version that Beta.checkUpgrade found.
 */
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String title;
    public String versionName;
    /** Bytes. */
    public long fileSize;
    /** Milliseconds since the epoch. */
    public long publishTime;
    public String newFeature;
    public String apkUrl;
}
