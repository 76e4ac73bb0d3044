/*
 * Fetches item data as JSON from one fixed URL and parses it with Gson into TagItemData objects,
 * through a lazily created singleton that holds no state. It returns null when the body is empty
 * or parsing fails.
 */
package com.garveren.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DownloadTagInfo {

	private static final String TAG = "com.garveren.util/DownloadTagInfo";
	protected static final String URL = "http://203.0.113.20/ott/stbindex/updatead/ItemData.json";

	private DownloadTagInfo() {
	}

	private static DownloadTagInfo mDownloadTagInfo_ = null;

	private static class SingletonHolder {
		private static DownloadTagInfo instance = new DownloadTagInfo();
	}

	public static DownloadTagInfo getInstance() {
		return SingletonHolder.instance;
	}

	public ArrayList<TagItemData> loadRemoteData() {
		Log.d(TAG, "=== loadRemoteDada() ===");
		String result = FuncUtil.getUrlContent(URL);

		// Treats an empty string from getUrlContent as a failed fetch; the result is expected to
		// be non-null.
		if (result.equals(""))
			return null;

		Log.d(TAG, "RemoteDada:  "+result);

		try {
			Gson gson = new Gson();

			ArrayList<TagItemData> retList = gson.fromJson(result,
					new TypeToken<ArrayList<TagItemData>>() {
					}.getType());

			Log.e(TAG, "===================retList=" + retList);

			return retList;

		} catch (Exception e) {

			Log.e(TAG,
					"================Error==============Connect to server timed out");

			return null;
		}
	}

}
