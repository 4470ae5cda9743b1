/*
 * Binds record maps to rows in one of two modes picked by the static
 * IntegralActivity.isForeground. A value of 0 shows money entries whose sign and color come from
 * detailType; any other value shows point entries whose sign comes from the number itself. The
 * detail number and creation time are shown the same way in both modes.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.activity.IntegralActivity;
import com.galdarix.rrs.driver.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  积分记录列表页面Adapter
 */
public final class PurseAdapter extends BaseListAdapter {
   
	private ArrayList<HashMap<String, String>> records;
	private Context context;
	/**
	 * Scratch value for the row being bound; it is overwritten on every getView call and read only
	 * within that call.
	 */
	private double amount;
	
	public PurseAdapter(Context context, ArrayList<HashMap<String, String>> records) {
		super(context, records);
		this.records = records;
		this.context = context;
	}

	@Override
	public int getCount() {
		return records.size();
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PurseViewHolder holder;
		if(convertView == null) {
			holder = new PurseViewHolder();
			convertView = inflater.inflate(R.layout.item_purse, parent, false);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_detailType);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_detailNo);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_createTime);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv__money);
			convertView.setTag(holder);
		} else {
			holder = (PurseViewHolder) convertView.getTag();
		}
		// The detail number is wrapped in parentheses, so "123" shows as "(123)".
		holder.numberView.setText("(" + records.get(position).get("detailNo") + ")");
		holder.timeView.setText(records.get(position).get("createTime"));
		if (IntegralActivity.isForeground == 0) {
			
			String test = records.get(position).get("detailDesc");
			
			test = TextUtil.emptyIfNull(test);
			
			holder.typeView.setText(test);
			// Type "I" shows a plus sign in font_info and any other type a minus in font_light;
			// money is divided by 100, so "1250" shows "+12.5", and text that is not a number
			// throws NumberFormatException.
			if (records.get(position).get("detailType").equals("I")) {  			//收入
				amount = Double.valueOf(records.get(position).get("money"))/100;
				holder.moneyView.setText("+" + amount);
				holder.moneyView.setTextColor(context.getResources().getColor(R.color.font_info));
			}else {  																//支出
				amount = Double.valueOf(records.get(position).get("money"))/100;
				holder.moneyView.setText("-" + amount);
				holder.moneyView.setTextColor(context.getResources().getColor(R.color.font_light));
			}
		}else {   		//积分
			
			String test = records.get(position).get("scoreDesc");
			test = TextUtil.emptyIfNull(test);
			
			holder.typeView.setText(test);
			// Parsed as an int only to test its sign: a negative value such as "-3" is shown as
			// given in font_light, and zero or above gets a plus, so "5" shows "+5" and "0" shows
			// "+0".
			amount = Integer.valueOf(records.get(position).get("money"));
			if (amount < 0) {   //判断是否大于0，来设置不同的颜色
				holder.moneyView.setTextColor(context
						.getResources().getColor(
								R.color.font_light));
				holder.moneyView.setText("" + records.get(position).get("money"));
			}else {
				holder.moneyView.setTextColor(context.getResources().getColor(R.color.font_info));
				holder.moneyView.setText("+" + records.get(position).get("money"));
			}
			
		}
		
		return convertView;
	}
	
	public static final class PurseViewHolder {
		public TextView typeView;
		public TextView numberView;
		public TextView timeView;
		public TextView moneyView;
	}

}
