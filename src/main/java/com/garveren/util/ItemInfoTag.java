/*
 * Holds a tip string and an optional Intent. Each constructor sets only what it is given and
 * leaves the rest null, and the getters return the fields unchanged, null included.
 */
package com.garveren.util;

import android.content.Intent;

public class ItemInfoTag {
	private final boolean DEBUG = false;
	private static final String TAG = "ItemInfoTag";

	private String mStrTips;
	private Intent in;

	public ItemInfoTag() {
		super();
	}

	public ItemInfoTag(String strTip) {
		mStrTips = strTip;
	}

	public ItemInfoTag(String strTip, Intent intent) {
		mStrTips = strTip;
		in = intent;
	}

	public String getTips() {
		return mStrTips;
	}

	public Intent getIntent() {
		return in;
	}
}
