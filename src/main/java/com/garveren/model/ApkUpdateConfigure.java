/*
 * All values are static, so one set exists per process and each assignment is seen by every
 * reader; they start as empty strings and 0 until assigned.
 */
package com.garveren.model;

/**
 * 自升级配置参数实体类
 */
public class ApkUpdateConfigure {
    /// <summary>
    /// launcher升级信息，包含 当前apk版本号，versionCode，需要升级的Apk文件名，apk对应的url 下载地址，升级日志
    /// </summary>
    public static String _apkVerName = "";
    public static int _apkVerCode = 0;
    public static String _apkName = "";
    public static String _apkFileName = "";
    public static String _apkDownloadUrl = "";
    public  static String _apkUpdateInfo = "";
    public static String _apkMd5 = "";

}
