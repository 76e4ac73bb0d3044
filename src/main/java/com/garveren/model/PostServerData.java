package com.garveren.model;

public class PostServerData {
	public static String _username = "sampleuser";
	public static String _boxType = "";
	public static String _appName = "win8launcher";
	public static String _appName_android = "win8launcher_android";
	public static String _appName_android2 = "win8launcher_android2";
	public static String _appName_yunos2 = "tmyunoslauncher2";
	public static String _data = "20131111132630";
	public static String _data_android = "20131122114430";
	public static String _data_android2 = "20140822105030";
	public static String _data_yunos2 = "20140430121430";
}
