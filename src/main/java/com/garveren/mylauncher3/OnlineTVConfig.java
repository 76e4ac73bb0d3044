/*
 * Groups fixed values used elsewhere as public static final constants: timing values, names of
 * local XML and archive files, file names for an update download and its version JSON, and base
 * web addresses for update and client lookups. Nothing is computed here.
 */
package com.garveren.mylauncher3;

public class OnlineTVConfig {
	public static final int TIMEFORHIDEBOTTOMEPG = 9000;
	public static final int TIMEFORHIDECONTROLLAYOUT = 8000;
	public static final int TIMEFORHIDEPL = 10000;
	public static final int INTRODUCTION_SHOW_TIME = 10000;
	public static final int DEFAULT_TIMEOUTFORPLAYNEXT = 6000;
	public static final int DEFAULT_NUMBERHIDE = 10000;
	public static final long INTERVAL_THRESHOLD_MAX = 3000;
	public static final String XML_CUSTOM = "10moons_customlist.xml";
	public static final String XMLNAME="10moons_iptv_tvlist.xml";
	public static final String XMLTAR="10moons_iptv.tar.gz";
	public static final String UPDATE_SERVER = "http://updates.example/android_update/A10s/TVMaster/";
	public static final String UPDATE_SERVER_TEST = "http://updates.example/android_update/TVMaster/wufentest";
	public static final String UPDATE_SAVENAME = "TVMaster.apk";
	public static final String UPDATE_APKNAME = "TVMaster.apk";
	public static final String UPDATE_VERJSON = "update_version.json";
	public static final String CLIENT_SERVER="http://iframe.ip138.com/ic.asp";
	public static final String CLIENT_SERVER_0 = "http://counter.sina.com.cn/ip/";
}
