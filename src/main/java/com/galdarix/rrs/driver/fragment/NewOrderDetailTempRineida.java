/*
 * Shows a new order's detail in the same layout as NewOrderDetailRineida. Most fields come from
 * the Parcelable argument newOrder, while the driver and subsidy prices come from the Serializable
 * argument tempOrder. createContentView wires the extra-services row to open BlankWebActivity with
 * ServerUrls.productServiceUrl. initData toggles the service rows from appreContent before filling
 * time, distance, prices and the product line.
 */
package com.galdarix.rrs.driver.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.activity.BlankWebActivity;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.bean.Json2OrderDetail;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.NetGeoUtils;

public class NewOrderDetailTempRineida extends BaseFragment {

	private TextView timeText;
	private TextView distanceText;
	private TextView priceText;//待收金额
	private TextView subsidyPriceText;//补贴金额
	private TextView collectionPriceText;//代收金额
	private TextView productDescText;//产品描述
	
	
	private TextView addReceiptText;// 送签收回执
	private TextView addCollectionText;// 上门代收款
	private TextView addCarryText;// 送货入户
	
	private ImageView addReceiptImage;// 送签收回执图片
	private ImageView addCollectionImage;// 上门代收款图片
	private ImageView addCarryImage;// 送货入户图片
	

	private Json2OrderDetail orderDetail;
	/**
	 * Source only of the driver and prize prices shown in priceText and subsidyPriceText.
	 */
	private Json2NewOrder tempOrder;
	
	private RelativeLayout singleLayout;


	@Override
	protected final View createContentView() {
		View view = View.inflate(activity,R.layout.fragment_neworder_detail_rineida, null);

		timeText = (TextView) view.findViewById(R.id.txt_time);

		distanceText = (TextView) view.findViewById(R.id.txt_distance);

		priceText = (TextView) view.findViewById(R.id.price);
		collectionPriceText = (TextView) view.findViewById(R.id.collection_price);
		subsidyPriceText = (TextView) view.findViewById(R.id.subsidy_price);

		productDescText = (TextView) view.findViewById(R.id.product_desc);
		
		addReceiptText = (TextView) view.findViewById(R.id.add_receipt);
		addReceiptImage = (ImageView) view.findViewById(R.id.img_add_receipt);
		addCollectionText = (TextView) view.findViewById(R.id.add_collection);
		addCollectionImage = (ImageView) view.findViewById(R.id.img_add_collection);
		addCarryText = (TextView) view.findViewById(R.id.add_carry);
		addCarryImage = (ImageView) view.findViewById(R.id.img_add_carry);
		
		singleLayout = (RelativeLayout) view.findViewById(R.id.single_layoutZengzhi);
		singleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("url", ServerUrls.productServiceUrl);
				ActivityNavigator.startActivity(activity, BlankWebActivity.class, bundle);
				
			}
		});
		

		return view;
	}

	@Override
	protected final void initData() {
		super.initData();
		// Both arguments are needed: newOrder as a Parcelable Json2OrderDetail and tempOrder as a
		// Serializable Json2NewOrder. The cast below throws ClassCastException if tempOrder holds
		// another type.
		orderDetail = getArguments().getParcelable("newOrder");
		tempOrder=(Json2NewOrder) getArguments().getSerializable("tempOrder");
		boolean isReceipt=false;//收据
		boolean isCollection=false;//上门代收款
		boolean isCarry=false;//送货入户
		
		if (!TextUtils.isEmpty(orderDetail.getBody().getAppreContent())) {
			// Codes 01, 02 and 03 set carry, receipt and collection, and unknown codes are
			// skipped. For 02 alone, only the receipt text and image show, and singleLayout is
			// visible.
			String[] strings = orderDetail.getBody().getAppreContent().split(",");
			for (int i = 0; i < strings.length; i++) {
				if (strings[i].equals("01")) {
					isCarry=true;
				}else if (strings[i].equals("02")) {
					isReceipt=true;
				}else if (strings[i].equals("03")) {
					isCollection=true;
				}
				
			}
			
		}
		// The row is hidden unless a known code was found.
		if (isReceipt || isCollection || isCarry) {
			singleLayout.setVisibility(View.VISIBLE);
		}else {
			singleLayout.setVisibility(View.GONE);
		}
		if (isReceipt) {
			setVisibilityIfChanged(addReceiptText, View.VISIBLE);
			setVisibilityIfChanged(addReceiptImage, View.VISIBLE);
		}else {
			setVisibilityIfChanged(addReceiptText, View.GONE);
			setVisibilityIfChanged(addReceiptImage, View.GONE);
		}
		
		if (isCollection) {
			setVisibilityIfChanged(addCollectionText, View.VISIBLE);
			setVisibilityIfChanged(addCollectionImage, View.VISIBLE);
		}else {
			setVisibilityIfChanged(addCollectionText, View.GONE);
			setVisibilityIfChanged(addCollectionImage, View.GONE);
		}
		
		if (isCarry) {
			setVisibilityIfChanged(addCarryText, View.VISIBLE);
			setVisibilityIfChanged(addCarryImage, View.VISIBLE);
		}else {
			setVisibilityIfChanged(addCarryText, View.GONE);
			setVisibilityIfChanged(addCarryImage, View.GONE);
		}
		
		if (!TextUtils.isEmpty(orderDetail.getBody().getCreateTime())) {
			// Only a non-empty createTime replaces the layout's time text.
			timeText.setText(DateUtils.formatRelativeDay(orderDetail.getBody().getCreateTime()));
		}
		// 设置距离
		int km=Integer.valueOf(orderDetail.getBody().getOrderTotalDistance());
		
		// A null or non-integer distance makes Integer.valueOf above throw NumberFormatException.
		distanceText.setText(getResources().getString(R.string.order_distance,NetGeoUtils.formatDistanceKm(km)));
		
		//设置代收金额
		int collectionPrice=0;
		
		// The collection price uses integer division by 100, so 12345 shows as 123.
		collectionPrice=Integer.valueOf(orderDetail.getBody().getOrderTotalPrice())/100;
		collectionPriceText.setText(getResources().getString(R.string.order_collection_money,String.valueOf(collectionPrice)));
		
		// Driver and prize prices come from tempOrder rather than orderDetail, with no fallback to
		// the collection price. Each goes through DateUtils.parseHundredths and becomes text by
		// concatenation with an empty string.
		priceText.setText(""+DateUtils.parseHundredths(tempOrder.getBody().getOrderDriverPrice()));
		subsidyPriceText.setText(""+DateUtils.parseHundredths(tempOrder.getBody().getOrderPrizePrice()));
		//设置商品描述
		productDescText.setText(orderDetail.getBody().getGoodsDesc()+"×"+orderDetail.getBody().getGoodsAmount());
	}

	
}
