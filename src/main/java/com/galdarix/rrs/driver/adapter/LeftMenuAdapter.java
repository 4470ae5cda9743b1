/*
 * Builds the left-hand menu rows from the title and icon arrays in LeftMenuConfig, one row per
 * title, matching the two arrays by position.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.common.LeftMenuConfig;

/**
 * 左侧菜单adapter
 */
public final class LeftMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public LeftMenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed here, so callers work from the row position only.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// The row count comes from the titles array alone, so leftMenuIcons needs at least as many
		// entries for getView to index it.
		return LeftMenuConfig.leftMenuTitles.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_left_menu, parent, false);
			// Freshly inflated rows get list layout params: full width, with height wrapped to the
			// content.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}

		convertView.findViewById(R.id.iv_leftmenu_type).setBackgroundResource(LeftMenuConfig.leftMenuIcons[position]);
		((TextView) convertView.findViewById(R.id.tv_leftmenu_type)).setText(LeftMenuConfig.leftMenuTitles[position]);

		return convertView;
	}
}
