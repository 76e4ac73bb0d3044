package com.garveren.model;

public class OtherConfigure {
	public static String _appName = "";
	public static String _apkPackagename = "";
	public static String _apkClassName = "";
	public static String _apkVerName = "";
	public static int _apkVerCode = 0;
	public static String _apkName = "";
	public static String _apkFileName = "";
	public static String _apkDownloadUrl = "";
	public static String _apkUpdateInfo = "";
	public static String _apkMd5="";

}
