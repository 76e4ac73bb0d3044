/*
 * Supplies a ViewPager with one CollectFragment per page, pageNum pages in all, each created fresh
 * in getItem and set up only through an argument Bundle. The page count, current index and block
 * index are fixed at construction and go into every page's arguments, along with that page's
 * position and whether it is the last page.
 */
package com.garveren.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garveren.fragments.CollectFragment;
import com.garveren.model.AppItem;

import java.util.ArrayList;

public class CollectViewPagerAdapter extends FragmentStatePagerAdapter {
	protected static final String TAG = "CollectViewPagerAdapter";
	private ArrayList<AppItem> mAppItems = new ArrayList<AppItem>();
	private int mpageNum;
	private int current_index;
	private int mBlockIndex;

	public CollectViewPagerAdapter(FragmentManager fm, int pageNum,
			int currentindex, int blockIndex) {
		super(fm);
		this.mpageNum = pageNum;
		this.current_index = currentindex;
		this.mBlockIndex = blockIndex;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = new CollectFragment();
		Boolean mIsLastPage = false;
		if (mpageNum == 1) {
			mIsLastPage = true;
		} else {// mpageNum > 1
			// With four pages, position 3 is the last page. A single page was already marked last
			// above.
			if (position + 1 == mpageNum) {//last
				mIsLastPage = true;
			} else {
				if (position == 0) {
					int pageCount = mpageNum;
				}
			}
		}

		Bundle bundle = new Bundle();
		bundle.putInt("pageNum", mpageNum);
		bundle.putInt("currentIndex", current_index);
		bundle.putBoolean("isLastPage", mIsLastPage);
		bundle.putInt("pageIndex", position);
		bundle.putInt("blockIndex", mBlockIndex);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return mpageNum;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
};
