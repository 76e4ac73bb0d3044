/*
 * List adapter that shows each AppItem's icon, its title and a shortcut label taken from the
 * string array passed in. Rows are inflated from item_type once, and their child views are cached
 * in a ViewHolder stored as the row's tag, so a recycled row only rebinds data. Text sizes scale
 * with Launcher.g_fscale.
 */
package com.garveren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.model.AppItem;
import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.R;

import java.util.ArrayList;

public class MoonsSetCategoryItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<AppItem> mApps;

	public MoonsSetCategoryItemAdapter(Context ms,
			ArrayList<AppItem> listItem, String[] resString) {
		context = ms;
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
		if (convertView == null) {
			// With a null parent, layout params from the XML root are not applied to the row.
			convertView = mInflater.inflate(R.layout.item_type, null);
			holder = new ViewHolder();

			layoutParams.leftMargin = (int) (50.0f * Launcher.g_fscale);
			holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.caption = (TextView) convertView.findViewById(R.id.ItemText);
			// COMPLEX_UNIT_PX with 30 * g_fscale gives 45 px at a scale of 1.5, with no density
			// conversion.
			holder.caption.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					30.0f * Launcher.g_fscale);
			holder.itemtv = (TextView) convertView.findViewById(R.id.ItemTV);
			holder.itemtv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					30.0f * Launcher.g_fscale);

			// The holder is stored on the view so the else branch can recover it when the row is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With four labels in res, _ShortCutKey values 0 to 2 show their own label and 3 or more
		// show res[3].
		AppItem info = mApps.get(position);
		holder.image.setBackgroundDrawable(new BitmapDrawable(info._icon));
		holder.caption.setText(info._title);
		// keys beyond the known labels use the last entry
		if ((info._ShortCutKey + 1) < res.length)
			holder.itemtv.setText(res[info._ShortCutKey]);
		else
			holder.itemtv.setText(res[res.length - 1]);

		return convertView;
	}

	private class ViewHolder {
		public ImageView image;
		public TextView caption, itemtv;
		public Bitmap bitmap;

	}

	private void setImageSize(int x, int y, ImageView imageView) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = 154;
		lp.height = 154;

		imageView.setLayoutParams(lp);
	}

	private ArrayAdapter<String> mAdapter;
	private String[] res;
	/**
	 * Built when the adapter is constructed, so g_fscale must be set before then. At a scale of
	 * 1.5 it is a 90 px square.
	 */
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			(int) (60 * Launcher.g_fscale), (int) (60 * Launcher.g_fscale));
}
