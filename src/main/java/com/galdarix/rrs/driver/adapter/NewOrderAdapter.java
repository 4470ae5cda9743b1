/*
 * Fills the new-order list with one row per Json2NewOrder, combining the header result code with
 * body fields. A zero result code shows text derived from the order state; any other code shows
 * the grab-result text from getRobFaildStatusText. Each row shows distance, addresses, time, a
 * price built from driver price plus prize price, an optional package line with a vehicle-body
 * suffix and an order-type label. The price and status colours are chosen from the state and the
 * result code.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.TextUtil;

import java.util.ArrayList;

/**
 * 新订单adapter
 */
public final class NewOrderAdapter extends BaseListAdapter<Json2NewOrder> {

	public NewOrderAdapter(Context context, ArrayList<Json2NewOrder> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if ((convertView == null)) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_neworders_list, parent, false);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_neworderlist_distance);//距离
			holder.status = (TextView) convertView.findViewById(R.id.tv_neworderlist_status);//状态
			holder.address = (TextView) convertView.findViewById(R.id.tv_neworderlist_address);//寄件地址
			holder.addressTo = (TextView) convertView.findViewById(R.id.tv_neworderlist_address_to);//收件地址
			holder.time = (TextView) convertView.findViewById(R.id.iv_neworderlist_time);//时间
			holder.price = (TextView) convertView.findViewById(R.id.tv_neworderlist_price);//价格
			holder.priceIcon = (TextView) convertView.findViewById(R.id.tv_neworderlist_priceicon);//价格图案
			holder.packageName = (TextView) convertView.findViewById(R.id.tv_neworderlist_package);//包件名称
			holder.orderType = (TextView) convertView.findViewById(R.id.tv_neworderlist_ordertype);//订单类型
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The distance passes through DateUtils.formatKilometers before the "km" unit is appended.
		holder.distance.setText(DateUtils.formatKilometers(list.get(position).getBody().getDistance()) + "km");//距离
		holder.address.setText(TextUtil.removeLeadingParenthesis(list.get(position).getBody().getDeliveryAddress()));//寄件地址
		holder.addressTo.setText(TextUtil.removeLeadingParenthesis(list.get(position).getBody().getTrade().get(0).getReceiveAddress()));//收件地址
		holder.time.setText(DateUtils.formatRelativeDay(list.get(position).getBody().getFetchTime()));//时间
		// This first price text sums both prices through DateUtils.parseHundredths. When
		// orderState is not empty, it is replaced further down by an integer total.
		holder.price.setText(
				""
				+
				(DateUtils.parseHundredths(
					list.get(position).getBody().getOrderDriverPrice()) 
						+ DateUtils.parseHundredths(
								list.get(position).getBody().getOrderPrizePrice())));//费用
		
		/**
		 *  抢单结果状态
		 */
		if (0 == list.get(position).getHeader().getResCode()) {//按订单状态显示
			holder.status.setText(getStatusText(list.get(position).getBody().getOrderState()));
		} else {//按返回码显示
			holder.status.setText(getRobFaildStatusText(list.get(position).getHeader().getResCode()));
		}

		// The package line is shown only for type "01" and hidden for every other type.
		if ("01".equals(list.get(position).getBody().getoType())) {
			//字典转换
			String string = list.get(position).getBody().getPackName();//包件名称
			// carsStructure codes 01 to 06 map to a bracketed vehicle-body suffix; an empty or
			// unlisted code gives no suffix.
			String normalText = list.get(position).getBody().getCarsStructure();
			String carFrameTypeText = "";
			if (!TextUtils.isEmpty(normalText)) {
				if (normalText.equals("01")) {
					carFrameTypeText = "(板)";
				} else if (normalText.equals("02")) {
					carFrameTypeText = "(厢)";
				} else if (normalText.equals("03")) {
					carFrameTypeText = "(板货)";
				} else if (normalText.equals("04")) {
					carFrameTypeText = "(仓栅货车)";
				} else if (normalText.equals("05")) {
					carFrameTypeText = "(罐车)";
				} else if (normalText.equals("06")) {
					carFrameTypeText = "(自卸车)";
				} else {
					carFrameTypeText = "";
				}
			}
			normalText = carFrameTypeText;

			// A package name containing 面包 drops the suffix. getPackName must not be null here,
			// because contains is called on it.
			if (string.contains("面包")) {
				normalText = "";
			}
			holder.packageName.setText(string + normalText);
			holder.packageName.setVisibility(View.VISIBLE);
		}
		else {
			holder.packageName.setVisibility(View.GONE);
		}
		//订单类型
		
		String string = list.get(position).getBody().getoType();
		String typeTemp = "";
		if (TextUtils.isEmpty(string)) {
			typeTemp =  "";
		}

		if ("01".equals(string)) {
			typeTemp =  "日内达";
		} else {
			if ("08".equals(string)) {
				typeTemp =  "家电送装";
			} else {
				typeTemp =  "";
			}
		}
		holder.orderType.setText(typeTemp);//订单类型
		
		/**
		 *  订单状态显示
		 */
		if (TextUtils.isEmpty(list.get(position).getBody().getOrderState())) {
			// Without an order state the row uses the font_clear colour, and the price keeps the
			// parseHundredths text set above.
			holder.priceIcon.setTextColor(context.getResources().getColor(R.color.font_clear));
			holder.price.setTextColor(context.getResources().getColor(R.color.font_clear));
			holder.status.setTextColor(context.getResources().getColor(R.color.font_clear));
		} else {
			// Orange marks an order still open to grab: result code 0 with state 1 or 3.
			// Everything else uses font_light. A non-numeric state makes parseInt throw.
			if (0 == list.get(position).getHeader().getResCode()
					&& (Integer.parseInt(list.get(position).getBody().getOrderState()) == 1
					|| Integer.parseInt(list.get(position).getBody().getOrderState()) == 3)) {
				holder.priceIcon.setTextColor(context.getResources().getColor(R.color.orange));
				holder.price.setTextColor(context.getResources().getColor(R.color.orange));
				holder.status.setTextColor(context.getResources().getColor(R.color.orange));
			} else {
				holder.priceIcon.setTextColor(context.getResources().getColor(R.color.font_light));
				holder.price.setTextColor(context.getResources().getColor(R.color.font_light));
				holder.status.setTextColor(context.getResources().getColor(R.color.font_light));
			}
			// Prices are whole numbers of hundredths. The driver price must parse as an integer,
			// while an empty prize counts as 0. Example: driver "1250" and prize "300" give 1550,
			// shown as 15 because integer division drops the remainder.
			int totalPrice = 0, prizePrice = 0;
			if (!TextUtils.isEmpty(list.get(position).getBody().getOrderPrizePrice())) {
				prizePrice = Integer.parseInt(list.get(position).getBody().getOrderPrizePrice());
			}
			totalPrice = Integer.parseInt(list.get(position).getBody().getOrderDriverPrice()) + prizePrice;
			holder.price.setText("" + totalPrice / 100);
		}
		
		convertView.setEnabled(false);
		
		return convertView;
	}

	/**
	 * Holder stored as the view tag, so reused rows skip the findViewById lookups.
	 */
	public static final class ViewHolder  {
		public TextView distance;
		public TextView status;
		public TextView address;
		public TextView addressTo;
		public TextView time;
		public TextView price;
		public TextView priceIcon;
		public TextView packageName;
		public TextView orderType;
	}
	
	/**
	 * 订单状态文字显示
	 * @return 返回对应的状态文字信息
	 */
	private static String getStatusText(String orderState) {
		// An empty state reads 订单无效. States 1 and 3 read 等待抢单, 97 to 99 read 订单取消, and every other
		// number reads 已被抢单. A non-numeric state makes parseInt throw.
		String text = null;// 状态文字
		if (TextUtils.isEmpty(orderState)) {
			text = "订单无效";
		} else {
			int os = Integer.parseInt(orderState);
			if (1 == os || 3 == os) {
				text = "等待抢单";
			} else if (97 == os || 98 == os || 99 == os) {
				text = "订单取消";
			} else {
				text = "已被抢单";
			}
		}
		return text;
	}
	
	private static String getRobFaildStatusText(int code) {
		String text = null;// 状态文字
		// Unknown codes fall back to the same text as 500001, and three codes share the
		// vehicle-mismatch text.
		switch (code) {
		case 500001:// 订单已被抢
			text = "已被抢单";
			break;
		case 500031://车型不符
		case 500034:
		case 500035:
			text = "车型不符";
			break;
		case 500032:// 客户不符
			text = "客户不符";
			break;
		case 500002:// 抢单成功
			text = "抢单成功";
			break;
		case 500033:// 技能不符
			text = "技能不符";
			break;
		default:// 其他
			text = "已被抢单";
		}
		return text;
	}
}
