/*
 * Shows one pushed new order on the normal order screen and lets the driver open its full detail.
 * createContentView binds the views and wires both address rows to the same action. initData then
 * takes the Json2NewOrder under "data", keeps it and its body in fields, and fills addresses,
 * value-added markers, time, distance and prices. The click handlers read those fields, so they
 * depend on initData having run first.
 */
package com.galdarix.rrs.driver.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.activity.NewOrderDetailActivity;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.db.OrderDao;
import com.galdarix.rrs.driver.utils.DateUtils;

import java.util.Arrays;

/**
 * 新订单详情页面.
 */
public class NormalNewOrderFragment extends BaseFragment
{
	private TextView addValueText1;
	private TextView addValueText2;
	private TextView addValueText3;
	private ImageView addValueIcon1;
	private ImageView addValueIcon2;
	private ImageView addValueIcon3;
	private TextView addressFromText;
	private TextView addressToText;
	private TextView createTimeText;
	private TextView totalPriceText;
	private TextView prizePriceText;
	private TextView distanceText;
	private TextView driverPriceText;
	private Json2NewOrder order;
	private Json2NewOrder.Body body;
	private LinearLayout receiveAddressLayout;
	private LinearLayout deliveryAddressLayout;

	@Override
	protected final View createContentView()
	{
		View view = View.inflate(activity, R.layout.fragment_neworder_normal, null);
		addValueText1 = (TextView) view.findViewById(R.id.tv_neworder_addvalue_1);
		addValueText2 = (TextView) view.findViewById(R.id.tv_neworder_addvalue_2);
		addValueText3 = (TextView) view.findViewById(R.id.tv_neworder_addvalue_3);
		addValueIcon1 = (ImageView) view.findViewById(R.id.iv_neworder_addvalue_1);
		addValueIcon2 = (ImageView) view.findViewById(R.id.iv_neworder_addvalue_2);
		addValueIcon3 = (ImageView) view.findViewById(R.id.iv_neworder_addvalue_3);
		addressToText = (TextView) view.findViewById(R.id.tv_neworder_address_to);
		addressFromText = (TextView) view.findViewById(R.id.tv_neworder_address_from);
		createTimeText = (TextView) view.findViewById(R.id.tv_neworder_createtime);
		totalPriceText = (TextView) view.findViewById(R.id.tv_neworder_ordertotalprice);
		distanceText = (TextView) view.findViewById(R.id.tv_neworder_distance);
		driverPriceText = (TextView) view.findViewById(R.id.tv_neworder_orderdriverprice);
		prizePriceText = (TextView) view.findViewById(R.id.tv_neworder_orderprizeprice);
		receiveAddressLayout = (LinearLayout) view.findViewById(R.id.neworder_detail_receive_address);
		deliveryAddressLayout = (LinearLayout) view.findViewById(R.id.neworder_detail_delivery_address);
		// Opens NewOrderDetailActivity with only the order id, closes the hosting activity, then
		// saves the full order through OrderDao; the delivery-address row below repeats this
		// exactly, so both must be kept in step.
		receiveAddressLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("orderId", body.getOrderId());
				ActivityNavigator.startActivity(activity, NewOrderDetailActivity.class, bundle);
				getActivity().finish();
				OrderDao.insertOrder(order);
			}
		});
		deliveryAddressLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("orderId", body.getOrderId());
				ActivityNavigator.startActivity(activity, NewOrderDetailActivity.class, bundle);
				getActivity().finish();
				OrderDao.insertOrder(order);
			}
		});
		return view;
	}

	@Override
	protected final void initData()
	{
		super.initData();
		order = (Json2NewOrder) getArguments().getSerializable("data");
		body = order.getBody();
		addressFromText.setText(body.getDeliveryAddress());
		// Only the first trade entry's receive address is shown, so the trade list must hold at
		// least one element. When counts is not "1" a suffix is appended and coloured: address "A"
		// with counts "3" becomes "A(3个地址)". The orange span runs from the last "(" to the end,
		// which keeps the colour on the suffix even if the address itself holds a parenthesis.
		if ("1".equals(body.getCounts()))
		{
			String address = body.getTrade().get(0).getReceiveAddress();
			addressToText.setText(address);
		} else
		{
			String address = body.getTrade().get(0).getReceiveAddress() + "(" + body.getCounts() + "个地址)";
			SpannableStringBuilder builder = new SpannableStringBuilder(address);
			int start = address.lastIndexOf("(");
			int end = address.length();
			// 前景色
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			addressToText.setText(builder);
		}
		if (!TextUtils.isEmpty(body.getAppreContent()))
		{ // 增值项
			// Codes are matched exactly after a plain comma split, so "01,03" shows the first and
			// third text/icon pairs and hides the second, while "01, 03" would not match "03"
			// because of the space; with empty content the markers keep their layout visibility.
			String[] appList = body.getAppreContent().split(",");
			addValueText1.setVisibility(Arrays.asList(appList).contains("01") ? View.VISIBLE : View.GONE);
			addValueText2.setVisibility(Arrays.asList(appList).contains("02") ? View.VISIBLE : View.GONE);
			addValueText3.setVisibility(Arrays.asList(appList).contains("03") ? View.VISIBLE : View.GONE);
			addValueIcon1.setVisibility(Arrays.asList(appList).contains("01") ? View.VISIBLE : View.GONE);
			addValueIcon2.setVisibility(Arrays.asList(appList).contains("02") ? View.VISIBLE : View.GONE);
			addValueIcon3.setVisibility(Arrays.asList(appList).contains("03") ? View.VISIBLE : View.GONE);
		}
		// Slashes are swapped for dashes before formatRelativeDay parses the fetch time; a null
		// fetch time throws here.
		String dateStr = body.getFetchTime().replace("/", "-");
		createTimeText.setText(DateUtils.formatRelativeDay(dateStr));
		distanceText.setText(DateUtils.formatKilometers(body.getDistance()) + "公里");
		// The prominent price field shows the driver price, and the parenthesised collection line
		// shows the order total, both converted from hundredths.
		totalPriceText.setText(DateUtils.parseHundredths(body.getOrderDriverPrice()) + "");
		driverPriceText.setText("(代收:" + DateUtils.parseHundredths(body.getOrderTotalPrice()) + "元)");
		prizePriceText.setText(DateUtils.parseHundredths(body.getOrderPrizePrice()) + "");
	}
}
