/*
 * Turns a list of AppAutoItem into rows built from the item_type layout. getView reuses rows
 * through a ViewHolder stored in the row's tag. Each call refreshes the icon, title and on/off
 * state from the item at that position. Both text sizes scale with Launcher.g_fscale.
 */
package com.garveren.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.model.AppAutoItem;
import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.R;

import java.util.ArrayList;

/**
 * Rows of the auto-start manager: icon, title and whether the app starts at boot, shown as a
 * check box and, when res is given, as res[0] (on) or res[1] (off).
 */
public class MoonsSetAutoStartAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<AppAutoItem> mApps;
	/**
	 * Optional labels: index 0 is shown for on and index 1 for off, so when given it needs both.
	 */
	private String[] res;

	public MoonsSetAutoStartAdapter(Context ms,
			ArrayList<AppAutoItem> listItem, String[] resString) {
		mInflater = LayoutInflater.from(ms);
		mApps = listItem;
		res = resString;
	}

	@Override
	public int getCount() {
		return mApps.size();
	}

	@Override
	public Object getItem(int position) {
		return mApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row finds its views and sizes its text once. A recycled row takes them back from
		// its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_type, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.caption = (TextView) convertView.findViewById(R.id.ItemText);
			// 30 px times the launcher's scale, e.g. 45 px when g_fscale is 1.5.
			holder.caption.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					30.0f * Launcher.g_fscale);
			holder.itemtv = (TextView) convertView.findViewById(R.id.ItemTV);
			holder.itemtv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					30.0f * Launcher.g_fscale);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppAutoItem info = mApps.get(position);
		holder.image.setBackgroundDrawable(new BitmapDrawable(info._icon));
		holder.caption.setText(info._title);
		// The check box image sits left of the text; the zeros leave top, right and bottom without
		// a drawable.
		holder.itemtv.setCompoundDrawablesWithIntrinsicBounds(info._isOpen
				? android.R.drawable.checkbox_on_background
				: android.R.drawable.checkbox_off_background, 0, 0, 0);
		// Without res only the check box changes with the state.
		if (res != null) {
			holder.itemtv.setText(res[info._isOpen ? 0 : 1]);
		}
		return convertView;
	}

	/**
	 * Caches the row's three views so a recycled row needs no findViewById.
	 */
	private class ViewHolder {
		public ImageView image;
		public TextView caption, itemtv;
	}
}
