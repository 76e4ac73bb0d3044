/*
 * Stores news history in one private preferences file held in a static field, so init must run
 * before any other call; every method except getParaBoolean reads that field without a null check.
 * Writes go through commit, which saves synchronously and reports success. String lists are saved
 * as a sorted, duplicate-free set and read back as RssItem objects that carry only a title.
 */
package com.garveren.util;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class NewsHistoryRecord {
	private static SharedPreferences setting = null;
	public static final String SETTING_INFOS = "news_history";
	
	public static void init(Activity act) {
		// Mode 0 is private mode, and the handle is shared by every caller until init runs again.
		setting = act.getSharedPreferences(SETTING_INFOS, 0);
	}
	
	public static Boolean getParaBoolean(String name) {
        // A missing key and a call made before init both yield true.
        if (setting != null) {
        	Boolean para = setting.getBoolean(name, true);
            return para;
        }
        return true;
	}
	
	public static int getParaInt(String name) {
		int para = setting.getInt(name, 0);
        return para;
	}
	
	public static String getParaStr(String name) {
		String para = setting.getString(name, "");
        return para;		
	}
	
	public static boolean putParaStr(String name, String para) {
		return setting.edit().putString(name, para).commit();
	}
	
	public static boolean putParaInt(String name, int para) {
		return setting.edit().putInt(name, para).commit();
	}
	
	public static boolean putParaStrSet(String name, List<String> para) {
		Set<String> set = new TreeSet<String>();
		for(String str : para){
			set.add(str);
		}
		
		return setting.edit().putStringSet(name, set).commit();
	}
	
	public static boolean removeParaStr(String name) {
		return setting.edit().remove(name).commit();
	}
	
	public static boolean containKey(String name) {
		return setting.contains(name);
	}
	
	public static List<RssItem> getParaStrSet(String name) {
		Set<String>set = setting.getStringSet(name, null);
		List<RssItem> list = new ArrayList<RssItem>();
		if(set!=null){
			String[]strs = new String[set.size()];
			set.toArray(strs);
			
			for(int i=0; i<strs.length;i++){
				RssItem item = new RssItem();
				item.setTitle(strs[i]);
				list.add(item);
			}
		}
		return list;
	}
}
