/*
 * Fetches a JSON list of advertisement entries from string-array resource URLs and parses it with
 * Gson into AdvItemData objects. URLs are tried in order until one body mentions both expected
 * keys. A lazily created singleton holds a context set through setContext, but loadRemoteData
 * reads resources through the application context instead.
 */
package com.garveren.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;

import java.util.ArrayList;

public class AdvTagInfo {

	private static final String TAG = "com.garveren.util/AdvTagInfo";

	private AdvTagInfo() {
	}

	private static AdvTagInfo instance = null;

	public static AdvTagInfo getInstance() {
		// Locking on the class object makes the null check and the creation one step, so
		// concurrent first calls still share one instance.
		synchronized (AdvTagInfo.class) {
			if (instance == null)
				instance = new AdvTagInfo();
		}
		return instance;
	}

	private Context context_;

	public void setContext(Context context) {
		context_ = context;
	}

	public ArrayList<AdvItemData> loadRemoteData() {
		Log.d(TAG, "=== loadRemoteDada() ===");
		String result = "";
		String[] urls = MyApplication.getContext().getResources()
				.getStringArray(R.array.launcher_adv);
		// If no URL passes checkContent, result keeps the last URL's body, which is still parsed
		// below unless it is empty.
		for (String url : urls) {
			Log.d(TAG, "loadRemoteData: url=" + url);
			result = FuncUtil.getUrlContent(url);
			if (true == checkContent(result)) {
				break;
			}
		}

		if (TextUtils.isEmpty(result))
			return null;

		Log.d(TAG, "RemoteDada:  "+result);

		// A parse failure is caught and yields null, the same as an empty result above.
		try {
			Gson gson = new Gson();

			ArrayList<AdvItemData> retList = gson.fromJson(result,
					new TypeToken<ArrayList<AdvItemData>>() {
					}.getType());

			Log.e(TAG, "==============================retList="
					+ retList);

			return retList;

		} catch (Exception e) {

			Log.e(TAG,
					"================Error==============Connect to server timed out");

			return null;
		}
	}

	/**
	 * Only a substring test: any text containing both key names passes, whether or not it is valid
	 * JSON; empty or null text fails.
	 */
	private boolean checkContent(String content) {
		String keyword_1 = "advnumber";
		String keyword_2 = "advdetail";
		if (TextUtils.isEmpty(content))
			return false;
		if (!content.contains(keyword_1) || !content.contains(keyword_2))
			return false;
		return true;
	}
}
