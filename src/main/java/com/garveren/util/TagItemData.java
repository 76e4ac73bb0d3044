/*
 * Serializable holder for one tag entry, whose getters turn null fields into empty strings.
 */
package com.garveren.util;

import java.io.Serializable;

public class TagItemData implements Serializable {
	/**
	 * Fixed so that serialized instances still load after recompiling, as long as the set of
	 * fields stays compatible.
	 */
	private static final long serialVersionUID = 10000000000045L;
	public String tag;
	public String packagename;
	public String url;
	public String imgurl;
	public String tagtype;

	public String getPackname() {
		if (packagename == null) {
			return "";
		} else {
			return packagename;
		}
	}

	public String getUrl() {
		if (url == null) {
			return "";
		} else {
			return url;
		}
	}

	public String getTag() {
		if (tag == null) {
			return "";
		} else {
			return tag;
		}
	}

	public String getTagType() {
		if (tagtype == null) {
			return "";
		} else {
			return tagtype;
		}
	}

	public String getImgUrl() {
		if (imgurl == null) {
			return "";
		} else {
			return imgurl;
		}
	}
}
