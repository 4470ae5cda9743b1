/*
 * Binds the driver's in-progress orders to a list split into today's orders and reserved orders. A
 * reserved order is one whose create time falls after the end of today, as reported by
 * DateUtils.getDayEndMillis. For each position, getItemViewType decides whether the row carries a
 * section title (type 0), closes a section (type 2) or sits in between (type 1). getView then
 * inflates the matching layout and fills it through one of three view holders. Every row type
 * shows the same order fields, and getStatusText turns the numeric status string into the
 * displayed status text.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2DoingOrders;
import com.galdarix.rrs.driver.support.Session;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.DensityUtils;
import com.galdarix.rrs.driver.utils.TextUtil;

import java.util.ArrayList;

/**
 * 正在进行中的订单adapter
 */
public final class DoingOrdersAdapter extends BaseListAdapter<Json2DoingOrders.Body.Order> {

	/** 已经创建过的首项view数量 */
	private int createdCount;

	public DoingOrdersAdapter(Context context, ArrayList<Json2DoingOrders.Body.Order> list) {
		super(context, list);
	}

	@Override
	public int getViewTypeCount() {
		// Three layouts: titled (0), normal (1) and bottom (2). This value must stay in step with
		// the values getItemViewType returns and the cases handled in getView.
		return 3;
	}

