/*
 * Shows one locally cached new order and lets the driver try to grab it. initData reads the order
 * saved under the intent's orderId and posts request "2004" to the order URL. Its success callback
 * picks a detail fragment by order type, then builds the title and the grab button's state from
 * the cached order's result code and the server's status. It also fills the header views and the
 * expandable trade list. The grab button posts request "2005" with status "02"; the resulting code
 * is then saved back through OrderDao.
 */
package com.galdarix.rrs.driver.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.e.a.t;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.BaseListAdapter2;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.bean.Json2OrderDetail;
import com.galdarix.rrs.driver.bean.SendInstall;
import com.galdarix.rrs.driver.bean.Speaker;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.db.OrderDao;
import com.galdarix.rrs.driver.fragment.NewOrderDetailTempRineida;
import com.galdarix.rrs.driver.fragment.NewOrderDetailTempSongzhuang;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.TextUtil;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.CircleImageView;
import com.galdarix.rrs.driver.view.CustomExpandableListView;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewOrderDetailActivity extends BaseActivity {

	TextView addressView;

	TextView nameView;

	private TextView deliveryTimesView;

	CircleImageView headIcon;

	private CustomExpandableListView evaluateList;

	Button startPickButton;

	private TextView titleView;

	private TextView remarkText;

	private LinearLayout remarkLayout;

	private FrameLayout fragmentContainer;


	String orderId;

	private LoadingDialog loadingDialog;

	private OrderDetailAdapter adapter;

	/**
	 * Read by both the load callback and the grab handler. Inside the load callback a local of the
	 * same name shadows it, so NewOrderDetailActivity.this.newOrder is used there to reach this
	 * cached copy.
	 */
	private Json2NewOrder newOrder; // 本地的临时订单

	/**
	 * Backing list shared with the adapter. It is filled once, by the load callback, from the
	 * server's trade entries.
	 */
	private ArrayList<Json2OrderDetail.Body.OrderDetail> orderDetails = new ArrayList<Json2OrderDetail.Body.OrderDetail>();
	private int tradeCount;

	/**
	 * Each group row is one trade entry, showing its receive address. Its children are the
	 * products returned by that entry's getBs().
	 */
	private final class OrderDetailAdapter extends BaseListAdapter2<Json2OrderDetail.Body.OrderDetail> {

		public OrderDetailAdapter(Context context, ArrayList<Json2OrderDetail.Body.OrderDetail> data) {
			super(context, data);
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_new_order_detail, parent,
						false);
				holder = new ViewHolder();
				holder.addressView = (TextView) convertView
						.findViewById(R.id.address);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.addressView.setText(orderDetails.get(groupPosition)
					.getReceiveAddress());
			
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Children are read from list, while group rows are read from orderDetails. Both
			// are the same list, so their positions line up.
			SendInstall.Body.Pro pro = list.get(groupPosition).getBs()
					.get(childPosition);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_send_install_detail, null);
			}

			TextView brandView = (TextView) convertView
					.findViewById(R.id.tv_send_install_pro_brand);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.tv_send_install_pro_name);
			TextView amountView = (TextView) convertView
					.findViewById(R.id.tv_send_install_pro_amount);
			TextView modelView = (TextView) convertView
					.findViewById(R.id.tv_send_install_pro_model);

			brandView.setText(TextUtil.emptyIfNull(pro.getBn()));// 品牌
			nameView.setText(TextUtil.emptyIfNull(pro.getPn()));// 名字
			amountView.setText("X " + TextUtil.emptyIfNull(pro.getPa()));// 数量
			modelView.setText(TextUtil.emptyIfNull(pro.getPt()));// 型号
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			List<SendInstall.Body.Pro> proList = list.get(groupPosition).getBs();
			// A null or empty product list gives 0, so such a group has no child rows.
			return proList == null || proList.size() == 0 ? 0 : proList.size();
		}

		private final class ViewHolder {
			TextView addressView;
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_new_order_detail;
	}

	@Override
	public final String getTitleText() {
		return getString(R.string.title_new_order_detail);
	}

	@Override
	public final void initViews() {
		fragmentContainer = (FrameLayout) findViewById(R.id.fl_container_neworder_temp_detail);
		evaluateList = (CustomExpandableListView) findViewById(R.id.lv_neworder_evaluate);
		evaluateList.setFocusable(false);
		addressView = (TextView) findViewById(R.id.address);
		nameView = (TextView) findViewById(R.id.name);
		deliveryTimesView = (TextView) findViewById(R.id.tv_delivery_num);
		headIcon = (CircleImageView) findViewById(R.id.icon_circle);
		startPickButton = (Button) findViewById(R.id.btn_new_start_pick);
		// The button starts disabled and grey. Only the load callback enables it, when the cached
		// code is 0 and the server status is 1 or 3.
		startPickButton.setEnabled(false);
		startPickButton.setBackgroundResource(R.drawable.shape_cricle_grey_deep);
		titleView = (TextView) findViewById(R.id.tv_title_center);
		remarkText = (TextView) findViewById(R.id.txt_remark);
		remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
	}

	@Override
	public final void initListener() {

		evaluateList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the tap, so tapping a group header does not toggle its
				// expansion.
				return true;
			}
		});

	}

	@Override
	public final void initData() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		HashMap<String, String> param = new HashMap<String, String>();
		// Both values come from preferences and default to empty strings when absent.
		param.put("userTel", AppPrefs.getInstance().getString("userTel", ""));
		param.put("userId", AppPrefs.getInstance().getString("userId", ""));

		Bundle arguments = getIntent().getExtras();
		orderId = arguments.getString("orderId");
		// This cached order, not the server response, supplies packName, carsStructure, oType and
		// the result code used for the title and button.
		newOrder = OrderDao.findOrderById(orderId);

		param.put("orderId", orderId);
		SessionAwareRequest request = new SessionAwareRequest(ServerUrls.orderUrl,
				new m.b_2() {

					@Override
					public void a(Object result) throws Exception {
						String response = (String) result;
						LogUtils.log("缓存的新订单-详情查询", response);
						try {

							// This local holds the server's detail response and shadows the
							// cached-order field for the rest of the callback.
							Json2OrderDetail newOrder = JSON.parseObject(response,
									Json2OrderDetail.class);

							// A non-zero server code dismisses the dialog, shows a toast and
							// finishes with an early return, so no view below is filled.
							if (newOrder.getHeader().getResCode() == 0) {
								FragmentTransaction transaction = getFragmentManager()
										.beginTransaction();
								// 弹出fragment
								if ("01".equals(newOrder.getBody().getoType())
										|| newOrder.getBody().getoType() == null) {
									addFragment(transaction,
											new NewOrderDetailTempRineida(), newOrder,
											NewOrderDetailActivity.this.newOrder);
								} else if ("08".equals(newOrder.getBody().getoType())) {

									addFragment(transaction,
											new NewOrderDetailTempSongzhuang(), newOrder,
											NewOrderDetailActivity.this.newOrder);
								}

							} else {
								// 结束当前activity,Toast提示
								loadingDialog.dismiss();
								ToastUtils.show("未处理异常，请重试");
								finish();
								return;
							}

							int resCode;
							String packName = NewOrderDetailActivity.this.newOrder
									.getBody().getPackName();
							String structureName = "";
							String structure = NewOrderDetailActivity.this.newOrder
									.getBody().getCarsStructure();
							// Codes "01" to "06" map to vehicle body names. An empty or unknown
							// code leaves structureName empty.
							if (!TextUtils.isEmpty(structure)) {
								if (structure.equals("01")) {
									structureName = "板车";
								} else if (structure.equals("02")) {
									structureName = "厢车";
								} else if (structure.equals("03")) {
									structureName = "平板式货车";
								} else if (structure.equals("04")) {
									structureName = "仓栅式货车";
								} else if (structure.equals("05")) {
									structureName = "罐式车";
								} else if (structure.equals("06")) {
									structureName = "自卸车";
								}
							}

							// A pack name containing "面包" drops the body name. For example,
							// packName "X" with structure "02" becomes "X-厢车", while "面包X" with
							// the same code stays "面包X". A null packName throws here and lands in
							// the catch below.
							if (packName.contains("面包")) {
								structureName = "";
							}
							if (!TextUtils.isEmpty(structureName)) {
								structureName = "-" + structureName;
							}
							String oType = NewOrderDetailActivity.this.newOrder
									.getBody().getoType();
							String str = "";
							// Only type "08" gets the songzhuang string as a title prefix; other
							// types get none.
							if ("08".equals(oType)) {
								str = getString(R.string.songzhuang);
							}
							resCode = NewOrderDetailActivity.this.newOrder
									.getHeader().getResCode();
							// A non-zero cached code hides the button and labels the title by
							// code. For example, 500034 gives "-车型不符". Codes not listed keep the
							// default "已被抢单".
							if (resCode != 0) {
								NewOrderDetailActivity.this.startPickButton
										.setVisibility(View.GONE);
								NewOrderDetailActivity.this.startPickButton
										.setEnabled(false);
								NewOrderDetailActivity.this.startPickButton
										.setBackgroundResource(R.drawable.shape_cricle_grey_deep);
								String pickStatus = "已被抢单";
								switch (resCode) {
								case 500001:
									pickStatus = "已被抢单";
									break;
								case 500031:
								case 500034:
								case 500035:
									pickStatus = "车型不符";
									break;
								case 500032:
									pickStatus = "客户不符";
									break;
								case 500002:
									pickStatus = "抢单成功";
									break;
								case 500033:
									pickStatus = "技能不符";
									break;
								}
								NewOrderDetailActivity.this.titleView.setText(str
										+ packName + structureName + "-" + pickStatus);

							} else {
                                // This status comes from the server response, not the cached
                                // order. Only status 1 or 3 enables grabbing; any other status
                                // marks the order "订单失效".
                                if(newOrder.getBody().getStatus()==3||newOrder.getBody().getStatus()==1){
//	抢单状态，可以点击
								NewOrderDetailActivity.this.startPickButton
										.setEnabled(true);
								NewOrderDetailActivity.this.startPickButton
										.setBackgroundResource(R.drawable.asyn_orange);
								NewOrderDetailActivity.this.titleView.setText(str
										+ packName + structureName + "-" + "等待抢单");
                                }else {
                                    NewOrderDetailActivity.this.startPickButton
                                            .setVisibility(View.GONE);
                                    NewOrderDetailActivity.this.startPickButton
                                            .setEnabled(false);
                                    NewOrderDetailActivity.this.startPickButton
                                            .setBackgroundResource(R.drawable.shape_cricle_grey_deep);
                                    NewOrderDetailActivity.this.titleView.setText(str
                                            + packName + structureName + "-" + "订单失效");
                                }
							}

							tradeCount = newOrder.getBody().getTrade().size();
							orderDetails.addAll(newOrder.getBody().getTrade());

							addressView.setText(newOrder.getBody()
									.getDeliveryAddress());
							nameView.setText(newOrder.getBody()
									.getDeliveryPeople());

							// An empty or missing count is shown as "0" in the formatted string.
							deliveryTimesView.setText(getResources().getString(R.string.order_delivery_times, TextUtils.isEmpty(newOrder.getBody().getOrderCounts()) ? "0" : newOrder.getBody().getOrderCounts()));

							// Without remarks the whole remark row is hidden. Otherwise only the
							// text is set, and the row keeps its layout visibility.
							if (TextUtils.isEmpty(newOrder.getBody().getRemarks())) {
								remarkLayout.setVisibility(View.GONE);
							} else {

								remarkText.setText(newOrder.getBody().getRemarks());
							}

							// The avatar is requested only when a URL is present. Otherwise
							// headIcon keeps whatever the layout gives it.
							if (!TextUtils.isEmpty(newOrder.getBody()
									.getDeliveryHeaderUrl())) {
								t.a(NewOrderDetailActivity.this)
										.a(Uri.parse(newOrder.getBody()
												.getDeliveryHeaderUrl()))
										.b(R.drawable.ic_head_icon)
										.a(headIcon, null);
							}

							adapter.notifyDataSetChanged();

							loadingDialog.dismiss();

						} catch (Exception e) {
							e.printStackTrace();
							loadingDialog.dismiss();
						}
					}

					@Override
					public void a() {

					}
				}, new m.a_2() {

					@Override
					public void a(r error) {
						loadingDialog.dismiss();
						NewOrderDetailActivity.this.startPickButton
								.setEnabled(false);
						NewOrderDetailActivity.this.startPickButton
								.setBackgroundResource(R.drawable.shape_cricle_grey_deep);
						ToastUtils.show("服务器异常，请重试");
					}
				});
		// The request code and the parameter map are set before the request is queued.
		request.requestCode = "2004";
		request.replaceParams(param);
		MyApplication.getRequestQueue().a(request);

		// The adapter is attached after the request is queued. The success callback calls
		// notifyDataSetChanged on it, so it must exist by the time that callback runs.
		adapter = new OrderDetailAdapter(this, orderDetails);
		evaluateList.setAdapter(adapter);
	}

	/**
	 * Packs the server detail (Parcelable, key "newOrder") and the cached order (Serializable, key
	 * "tempOrder") into the fragment's arguments. It then replaces whatever fragment is in the
	 * container and commits right away.
	 */
	private static void addFragment(FragmentTransaction transaction,
			Fragment fragment, Json2OrderDetail newOrder,
			Json2NewOrder tempOrder) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("newOrder", newOrder);
		bundle.putSerializable("tempOrder", tempOrder);
		fragment.setArguments(bundle);
		transaction.replace(R.id.fl_container_neworder_temp_detail, fragment);

		transaction.commit();
	}

	@Override
	public void onClick(View v, int id) {
		switch (id) {
		case R.id.btn_new_start_pick:

			Log.v("抢单按钮", "代码完善");

			HashMap<String, String> pickParam = new HashMap<String, String>();
			pickParam.put("userId", AppPrefs.getInstance().getString("userId",
					""));
			pickParam.put("userTel", AppPrefs.getInstance().getString(
					"userTel", ""));
			pickParam.put("orderId", orderId);
			pickParam.put("carsProp", AppPrefs.getInstance().getString(
					"carsProp", ""));
			// HashMap accepts a null value, so tradeId is put with null.
			pickParam.put("tradeId", null);

			String amount = newOrder.getBody().getOrderPrizePrice();
			// An empty or missing prize price is sent as "0".
			pickParam.put("orderPrizePrice", TextUtils.isEmpty(amount) ? "0"
					: amount);
			pickParam.put("status", "02");

			String url = ServerUrls.orderUrl;

			SessionAwareRequest pickRequest = new SessionAwareRequest(url,
					new m.b_2() {
						@Override
						public void a(Object result) throws Exception {
							String response = (String) result;
							LogUtils.log("抢单结果", response);
							// resCode starts at -1 and ends as 500002, as the server's code, or as
							// 500001 after an exception. The finally block then saves it for this
							// order through OrderDao.updateResCode.
							int resCode = -1;
							try {
								// Success is decided by the header's resCode read as a string
								// equal to "0".
								if ("0".equals(JSON.parseObject(response)
										.getJSONObject("header").getString(
												"resCode"))) {
									LogUtils.log("抢丹成功", response);
									// 500002 is the same code that initData's switch shows as
									// "抢单成功".
									resCode = 500002;
									Speaker.speak("抢丹成功");
									Bundle bundle = new Bundle();
									bundle.putString("orderId", orderId);
									ActivityNavigator.startActivity(
											NewOrderDetailActivity.this,
											GrabSingleDetail.class, bundle);
									finish();
								} else {
									resCode = JSON.parseObject(response)
											.getJSONObject("header").getInteger(
													"resCode");
									String resCodes = JSON.parseObject(
											response).getJSONObject("header")
											.getString("resCode");
									// An empty resCode string is treated as 500001, which speaks
									// the "already grabbed" message. Any other code is spoken
									// through ResultCode.getMessageByCode.
									if (TextUtils.isEmpty(resCodes)) {
										resCodes = "500001";
									}
									if ("500001".equals(resCodes)) {
										Speaker.speak("抢单不成功，订单已被抢");
									} else {
										Speaker.speak(ResultCode
												.getMessageByCode(Integer
														.parseInt(resCodes)));
									}
									ToastUtils.show("抢单失败");
									finish();
								}
							}

							catch (Exception e) {
								// Any exception, including a response that is not JSON, is
								// recorded as 500001.
								resCode = 500001;
								e.printStackTrace();
							} finally {
								// 保存本次抢单结果码
								OrderDao.updateResCode(orderId,
										String.valueOf(resCode));
							}
						}

						@Override
						public void a() {
						}
					}, new m.a_2() {

						@Override
						public void a(r error) {
							// A network failure only speaks a message. No code is saved and the
							// activity stays open.
							Speaker.speak("抢单失败");
						}
					});
			// "2005" identifies the grab request, as opposed to the "2004" detail query, and both
			// are sent to the same order URL.
			pickRequest.requestCode = "2005";
			pickRequest.replaceParams(pickParam);
			MyApplication.getRequestQueue().a(pickRequest);

			break;
		}
	}

}
