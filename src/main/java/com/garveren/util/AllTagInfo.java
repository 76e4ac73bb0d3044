/*
 * Loads the full list of launcher items as JSON and parses it with Gson into AllItemData objects.
 * loadRemoteData picks a primary and a backup URL by device language, then tries the primary, the
 * backup, and finally a cached file under the app's files directory. It returns null when all
 * three give nothing or parsing fails. isEn reads the static context, so the public constructor
 * must have been called with a real context before loadRemoteData runs.
 */
package com.garveren.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class AllTagInfo {
	private static final String TAG = "com.garveren.util/AllTagInfo";
	protected static String URL = "http://app.launcherdata.example/launcher/newAllData.json";

	/** 备用url */
	protected static String BAKUPURL = "http://203.0.113.10/files/newAllData.json";

	public AllTagInfo(Context context) {
		mContext = context;

	}

	private static Context mContext = null;
	private static AllTagInfo mAllTagInfo_ = null;

	public static AllTagInfo getInstance() {
		return AllTagInfo.SingletonHolder.instance;
	}

	private static class SingletonHolder {
		/**
		 * Built on the first getInstance call; it passes the static mContext back to the
		 * constructor, so the field keeps whatever an earlier constructor call set.
		 */
		private static AllTagInfo instance = new AllTagInfo(mContext);
	}

	private String AppPath = "/data/data/com.garveren.mylauncher3/files";

	private boolean isEn(){
		Configuration config = mContext.getResources().getConfiguration();
		Locale locale = config.locale;
		String lang = locale.getLanguage();
		// Compares the language code with endsWith, so "en" matches; every other language keeps
		// the default URLs.
		if (lang.endsWith("en")) {
			return true;
		} else {
			return false;
		}
	}

	public ArrayList<AllItemData> loadRemoteData() {
		Log.d(TAG, "=== AllTagInfo  loadRemoteDada() ===");
		// Both static URLs are reset on each call, so an English run does not leave English
		// addresses behind for a later call in another language.
		URL = "http://app.launcherdata.example/launcher/newAllData.json";

		/** 备用url */
		BAKUPURL = "http://203.0.113.10/files/newAllData.json";

		if (true == isEn()){
			URL = "http://app.launcherdata.example/launcher/english/newAllData.json";
			BAKUPURL = "http://203.0.113.10/files/english/newAllData.json";
		}

		String result = FuncUtil.getUrlContent(URL);

		// Treats an empty string from getUrlContent as a failed fetch; the result is expected to
		// be non-null.
		if (result.equals("")) {
			Log.e(TAG, "can not get the content of url:" + URL);

			result = FuncUtil.getUrlContent(BAKUPURL);
			if (result.equals("")) {
				// fall back to the locally cached copy
				InputStream inStream = null;
				StringBuilder builder = null;
				String line = "";
				// Lines are joined without newlines, which leaves the JSON meaning unchanged.
				String localPath = AppPath + "/newAllData.json";
				builder = new StringBuilder();
				try {
					inStream = new FileInputStream(localPath);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inStream));
					line = reader.readLine();
					while (line != null) {
						builder.append(line);
						line = reader.readLine();
					}
					result = builder.toString();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (inStream != null) {
						try {
							inStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		// A missing cache file leaves result empty, so the method returns null.
		if (result.equals(""))
			return null;

		Log.d(TAG, "RemoteDada:  " + result);

		try {
			Gson gson = new Gson();

			ArrayList<AllItemData> retList = gson.fromJson(result,
					new TypeToken<ArrayList<AllItemData>>() {
					}.getType());

			Log.e(TAG, "=====================AllItemData==retList=" + retList);

			return retList;

		} catch (Exception e) {
			Log.e(TAG, "=======Error===" + URL
					+ "===Connect to server timed out");
			return null;
		}
	}
}