	/**
	 * 第一项和第一个预约订单使用带标题的布局（0），
	 * 最后一项或后面紧跟预约订单的项使用底部布局（2），其余使用普通布局（1）
	 */
	@Override
	public int getItemViewType(int position) {
		
		boolean isBottom = false;
		boolean isFirst = false;
		// An empty list returns type 0 straight away, without any date parsing.
		if (list.size() != 0) {
			//找到第一个预约订单（创建时间晚于今日结束），没有时为0
			int firstReserved = 0;
			// Scans from index 0 and stops at the first order whose create time is after today's
			// end. The end-of-day boundary is read again for each order, and the scan repeats on
			// every call for every position.
			for (int i = 0; i < list.size(); i++) {
				long time = DateUtils.parseDateTimeToMillis(list.get(i).getCreateTime());
				long todayEndMillis = DateUtils.getDayEndMillis();
				if (time > todayEndMillis) {
					firstReserved = i;
					break;
				}
			}
			
			// Example: four orders where indexes 2 and 3 fall after today's end give firstReserved
			// 2. Positions 0 and 2 get type 0, position 1 gets type 2 because the next order is
			// reserved, and position 3 gets type 2 as the last row. With no reserved order
			// firstReserved stays 0, so only position 0 carries a title.
			if (position == 0) {
				isFirst = true;
			} else if (position == firstReserved) {	
				isFirst = true;
			} 
			// Title rows never become bottom rows, even when they are last, so a one-item list
			// shows a single type-0 row.
			if (!isFirst) {
				if (position < list.size()) {
					if (position == list.size()-1) {//已经在最后了，底部
						isBottom = true;
					} else if (DateUtils.parseDateTimeToMillis(list.get(position + 1).getCreateTime()) > DateUtils.getDayEndMillis()) {//后面是预约订单
						isBottom = true;
					} 
				}
			}
		} else {
			return 0;
		}
		if (isFirst) {
			return 0;
		} else if (!isBottom) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FirstViewHolder firstViewHolder = null;
		NormalViewHolder normalViewHolder = null;
		BottomViewHolder bottomViewHolder = null;

		// The layout is chosen from getItemViewType, so a convertView handed in here is cast to
		// the holder class of that same type.
		switch (getItemViewType(position)) {
		case 0:
			// The first two type-0 rows are always inflated fresh and counted in createdCount,
			// which nothing in the shown code resets. This gives position 0 and the first reserved
			// order each their own view with their own top padding. Later type-0 rows reuse
			// convertView and keep whatever padding it got when it was inflated.
			if ((convertView == null) || createdCount < 2) {
				createdCount++;
				firstViewHolder = new FirstViewHolder();
				convertView = inflater.inflate(R.layout.item_home_nofinishorder_frist, parent, false);
				firstViewHolder.typeTitle = (TextView) convertView.findViewById(R.id.tv_doiongorder_typetitle);//标题
				firstViewHolder.time = (TextView) convertView.findViewById(R.id.iv_home_nofinishorder_time);//时间+货号
				firstViewHolder.status = (TextView) convertView.findViewById(R.id.iv_home_nofinishorder_status);//订单状态
				firstViewHolder.address = (TextView) convertView.findViewById(R.id.tv_home_nofinishorder_address);//寄件地址
				firstViewHolder.addressTo = (TextView) convertView.findViewById(R.id.tv_home_nofinishorder_address_to);//收件地址
				firstViewHolder.orderType = (TextView) convertView.findViewById(R.id.tv_home_sdk);//订单类型
				firstViewHolder.changeStateIcon = (ImageView) convertView.findViewById(R.id.iv_home_order_changestate);//订单状态
				if (position == 0) {
					// Position 0 gets a negative top padding of 10 dp, converted to pixels by
					// DensityUtils. The reserved-section title row gets no padding at all.
					convertView.setPadding(0, DensityUtils.dp2px(context, -10.0F), 0, 0);
				} else {
					convertView.setPadding(0, 0, 0, 0);
				}
				convertView.setTag(firstViewHolder);
			} else {
				firstViewHolder = (FirstViewHolder) convertView.getTag();
			}
			
			firstViewHolder.time.setText(DateUtils.formatRelativeDay(list.get(position).getCreateTime()));
			long time = DateUtils.parseDateTimeToMillis(list.get(position).getCreateTime());
			long todayEndMillis = DateUtils.getDayEndMillis();
			// A create time before today's end shows the today title, otherwise the reserved
			// title. A time exactly equal to the end counts as reserved here, while
			// getItemViewType needs a strictly later time.
			if (time < todayEndMillis) {
				firstViewHolder.typeTitle.setText("今日订单");
			} else {
				firstViewHolder.typeTitle.setText("预约订单");
			}
			firstViewHolder.time.setText(DateUtils.formatRelativeDay(list.get(position).getCreateTime()));
			firstViewHolder.status.setText(getStatusText(list.get(position).getStatus()));
			firstViewHolder.address.setText(TextUtil.removeLeadingParenthesis(list.get(position).getDeliveryAddress()));
			// The receive address comes only from the first trade entry, so each order needs at
			// least one entry in getTrade().
			firstViewHolder.addressTo.setText(TextUtil.removeLeadingParenthesis(list.get(position).getTrade().get(0).getReceiveAddress()));
			// INVISIBLE rather than GONE keeps the icon's space in the row when isPoint() is
			// false.
			firstViewHolder.changeStateIcon.setVisibility(list.get(position).isPoint() ? View.VISIBLE : View.INVISIBLE);
			firstViewHolder.orderType.setText(Session.mapProductCode(list.get(position).getoType()));
			// Only type codes "01" and "08" set a background. Any other code leaves the background
			// the view already had, which for a reused view comes from the order it last showed.
			if ("01".equals(list.get(position).getoType())) {
				firstViewHolder.orderType.setBackgroundResource(R.drawable.shape_sdk_orange);
			} else if ("08".equals(list.get(position).getoType())) {
				firstViewHolder.orderType.setBackgroundResource(R.drawable.shape_sdk_blue);
			}
			break;
		case 1:
			// Normal and bottom rows reuse convertView whenever one is given and read their holder
			// from its tag.
			if ((convertView == null)) {
				normalViewHolder = new NormalViewHolder();
				convertView = inflater.inflate(R.layout.item_home_nofinishorder, parent, false);
				normalViewHolder.time = (TextView) convertView.findViewById(R.id.iv_home_nofinishorder_time);//时间+货号
				normalViewHolder.status = (TextView) convertView.findViewById(R.id.iv_home_nofinishorder_status);//订单状态
				normalViewHolder.address = (TextView) convertView.findViewById(R.id.tv_home_nofinishorder_address);//寄件地址
				normalViewHolder.addressTo = (TextView) convertView.findViewById(R.id.tv_home_nofinishorder_address_to);//收件地址
				normalViewHolder.orderType = (TextView) convertView.findViewById(R.id.tv_home_sdk);//订单类型
				normalViewHolder.changeStateIcon = (ImageView) convertView.findViewById(R.id.iv_home_order_changestate);//订单状态
				convertView.setTag(normalViewHolder);
			} else {
				normalViewHolder = (NormalViewHolder) convertView.getTag();
			}
			normalViewHolder.time.setText(DateUtils.formatRelativeDay(list.get(position).getCreateTime()));
			
			normalViewHolder.time.setText(DateUtils.formatRelativeDay(list.get(position).getCreateTime()));
			normalViewHolder.status.setText(getStatusText(list.get(position).getStatus()));
			normalViewHolder.address.setText(TextUtil.removeLeadingParenthesis(list.get(position).getDeliveryAddress()));
			normalViewHolder.addressTo.setText(TextUtil.removeLeadingParenthesis(list.get(position).getTrade().get(0).getReceiveAddress()));
			normalViewHolder.changeStateIcon.setVisibility(list.get(position).isPoint() ? View.VISIBLE : View.INVISIBLE);
			normalViewHolder.orderType.setText(Session.mapProductCode(list.get(position).getoType()));
			if ("01".equals(list.get(position).getoType())) {
				normalViewHolder.orderType.setBackgroundResource(R.drawable.shape_sdk_orange);
			} else if ("08".equals(list.get(position).getoType())) {
				normalViewHolder.orderType.setBackgroundResource(R.drawable.shape_sdk_blue);
			}
			break;
		// Bottom rows bind exactly the same fields as normal rows; only the inflated layout
		// differs.
		case 2:
			if ((convertView == null)) {
				bottomViewHolder = new BottomViewHolder();
				convertView = inflater.inflate(R.layout.item_home_nofinishorder_bottom, parent, false);
				bottomViewHolder.time = (TextView) convertView.findViewById(R.id.iv_home_nofinishorder_time);//时间+货号
				bottomViewHolder.status = (TextView) convertView.findViewById(R.id.iv_home_nofinishorder_status);//订单状态
				bottomViewHolder.address = (TextView) convertView.findViewById(R.id.tv_home_nofinishorder_address);//寄件地址
				bottomViewHolder.addressTo = (TextView) convertView.findViewById(R.id.tv_home_nofinishorder_address_to);//收件地址
				bottomViewHolder.orderType = (TextView) convertView.findViewById(R.id.tv_home_sdk);//订单类型
				bottomViewHolder.changeStateIcon = (ImageView) convertView.findViewById(R.id.iv_home_order_changestate);//订单状态
				convertView.setTag(bottomViewHolder);
			} else {
				bottomViewHolder = (BottomViewHolder) convertView.getTag();
			}
			bottomViewHolder.time.setText(DateUtils.formatRelativeDay(list.get(position).getCreateTime()));
			bottomViewHolder.status.setText(getStatusText(list.get(position).getStatus()));
			bottomViewHolder.address.setText(TextUtil.removeLeadingParenthesis(list.get(position).getDeliveryAddress()));
			bottomViewHolder.addressTo.setText(TextUtil.removeLeadingParenthesis(list.get(position).getTrade().get(0).getReceiveAddress()));
			bottomViewHolder.changeStateIcon.setVisibility(list.get(position).isPoint() ? View.VISIBLE : View.INVISIBLE);
			bottomViewHolder.orderType.setText(Session.mapProductCode(list.get(position).getoType()));
			if ("01".equals(list.get(position).getoType())) {
				bottomViewHolder.orderType.setBackgroundResource(R.drawable.shape_sdk_orange);
			} else if ("08".equals(list.get(position).getoType())) {
				bottomViewHolder.orderType.setBackgroundResource(R.drawable.shape_sdk_blue);
			}
			break;
		}

		// getItemViewType returns only 0, 1 or 2, so exactly one case runs and convertView is
		// always bound before it is returned.
		return convertView;
	}
	
