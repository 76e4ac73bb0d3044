/*
 * Holds one launcher entry: component names, title and icon data, type, sort index, shortcut key,
 * and membership flags and indexes for movies, live and six numbered blocks. Instances cross
 * component boundaries as a Parcelable, where writeToParcel and the Parcel constructor must handle
 * fields in the same order and with the same types. The appitem table in DBHelper stores the same
 * fields, apart from the in-memory Bitmap.
 */
package com.garveren.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AppItem implements Parcelable{
	public int _id = 0;
	public String _title = null;
	public String _packageName = null;
	public String _className = null;
	/**
	 * These flags are boxed Booleans, so they can be null; they are written with writeValue so
	 * that a null survives parceling.
	 */
	public Boolean _isCustomTitle = true;
	public Boolean _isCustomIcon = true;
	public Bitmap _icon=null;
	public String _iconPath=null;
	public int _appType=0;
	public int _sortIndex = 0;
	/**
	 * Kept as the raw string taken from the XML isShow attribute, not parsed into a boolean.
	 */
	public String _isShow = null;
	public int _ShortCutKey = 0;

	public Boolean _isMovies = false;
	public int _moviesIndex = 0;

	public int _liveIndex =0;
	public Boolean _isliveCollect = false;
	public int _liveCollectIndex = 0;

	/**
	 * The six block indexes and the six flags below pair up by number; they are parceled as six
	 * ints followed by six bytes.
	 */
	public int _block_1_Collect_Index = 0;
	public int _block_2_Collect_Index = 0;
	public int _block_3_Collect_Index = 0;
	public int _block_4_Collect_Index = 0;
	public int _block_5_Collect_Index = 0;
	public int _block_6_Collect_Index = 0;

	public boolean _is_block_1_Collected =false;
	public boolean _is_block_2_Collected =false;
	public boolean _is_block_3_Collected =false;
	public boolean _is_block_4_Collected =false;
	public boolean _is_block_5_Collected =false;
	public boolean _is_block_6_Collected =false;

	public AppItem()
	{
		_id = 0;
		_title = null;
		_packageName = null;
		_className = null;
		_isCustomTitle = true;
		_isCustomIcon = true;
		_icon=null;
		_iconPath=null;
		_appType=0;
		_sortIndex = 0;
		_isShow = null;
		_ShortCutKey = 0;

		_isMovies = false;
		_moviesIndex = 0;

		_liveIndex = 0;
		_isliveCollect = false;
		_liveCollectIndex = 0;

		_block_1_Collect_Index = 0;
		_block_2_Collect_Index = 0;
		_block_3_Collect_Index = 0;
		_block_4_Collect_Index = 0;
		_block_5_Collect_Index = 0;
		_block_6_Collect_Index = 0;

		_is_block_1_Collected = false;
		_is_block_2_Collected = false;
		_is_block_3_Collected = false;
		_is_block_4_Collected = false;
		_is_block_5_Collected = false;
		_is_block_6_Collected = false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this._id);
		dest.writeString(this._title);
		dest.writeString(this._packageName);
		dest.writeString(this._className);
		// writeValue writes a type tag before the value, so a null Boolean is written as null and
		// readValue returns null for it.
		dest.writeValue(this._isCustomTitle);
		dest.writeValue(this._isCustomIcon);
		// writeParcelable records the class name before the bitmap data; a null icon is written as
		// null and read back as null.
		dest.writeParcelable(this._icon, flags);
		dest.writeString(this._iconPath);
		dest.writeInt(this._appType);
		dest.writeInt(this._sortIndex);
		dest.writeString(this._isShow);
		dest.writeInt(this._ShortCutKey);
		dest.writeValue(this._isMovies);
		dest.writeInt(this._moviesIndex);
		dest.writeInt(this._liveIndex);
		dest.writeValue(this._isliveCollect);
		dest.writeInt(this._liveCollectIndex);
		dest.writeInt(this._block_1_Collect_Index);
		dest.writeInt(this._block_2_Collect_Index);
		dest.writeInt(this._block_3_Collect_Index);
		dest.writeInt(this._block_4_Collect_Index);
		dest.writeInt(this._block_5_Collect_Index);
		dest.writeInt(this._block_6_Collect_Index);
		// Primitive booleans take one byte each, 1 for true and 0 for false; the reader treats any
		// non-zero byte as true.
		dest.writeByte(this._is_block_1_Collected ? (byte) 1 : (byte) 0);
		dest.writeByte(this._is_block_2_Collected ? (byte) 1 : (byte) 0);
		dest.writeByte(this._is_block_3_Collected ? (byte) 1 : (byte) 0);
		dest.writeByte(this._is_block_4_Collected ? (byte) 1 : (byte) 0);
		dest.writeByte(this._is_block_5_Collected ? (byte) 1 : (byte) 0);
		dest.writeByte(this._is_block_6_Collected ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads must follow the exact order of writeToParcel; for example, swapping the _appType and
	 * _sortIndex reads would silently exchange their values, because both are ints.
	 */
	protected AppItem(Parcel in) {
		this._id = in.readInt();
		this._title = in.readString();
		this._packageName = in.readString();
		this._className = in.readString();
		this._isCustomTitle = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this._isCustomIcon = (Boolean) in.readValue(Boolean.class.getClassLoader());
		// Bitmap's class loader is passed so the parcel can find the Bitmap class it recorded.
		this._icon = in.readParcelable(Bitmap.class.getClassLoader());
		this._iconPath = in.readString();
		this._appType = in.readInt();
		this._sortIndex = in.readInt();
		this._isShow = in.readString();
		this._ShortCutKey = in.readInt();
		this._isMovies = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this._moviesIndex = in.readInt();
		this._liveIndex = in.readInt();
		this._isliveCollect = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this._liveCollectIndex = in.readInt();
		this._block_1_Collect_Index = in.readInt();
		this._block_2_Collect_Index = in.readInt();
		this._block_3_Collect_Index = in.readInt();
		this._block_4_Collect_Index = in.readInt();
		this._block_5_Collect_Index = in.readInt();
		this._block_6_Collect_Index = in.readInt();
		this._is_block_1_Collected = in.readByte() != 0;
		this._is_block_2_Collected = in.readByte() != 0;
		this._is_block_3_Collected = in.readByte() != 0;
		this._is_block_4_Collected = in.readByte() != 0;
		this._is_block_5_Collected = in.readByte() != 0;
		this._is_block_6_Collected = in.readByte() != 0;
	}

	/**
	 * Android looks up this static CREATOR to rebuild AppItem objects and typed arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<AppItem> CREATOR = new Parcelable.Creator<AppItem>() {
		@Override
		public AppItem createFromParcel(Parcel source) {
			return new AppItem(source);
		}

		@Override
		public AppItem[] newArray(int size) {
			return new AppItem[size];
		}
	};
}
