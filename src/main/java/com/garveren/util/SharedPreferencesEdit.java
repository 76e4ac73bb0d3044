/*
 * Reads and writes single settings in the private preferences file named by ONLINETVINFO_SHARE.
 * Each method opens the file from the given Context on every call, so no state is held here and
 * calls can come in any order. Getters return a fixed default when the key is absent. Setters save
 * with commit, which writes to storage on the calling thread and returns a success flag that these
 * methods discard.
 */
package com.garveren.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesEdit {
	/**
	 * File name passed to getSharedPreferences by every method here, so changing it leaves earlier
	 * saved values unreadable to this class.
	 */
	public static final String ONLINETVINFO_SHARE = "OnlineTVInfo";
	public static final String XMLUPDATETIME 	= "xmlUpdateTime";
	public static final String BOOTORNOT 		= "BootOrNot";
	public static final String UPDOWNKEY 		= "UpDownKey";
	public static final String SHOWCUSTOMLIST 	= "ShowCustomList";
	public static final String SHOWMOONSPOSTER 	= "ShowMoonsPoster";
	public static final String FIRSTOPEN 		= "FirstOpen";
	public static final String CUSTOMFILETIME 	= "CustomFileTime";
	
	/**
	 * These four integer keys fill the array returned by getTheFirstStartChannel, in this order.
	 */
	public static final String FIRSTPLAYPOSITIONTYPE = "FirstPlayPositionType";
	public static final String FIRSTPLAYCHANNELTYPE  = "FirstPlayChannelType";
	public static final String FIRSTPLAYCHANNELITEM  = "FirstPlayChannelItem";
	public static final String FIRSTPLAYCHANNELID    = "FirstPlayChannelID";
	public static final String FIRSTPLAYCHANNELNAME  = "FirstPlayChannelName";
	
	public static final String SCREENMODE    = "ScreenMode";

	/**
	 * Names a separate preferences file, distinct from ONLINETVINFO_SHARE.
	 */
	public static final String ONLINETVMYLIKE_SHARE = "Mylike";

	public static String getXmlTime(Context context){
		SharedPreferences pre_getTime = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		// An absent key reads as an empty string, so callers cannot tell it apart from an empty
		// value that was stored.
		String returntime=pre_getTime.getString(XMLUPDATETIME, "");
		return returntime;
	}

	public static void setXmlTime(Context context,String time){
		SharedPreferences pre_putTime = context.getSharedPreferences(ONLINETVINFO_SHARE, 
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre_putTime.edit();
		editor.putString(XMLUPDATETIME, time);
		// commit blocks until the write finishes, and its result is ignored.
		editor.commit();
	}
	public static boolean getBoot(Context context){
		SharedPreferences pre_getBoot = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		// Defaults to false when the key was never written.
		boolean isboot=pre_getBoot.getBoolean(BOOTORNOT, false);
		return isboot;
	}
	public static void setBoot(Context context,boolean isboot){
		SharedPreferences pre_puBoot = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre_puBoot.edit();
		editor.putBoolean(BOOTORNOT, isboot);
		editor.commit();
	}

	public static void setCustomFileTime(Context context,long customfiletime)
	{
		SharedPreferences pre_putCustomfile = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre_putCustomfile.edit();
		// Read back by getCustomfiletime, which returns 0 when nothing was stored.
		editor.putLong(CUSTOMFILETIME, customfiletime);
		editor.commit();
	}

	/**
	 * Returns four values: index 0 is the position type, 1 the channel type, 2 the channel item
	 * and 3 the channel ID. Any key that was never saved comes back as -1, so a fresh install
	 * yields {-1, -1, -1, -1}.
	 */
	public static int[] getTheFirstStartChannel(Context context)
	{
		SharedPreferences pre_getfirstchannelinfo = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		int[] returnfirstchannelinfo = new int[4];
		returnfirstchannelinfo[0] =
				pre_getfirstchannelinfo.getInt(FIRSTPLAYPOSITIONTYPE, -1);
		returnfirstchannelinfo[1] = 
				pre_getfirstchannelinfo.getInt(FIRSTPLAYCHANNELTYPE, -1);
		returnfirstchannelinfo[2]= 
				pre_getfirstchannelinfo.getInt(FIRSTPLAYCHANNELITEM, -1);
		returnfirstchannelinfo[3]= 
				pre_getfirstchannelinfo.getInt(FIRSTPLAYCHANNELID, -1);
		String channelname=pre_getfirstchannelinfo.getString(FIRSTPLAYCHANNELNAME, "null");
		return returnfirstchannelinfo;
	}
	
	public static int getScreenMode(Context context) {
		SharedPreferences pre_getScreenMode = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		// Defaults to 1 when no mode has been saved.
		int screenmode = pre_getScreenMode.getInt(SCREENMODE, 1);
		return screenmode;
	}

	public static void setScreenMode(Context context, int screenmode){
		SharedPreferences pre_putScreenMode = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre_putScreenMode.edit();
		editor.putInt(SCREENMODE, screenmode);
		editor.commit();		
	}
	
	public static boolean getIsOverUpDownKey(Context context){
		SharedPreferences pre_getSCPisOver = context.getSharedPreferences(ONLINETVINFO_SHARE, 
				Activity.MODE_PRIVATE);
		// Stays false until setIsOverUpDown stores true.
		boolean isOver =pre_getSCPisOver.getBoolean(UPDOWNKEY, false);
		return isOver;
	}
		
	public static boolean getIsShowCustomList(Context context){
		SharedPreferences pre_getSCPisOver = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		// This flag and the poster flag both default to true, unlike UPDOWNKEY.
		boolean isOver =pre_getSCPisOver.getBoolean(SHOWCUSTOMLIST, true);
		return isOver;
	}
	
	public static boolean getIsShowPoster(Context context){
		SharedPreferences pre_getSCPisOver = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		boolean isOver =pre_getSCPisOver.getBoolean(SHOWMOONSPOSTER, true);
		return isOver;
	}
	
	public static int getOpentime(Context context){
		SharedPreferences pre_getFirstopen = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		// Integer stored under FIRSTOPEN, or 0 when none is stored.
		int isFirstopen =pre_getFirstopen.getInt(FIRSTOPEN, 0);
		return isFirstopen;
	}
	
	public static void setOpentime(Context context,int time)
	{
		SharedPreferences pre_putOpentime = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre_putOpentime.edit();
		// Overwrites the count that getOpentime reads; nothing here increments it, so callers must
		// pass the new value.
		editor.putInt(FIRSTOPEN, time);
		editor.commit();
	}
	
	
	public static long getCustomfiletime(Context context)
	{
		SharedPreferences pre_getCustomfiletime = context.getSharedPreferences(ONLINETVINFO_SHARE,
				Activity.MODE_PRIVATE);
		// Returns 0 when setCustomFileTime has never run, so any positive time compares as newer.
		long beforecustomfiletime =pre_getCustomfiletime.getLong(CUSTOMFILETIME, 0);
		return beforecustomfiletime;
	}
	
	public static void setIsOverUpDownKey(Context context,int time){
		SharedPreferences pre_putOpentime = context.getSharedPreferences(ONLINETVINFO_SHARE, 
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre_putOpentime.edit();
		editor.putInt(FIRSTOPEN, time);
		editor.commit();	
	}
	public static void setIsOverUpDown(Context context,boolean isOver){
		SharedPreferences pre_putOpentime = context.getSharedPreferences(ONLINETVINFO_SHARE, 
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre_putOpentime.edit();
		// Stores the value that getIsOverUpDownKey reads back.
		editor.putBoolean(UPDOWNKEY, isOver);
		editor.commit();
	}
	public static void setIsShowCustom(Context context,boolean isShow){
		SharedPreferences pre_putOpentime = context.getSharedPreferences(ONLINETVINFO_SHARE, 
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre_putOpentime.edit();
		// Read back by getIsShowCustomList.
		editor.putBoolean(SHOWCUSTOMLIST, isShow);
		editor.commit();
	}
	public static void setIsShowPoster(Context context,boolean isShow){
		SharedPreferences pre_putOpentime = context.getSharedPreferences(ONLINETVINFO_SHARE, 
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre_putOpentime.edit();
		editor.putBoolean(SHOWMOONSPOSTER, isShow);
		// Read back by getIsShowPoster.
		editor.commit();
	}
}