	/**
	 * 根据状态码status拼装显示文字（例如：订单 待确认、已下单 待抢单 ...）
	 */
	private static String getStatusText(String status) {
		// A null or empty status gives an empty string, and so does any number not listed below. A
		// non-numeric status makes Integer.parseInt throw NumberFormatException. Example: "5" maps
		// to 已取货 待送达.
		String text = "";// 状态文字
		if (!TextUtils.isEmpty(status)) {
			int statusCode = Integer.parseInt(status);
			if (statusCode == 0) {
				text = "订单 待确认";
			} else if (1 == statusCode) {
				text = "已下单 待抢单";
			} else if (2 == statusCode) {
				text = "已接单 待出发";
			} else if (3 == statusCode) {
				text = "订单待支付";
			} else if (4 == statusCode) {
				text = "已出发 待取货";
			} else if (5 == statusCode) {
				text = "已取货 待送达";
			} else if (6 == statusCode) {
				text = "已送达 待签收";
			} else if (7 == statusCode) {
				text = "已签收 待回单";
			} else if (8 == statusCode) {
				text = "已回单 待评价";
			} else if (9 == statusCode) {
				text = "已评价";
			} else if (10 == statusCode) {
				text = "客服改派";
			} else if (11 == statusCode) {
				text = "已签收 待回款";
			} else if (12 == statusCode) {
				text = "已签收 待评价";
			} else if (13 == statusCode) {
				text = "已回款 待回单";
			} else if (14 == statusCode) {
				text = "已回款 待评价";
			} else if (15 == statusCode) {
				text = "已回单 待回款";
			} else if (97 == statusCode) {
				text = "自动撤单";
			} else if (98 == statusCode) {
				text = "客户取消";
			} else if (99 == statusCode) {
				text = "客服取消";
			}
		}
		return text;
	}

    /**
     * Holder for type-0 rows, stored as the view tag. It adds the section title view to the fields
     * every row shows.
     */
    public static final class FirstViewHolder {
    	public TextView typeTitle;
    	public TextView time;
    	public TextView status;
    	public TextView address;
    	public TextView addressTo;
    	public TextView orderType;
    	public ImageView changeStateIcon;
	}

    /**
     * Holder for type-1 rows, stored as the view tag of normal rows.
     */
    public static final class NormalViewHolder  {
    	public TextView time;
    	public TextView status;
    	public TextView address;
    	public TextView addressTo;
    	public TextView orderType;
    	public ImageView changeStateIcon;
    }

    /**
     * Holder for type-2 rows; its fields match the normal holder, but it is kept as a separate
     * class so each layout's tag casts to its own holder.
     */
    public static final class BottomViewHolder  {
    	public TextView time;
    	public TextView status;
    	public TextView address;
    	public TextView addressTo;
    	public TextView orderType;
    	public ImageView changeStateIcon;
    }

}
