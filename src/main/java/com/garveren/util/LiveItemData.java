/*
 * Parcelable counterpart of KalaOkItemData with the same nine string fields, so an entry can be
 * passed inside a Parcel such as an Intent extra. Each getter maps null to an empty string.
 */
package com.garveren.util;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveItemData implements Parcelable {

	/**
	 * Android looks up this static CREATOR field to rebuild instances, and it delegates to the
	 * Parcel constructor below.
	 */
	public static final Creator<LiveItemData> CREATOR = new Creator<LiveItemData>() {
		@Override
		public LiveItemData createFromParcel(Parcel source) {
			return new LiveItemData(source);
		}

		@Override
		public LiveItemData[] newArray(int size) {
			return new LiveItemData[size];
		}
	};

	public String version;// 1
	public String packagename;// 2
	public String classname;// 3
	public String title;// 4
	public String url;// 5
	public String tag;// 6
	public String imgurl;// 7
	public String tagupdatetime;// 8
	public String filename;// 9

	public LiveItemData() {
		super();
	}

	public String getPackageName() {
		if (packagename == null)
			return "";
		return packagename;
	}

	public String getClassName() {
		if (classname == null)
			return "";
		return classname;
	}

	public String getTitle() {
		if (title == null)
			return "";
		return title;
	}

	public String getUrl() {
		if (url == null)
			return "";
		return url;
	}

	public String getTag() {
		if (tag == null)
			return "";
		return tag;
	}

	public String getImgUrl() {
		if (imgurl == null)
			return "";
		return imgurl;
	}

	public String getUpdateTime() {
		if (tagupdatetime == null)
			return "";
		return tagupdatetime;
	}

	public String getFilename() {
		if (filename == null)
			return "";
		return filename;
	}

	public String getVersionname() {
		if (version == null)
			return "";
		return version;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in LiveItemData(Parcel). Parcel stores values
		// by position, so reordering or adding a field on only one side shifts every later value.
		// The trailing numbers on the fields record this order.
		dest.writeString(this.version);
		dest.writeString(this.packagename);
		dest.writeString(this.classname);
		dest.writeString(this.title);
		dest.writeString(this.url);
		dest.writeString(this.tag);
		dest.writeString(this.imgurl);
		dest.writeString(this.tagupdatetime);
		dest.writeString(this.filename);
	}

	/**
	 * Reads the fields back in the order they were written. writeString and readString both carry
	 * null, so an unset field stays null and its getter still returns an empty string.
	 */
	protected LiveItemData(Parcel in) {
		this.version = in.readString();
		this.packagename = in.readString();
		this.classname = in.readString();
		this.title = in.readString();
		this.url = in.readString();
		this.tag = in.readString();
		this.imgurl = in.readString();
		this.tagupdatetime = in.readString();
		this.filename = in.readString();
	}

}
