/*
 * Feeds a list with one row per recent task, each row only an image showing that task's bitmap
 * taken from the item at its position.
 */
package com.garveren.recenttasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garveren.mylauncher3.R;

import java.util.ArrayList;

/**
 * Rows of the recent-tasks popup: the thumbnail of each task.
 */
public class ListViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<RecentTasksItem> mItems;

    public ListViewAdapter(Context context, ArrayList<RecentTasksItem> items, String[] resString) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position in mItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to recycle. The bitmap is set on every call,
        // so a reused row never keeps an earlier task's picture.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_type, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.ItemImage);
        image.setImageBitmap(mItems.get(position).bitmap);
        return convertView;
    }
}
