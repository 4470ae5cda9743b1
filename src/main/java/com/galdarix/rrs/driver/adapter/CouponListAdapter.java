/*
 * Shows a list of coupon maps keyed by strings such as preferentialState and preferentialCoin. It
 * draws a checkbox for rows in state 01 and greys out rows in any other state. Selection lives in
 * the static selectedFlags list, with one "0" or "1" per position, shared by every instance.
 * getCount grows that list to the data size, toggleSelection keeps at most one "1", and getView
 * clears the flag for states 02 and 03. A position therefore needs a flag from getCount before
 * toggleSelection or getView uses it.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可用优惠券列表适配器 
 */
public final class CouponListAdapter extends BaseListAdapter {
	/**
	 * Because the list is static, the flags outlive any one adapter and are only appended to,
	 * never trimmed, so a new adapter with fewer coupons still sees earlier positions' flags.
	 */
	public static List<String> selectedFlags = new ArrayList<String>();
	private ArrayList<HashMap<String,String>> items;


	public static final class ViewHolder {
		public TextView moneyText;
		public TextView contentText;
		public TextView endTimeText;
		public TextView stateText;
		TextView symbolText;
		public ImageView statusImage;
		public ImageView colorImage;

	}

	public CouponListAdapter(Context context, ArrayList<HashMap<String,String>> data) {
		super(context, data);
		this.items = data;   		
		
	}
    public int getCount() {

        // Pads with "0" until every item has a flag, so the indices used by toggleSelection and
        // getView exist; a list that is already longer is left as it is.
        while (selectedFlags.size() < items.size()) {
      	  selectedFlags.add("0");
        }
        return items.size();

    }
    
	/**
	 * Selecting an unselected position clears every other flag, which gives single selection;
	 * toggling the chosen one again just clears it. For flags 0,1,0, toggling position 2 gives
	 * 0,0,1, and toggling it once more gives 0,0,0. The position must already have a flag, or get
	 * throws.
	 */
	public static void toggleSelection(int position) {

        if (selectedFlags.get(position).equals("0")) {
      	  selectedFlags.set(position, "1");

            for (int i = 0; i < selectedFlags.size(); i++) {

                if (i != position) {
              	  selectedFlags.set(i, "0");
                }
            }
        } else {
      	  selectedFlags.set(position, "0");
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_coupons, parent, false);

			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_money_content);
			holder.endTimeText = (TextView) convertView.findViewById(R.id.tv_end_time);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_preferentialState);
			holder.symbolText = (TextView) convertView.findViewById(R.id.tv_symbol);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_coupons_status);
			holder.colorImage = (ImageView) convertView.findViewById(R.id.iv_coupons_color);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
         
        
		// A coupon in state 02 or 03 can never stay selected, even if toggleSelection marked it;
		// every item map must hold preferentialState, or equals throws NullPointerException.
		if(items.get(position).get("preferentialState").equals("02")
				||items.get(position).get("preferentialState").equals("03")){
			selectedFlags.set(position,"0");
		}
		// Only rows in state 01 get their checkbox image set from the flag.
		if(items.get(position).get("preferentialState").equals("01")) {
			if(selectedFlags.get(position).equals("0")){
				holder.statusImage.setImageResource(R.drawable.check_box_icon_normal);
		}else{
				holder.statusImage.setImageResource(R.drawable.check_box_icon_pressed);
			}
		}

		// The coin value is parsed as an integer and divided by 100 with integer division, so
		// "1550" shows 15 and "99" shows 0; a missing or non-numeric value throws
		// NumberFormatException.
		holder.moneyText.setText(Integer.valueOf(items.get(position).get("preferentialCoin"))/100 + "");
		holder.contentText.setText(items.get(position).get("preferentialName"));
		holder.endTimeText.setText(items.get(position).get("effectiveEndTime"));
		holder.stateText.setText(items.get(position).get("preferentialState"));

		// All five text views and the colour image are restyled on every call, so a recycled row
		// does not keep another state's colours; state 02 and every state other than 01 get the
		// same grey styling.
		if (items.get(position).get("preferentialState").equals("01")) {// 如果优惠券可用
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.font_base));
			holder.contentText.setTextColor(context.getResources().getColor(R.color.font_base));
			holder.endTimeText.setTextColor(context.getResources().getColor(R.color.font_base));
			holder.stateText.setTextColor(context.getResources().getColor(R.color.font_base));
			holder.symbolText.setTextColor(context.getResources().getColor(R.color.font_base));
			holder.colorImage.setImageResource(R.drawable.coupons);
			holder.stateText.setText("");
		} else if(items.get(position).get("preferentialState").equals("02")){
			
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.grey_light));
			holder.contentText.setTextColor(context.getResources().getColor(R.color.grey_light));
			holder.endTimeText.setTextColor(context.getResources().getColor(R.color.grey_light));
			holder.stateText.setTextColor(context.getResources().getColor(R.color.grey_light));
			holder.symbolText.setTextColor(context.getResources().getColor(R.color.grey_light));
			holder.colorImage.setImageResource(R.drawable.coupons_gray);
			holder.stateText.setText("");
		}else {
			holder.symbolText.setTextColor(context.getResources().getColor(R.color.grey_light));
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.grey_light));
			holder.contentText.setTextColor(context.getResources().getColor(R.color.grey_light));
			holder.endTimeText.setTextColor(context.getResources().getColor(R.color.grey_light));
			holder.stateText.setTextColor(context.getResources().getColor(R.color.grey_light));
			holder.colorImage.setImageResource(R.drawable.coupons_gray);
			holder.stateText.setText("");// 状态为空
		}

		return convertView;
	}

}
