/*
 * Splits a list of LiveItemData into pages of ten and gives each page its own LiveItemFragment in
 * a ViewPager. The constructor copies the given list, and getItem slices that copy by position. It
 * packs the slice, the display flags and the page index into the fragment's arguments. The caller
 * supplies the page count rather than deriving it from the list. Every page before the last must
 * have ten items available, or subList throws IndexOutOfBoundsException.
 */
package com.garveren.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.garveren.fragments.LiveItemFragment;
import com.garveren.util.LiveItemData;

import java.util.ArrayList;

public class LiveViewPagerAdapter extends FragmentStatePagerAdapter {
	protected static final String TAG = "LiveViewPagerAdapter";
	private ArrayList<LiveItemData> mLiveItemDatas = new ArrayList<LiveItemData>();
	private boolean mshowAllItem = false;
	private boolean iscleanVersion = true;
	private int mpageNum;

	public LiveViewPagerAdapter(Context mContext, FragmentManager fm,
			ArrayList<LiveItemData> mlist, int pagenum, boolean showAllItem, boolean isCleanVersion) {
		super(fm);
		mLiveItemDatas.clear();
		iscleanVersion = isCleanVersion;
		mLiveItemDatas.addAll(mlist);
		mpageNum = pagenum;
		mshowAllItem = showAllItem;
		Log.d(TAG, "LiveViewPagerAdapter: " + mLiveItemDatas.size());
	}

	@Override
	public int getCount() {
		return mpageNum;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new LiveItemFragment();
		ArrayList<LiveItemData> tmp = new ArrayList<LiveItemData>();

		if (mpageNum == 1) {
			tmp.addAll(mLiveItemDatas);
		} else {// mpageNum > 1
			// With 25 items over three pages, page 0 gets items 0 to 9 and page 1 gets 10 to 19.
			// The last page takes whatever is left, here 20 to 24.
			if (position + 1 == mpageNum) {// last page
				tmp.addAll(mLiveItemDatas.subList(position * 10,
						mLiveItemDatas.size()));
			} else {
				if (position == 0 && mpageNum > 1) {
					tmp.addAll(mLiveItemDatas.subList(0, 10));
				} else {
					tmp.addAll(mLiveItemDatas.subList(position * 10,
							(position + 1) * 10));
				}
			}
		}
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("liveItems", tmp);
		bundle.putBoolean("showAllItem", mshowAllItem);
		bundle.putBoolean("isCleanVersion", iscleanVersion);
		bundle.putInt("pageIndex", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
};
