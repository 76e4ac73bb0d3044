package com.garveren.model;

public class PosterConfigure {
	public static String _filename="";
	public static String _timestamp="";
	public static boolean _isupdate=false;
		
	public static String _downloadurl = "";
	public static String _historyurl = "";
	public static String _collecturl = "";
	public static String _searchurl = "";
	public static String _comicurl = "";
	public static String _filmurl = "";
	public static String _hoturl = "";
	public static String _jiluurl = "";
	public static String _kidsurl = "";
	public static String _mvurl = "";
	public static String _tvurl = "";
	public static String _xiquurl = "";
	public static String _teleplayurl = "";
	public static String _zongyiurl = "";

	public static String _appstoreurl = "";
	public static String _juhuasuanurl = "";
	public static String _tianmaourl = "";

}
