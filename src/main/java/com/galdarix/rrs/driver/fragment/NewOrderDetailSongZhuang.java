/*
 * Shows a new order's detail from the Json2OrderDetail argument data in its own layout: time,
 * distance, collection price and driver price. Unlike the other detail fragments it reads no
 * appreContent and has no subsidy or extra-services row.
 */
package com.galdarix.rrs.driver.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2OrderDetail;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.NetGeoUtils;

public class NewOrderDetailSongZhuang extends BaseFragment {

	private TextView timeText;
	private TextView distanceText;
	private TextView priceText;//待收金额
	private TextView collectionPriceText;//代收金额
	private TextView productDescText;//产品描述
	
	private TextView addReceiptText;// 送签收回执
	private TextView addCollectionText;// 上门代收款
	private TextView addCarryText;// 送货入户
	
	private ImageView addReceiptImage;// 送签收回执图片
	private ImageView addCollectionImage;// 上门代收款图片
	private ImageView addCarryImage;// 送货入户图片

	private Json2OrderDetail orderDetail;


	@Override
	protected final View createContentView() {
		View view = View.inflate(activity,R.layout.fragment_neworder_detail_songzhuang, null);

		timeText = (TextView) view.findViewById(R.id.txt_time);

		distanceText = (TextView) view.findViewById(R.id.txt_distance);

		priceText = (TextView) view.findViewById(R.id.price);
		collectionPriceText = (TextView) view.findViewById(R.id.collection_price);
		
		productDescText = (TextView) view.findViewById(R.id.product_desc);
		
		addReceiptText = (TextView) view.findViewById(R.id.add_receipt);
		addReceiptImage = (ImageView) view.findViewById(R.id.img_add_receipt);
		addCollectionText = (TextView) view.findViewById(R.id.add_collection);
		addCollectionImage = (ImageView) view.findViewById(R.id.img_add_collection);
		addCarryText = (TextView) view.findViewById(R.id.add_carry);
		addCarryImage = (ImageView) view.findViewById(R.id.img_add_carry);

		return view;
	}

	@Override
	protected final void initData() {
		super.initData();
		// Requires a Json2OrderDetail under the Parcelable key data.
		orderDetail = getArguments().getParcelable("data");
	
		// The time is set only for a non-empty createTime; otherwise the layout's text stays.
		if (!TextUtils.isEmpty(orderDetail.getBody().getCreateTime())) {
			timeText.setText(DateUtils.formatRelativeDay(orderDetail.getBody().getCreateTime()));
		}
		// 设置距离
		int km=Integer.valueOf(orderDetail.getBody().getOrderTotalDistance());
		
		// Integer.valueOf on the distance string just above throws NumberFormatException for null
		// or non-integer text.
		distanceText.setText(getResources().getString(R.string.order_distance,NetGeoUtils.formatDistanceKm(km)));
		
		//设置代收金额
		int collectionPrice=0;
		int driverPrice=0;
		// The price text is divided by 100 with integer division, which truncates: 12345 becomes
		// 123 and 99 becomes 0. Text with a decimal point, such as 12.50, throws
		// NumberFormatException.
		collectionPrice=Integer.valueOf(orderDetail.getBody().getOrderTotalPrice())/100;
		collectionPriceText.setText(getResources().getString(R.string.order_collection_money, String.valueOf(collectionPrice)));
		// Without a driver price the collection price is shown instead.
		if (orderDetail.getBody().getOrderDriverPrice()!=null) {
			// Same truncating division as the collection price.
			driverPrice=Integer.valueOf(orderDetail.getBody().getOrderDriverPrice())/100;
		}else {
			driverPrice=collectionPrice;
		}
		priceText.setText(String.valueOf(driverPrice));
	}

}
