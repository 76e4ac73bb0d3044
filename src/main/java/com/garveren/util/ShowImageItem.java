/*
 * Holds the fields of one displayed image entry as public strings. Each getter returns an empty
 * string in place of null, so callers can concatenate or compare without null checks, while
 * reading a field directly can still yield null.
 */
package com.garveren.util;

public class ShowImageItem {
	public String tag;
	public String title;
	public String picurl;
	public String downloadurl;
	public String packageName;
	public String updatetime;
	
	public String getTag() {
		if (tag == null) {
			return "";
		} else {
			return tag;
		}
	}

	public String getTitle() {
		if (title == null) {
			return "";
		} else {
			return title;
		}
	}

	public String getPicurl() {
		if (picurl == null) {
			return "";
		} else {
			return picurl;
		}
	}

	public String getDownloadurl() {
		if (downloadurl == null) {
			return "";
		} else {
			return downloadurl;
		}
	}

	public String getPackageName() {
		if (packageName == null) {
			return "";
		} else {
			return packageName;
		}
	}
	
	public String getUpdatetime() {
		if (updatetime == null) {
			return "";
		} else {
			return updatetime;
		}
	}
	
}
