/*
 * Gives the ViewPager page views taken from a list the caller supplies. instantiateItem adds the
 * page at a position to the container and returns that same page as its key. isViewFromObject can
 * therefore match a view to its key by identity. destroyItem takes the page out of the container
 * again.
 */
package com.garveren.mylauncher3;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garveren.blockview.BaseViewPage;

import java.util.ArrayList;

/**
 * Shows the launcher's pages in the ViewPager, one BaseViewPage per position.
 */
public class MyPagerAdapter extends PagerAdapter {
    /**
     * The caller's list itself is kept, not a copy.
     */
    private ArrayList<BaseViewPage> mListViews;

    public MyPagerAdapter(ArrayList<BaseViewPage> listViews) {
        mListViews = listViews;
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseViewPage page = mListViews.get(position);
        // The page object is the key the pager passes back to isViewFromObject and destroyItem.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
