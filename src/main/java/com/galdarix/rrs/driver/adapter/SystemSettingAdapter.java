/*
 * Binds each system setting record, a map of strings, to a row showing its content and creation
 * time, and reuses rows through SystemSettingViewHolder.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * 系统设置Adapter
 */
public final class SystemSettingAdapter extends BaseListAdapter {
   
	private ArrayList<HashMap<String, String>> records;
	
	public SystemSettingAdapter(Context context, ArrayList<HashMap<String, String>> records) {
		super(context, records);
		this.records = records;
	}

	/**
	 * getCount reads the records field kept here rather than anything in BaseListAdapter, so the
	 * list passed to the constructor must not be null.
	 */
	@Override
	public int getCount() {
		return records.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemSettingViewHolder holder;
		if(convertView == null) {
			holder = new SystemSettingViewHolder();
			convertView = inflater.inflate(R.layout.item_system_setting, parent, false);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_syscontent);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_systime);
			convertView.setTag(holder);
		} else {
			holder = (SystemSettingViewHolder) convertView.getTag();
		}
		// Both strings are shown exactly as stored, without the relative date formatting that
		// JudgeAdapter applies.
		holder.contentView.setText(records.get(position).get("sysContent"));
		holder.timeView.setText(records.get(position).get("sysCreateTime"));
		
		return convertView;
	}
	
	public static final class SystemSettingViewHolder {
		public TextView contentView;
		public TextView timeView;
	}

}
