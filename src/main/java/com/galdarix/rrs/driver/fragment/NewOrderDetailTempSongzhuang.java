/*
 * Fills one order's detail card from fragment arguments. createContentView inflates the layout and
 * keeps its text views. initData then reads an order detail under "newOrder" and a new-order
 * record under "tempOrder" and writes time, distance, collected amount and driver price into those
 * views. createContentView must therefore have run before initData.
 */
package com.galdarix.rrs.driver.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.bean.Json2OrderDetail;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.NetGeoUtils;

/**
 * 新订单详情页面.
 */
public class NewOrderDetailTempSongzhuang extends BaseFragment
{
	private TextView timeView;
	private TextView distanceView;
	private TextView productDescView;
	private TextView priceView;
	private TextView collectionPriceView;
	private Json2OrderDetail orderDetail;
	private Json2NewOrder tempOrder;

	@Override
	protected final View createContentView()
	{
		View view = View.inflate(activity, R.layout.fragment_neworder_detail_songzhuang, null);
		timeView = (TextView) view.findViewById(R.id.txt_time);
		distanceView = (TextView) view.findViewById(R.id.txt_distance);
		priceView = (TextView) view.findViewById(R.id.price);
		collectionPriceView = (TextView) view.findViewById(R.id.collection_price);
		productDescView = (TextView) view.findViewById(R.id.product_desc);
		return view;
	}

	@Override
	protected final void initData()
	{
		super.initData();

		orderDetail = getArguments().getParcelable("newOrder");
		tempOrder = (Json2NewOrder) getArguments().getSerializable("tempOrder");

		if (!TextUtils.isEmpty(orderDetail.getBody().getCreateTime()))
		{
			timeView.setText(DateUtils.formatRelativeDay(orderDetail.getBody().getCreateTime()));
		}

		// The distance string is parsed as a whole number, so a decimal or empty value throws
		// NumberFormatException here.
		final float distance = Integer.valueOf(orderDetail.getBody().getOrderTotalDistance());
		distanceView.setText(getResources().getString(R.string.order_distance, NetGeoUtils.formatDistanceKm(distance)));

		// Integer division drops the remainder, so "1999" shows as 19, whereas the driver price
		// below goes through parseHundredths.
		final int collectionMoney = Integer.valueOf(orderDetail.getBody().getOrderTotalPrice()) / 100;
		collectionPriceView.setText(getResources().getString(R.string.order_collection_money, String.valueOf(collectionMoney)));

		priceView.setText(DateUtils.parseHundredths(tempOrder.getBody().getOrderDriverPrice()) + "");
	}
}
