/*
 * Binds each rating record, a map of string fields, to a row showing the comment text, a reviewer
 * name, a relative date and an icon for the rating. Rows are recycled through JudgeViewHolder, and
 * the inflater comes from BaseListAdapter.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  我的评价列表
 */
public final class JudgeAdapter extends BaseListAdapter {
   
	private ArrayList<HashMap<String, String>> records;
	
	public JudgeAdapter(Context context, ArrayList<HashMap<String, String>> records) {
		super(context, records);
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JudgeViewHolder holder;
		if(convertView == null) {
			holder = new JudgeViewHolder();
			convertView = inflater.inflate(R.layout.item_receive_judge, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_judge_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_judge_date);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_judge_content);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_judge_icon_indicate);
			holder.judgeLayout = (RelativeLayout) convertView.findViewById(R.id.rt_receive_judge_layout);
			convertView.setTag(holder);
		} else {
			holder = (JudgeViewHolder) convertView.getTag();
		}
		holder.contentView.setText(records.get(position).get("scoresDesc"));
		// A flag of "1" replaces the customer name with a fixed anonymous label; equals is called
		// on the map value, so each record needs an anonymousFlag entry.
		if (records.get(position).get("anonymousFlag").equals("1")) {
			holder.nameView.setText("匿名评价");
		}else {
			holder.nameView.setText(records.get(position).get("custName"));
		}
		// The raw scoresDate string goes through DateUtils.formatRelativeDay before display.
		holder.dateView.setText(DateUtils.formatRelativeDay(records.get(position).get("scoresDate")));
		
		// Rating "1" picks the praise icon and "2" the comments icon; any other value, including a
		// string such as " 1", picks the bad icon, and a record without scores throws here.
		if (records.get(position).get("scores").equals("1")) {
			holder.iconView.setImageResource(R.drawable.ic_praise_icon);
		}else if (records.get(position).get("scores").equals("2")) {
			holder.iconView.setImageResource(R.drawable.ic_comments_icon);
		}else {
			holder.iconView.setImageResource(R.drawable.ic_bad_icon);
		}
		
		return convertView;
	}
	
	public static final class JudgeViewHolder {
		public TextView nameView;
		public TextView dateView;
		public TextView contentView;
		public ImageView iconView;
		public RelativeLayout judgeLayout;
	}

}
