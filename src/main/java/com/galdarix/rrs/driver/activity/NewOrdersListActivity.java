/*
 * Lists the driver's locally cached new orders and refreshes their state from the server. initData
 * reads cached orders from OrderDao and sends all their ids in one request. The response handler
 * writes each returned state onto its order. It then drops orders that are expired or rejected,
 * moves ready orders to the front, and rebinds a fresh NewOrderAdapter. The static needRefresh
 * flag is set once a response arrives, so later onResume calls reload the list until onDestroy
 * clears the flag.
 */
package com.galdarix.rrs.driver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.NewOrderAdapter;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.bean.Json2OrderStatus;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.db.OrderDao;
import com.galdarix.rrs.driver.pulltorefresh.PullToRefresh;
import com.galdarix.rrs.driver.pulltorefresh.PullToRefreshListView;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewOrdersListActivity extends BaseActivity {

	private PullToRefreshListView listView;
	/**
	 * Backing list for the adapter; initData and the response handler clear and refill it in
	 * place, so list positions and adapter rows stay in step.
	 */
	private ArrayList<Json2NewOrder> orders;
	private NewOrderAdapter orderAdapter;

	// 返回页面时是否需要刷新
	private static boolean needRefresh;
	private LoadingDialog loadingDialog;
	private LinearLayout emptyView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_neworders_list;
	}

	@Override
	public String getTitleText() {
		return "新订单";
	}

	@Override
	public void onClick(View v, int id) {

	}

	@Override
	public final void initViews() {

		listView = (PullToRefreshListView) findViewById(R.id.lv_neworderlist);
		loadingDialog = new LoadingDialog(this);
		orders = new ArrayList<Json2NewOrder>();

		SharedPreferences.Editor edit = AppPrefs.getInstance()
				.getEditor();
		// Opening this screen resets the "newOrderPoint" preference to false; commit() writes it
		// synchronously.
		edit.putBoolean("newOrderPoint", false);
		edit.commit();

		emptyView = (LinearLayout) findViewById(R.id.neworder_noNeworder);
	}

	@Override
	public final void initListener() {
		((ListView) listView.getRefreshableView())
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle = new Bundle();
						// The row position indexes straight into orders, so the list and adapter
						// must not be reordered separately.
						bundle.putString("orderId", orders.get(position)
								.getBody().getOrderId());
						// The detail screen is opened only when a network is available; otherwise
						// a toast is shown and nothing is started.
						if (NetGeoUtils.isNetworkAvailable(NewOrdersListActivity.this)) {
							ActivityNavigator.startActivity(NewOrdersListActivity.this, NewOrderDetailActivity.class, bundle);
						} else {
							ToastUtils.show("网络异常");
						}
						
					}
				});
		listView.setOnRefreshListener(new PullToRefresh.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh() {
				// initData only starts the request, so the pull indicator below is closed and
				// stamped with the current time before the server replies.
				initData();

				listView.onPullDownRefreshComplete();
				long lastRefresh = System.currentTimeMillis();
				String time = lastRefresh == 0 ? "" : DateUtils
						.formatShortDateTime(lastRefresh);
				listView.setLastUpdatedLabel(time);
			}

			@Override
			public void onPullUpToRefresh() {
			}

		});
	}

	@Override
	public void initData() {
		loadingDialog.show();
		// Clearing first keeps repeated refreshes from stacking duplicate cached orders.
		orders.clear();
		// 获取缓存的本地订单
		final ArrayList<Json2NewOrder> recentOrders = OrderDao.queryRecentOrders();
		// With no cached orders the empty view is shown and nothing is asked of the server.
		if (recentOrders.size() == 0) {// 若为空直接返回
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingDialog.dismiss();
			return;
		} else {
			orders.addAll(recentOrders);
			if (orders.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
		// Order ids are joined with commas and no trailing separator, e.g. ids 11, 12 and 13
		// become "11,12,13".
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < orders.size(); i++) {
			s.append(orders.get(i).getBody().getOrderId());
			if (i != orders.size() - 1) {
				s.append(",");
			}
		}
		LogUtils.log("缓存的订单查询状态用的订单id", s.toString());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderIds", s.toString());

		SessionAwareRequest request = new SessionAwareRequest(
				ServerUrls.orderUrl, new m.b_2() {

					@Override
					public void a(Object response) throws Exception {
						String result = (String) response;
						LogUtils.log("-新订单页订单状态--响应", "结果" + result);
						// Any successful reply arms a reload for the next onResume.
						needRefresh = true;
						try {
							// The status body is parsed when resCode is "0" or a body is present,
							// so a body with a non-zero code is still used.
							if ("0".equals(JSON.parseObject(result)
									.getJSONObject("header")
									.getString("resCode"))
									|| JSON.parseObject(result)
											.getJSONObject("body") != null) {
								Json2OrderStatus status = JSON.parseObject(
										result, Json2OrderStatus.class);
								LogUtils
										.log("订单状态-每个订单", status.toString());
								ArrayList<Json2OrderStatus.Body.State> list = new ArrayList<Json2OrderStatus.Body.State>();

								list.addAll(status.getBody().getList());

								// Maps order id to state; an order the reply leaves out gets a
								// null state from get() below.
								HashMap<String, String> ordersStatus = new HashMap<String, String>();
								for (int i = 0; i < list.size(); i++) {

									ordersStatus.put(list.get(i).getOrderId(),
											list.get(i).getState());
								}
								for (int i = 0; i < orders.size(); i++) {

									orders.get(i)
											.getBody()
											.setOrderState(
													ordersStatus.get(orders
															.get(i).getBody()
															.getOrderId()));
								}

								if (orders.size() > 0) {
									listView.setVisibility(View.VISIBLE);
									LogUtils
											.log("订单状态-状态-排序前",
													orders.toString());
									ArrayList<Json2NewOrder> sortedOrders = new ArrayList<Json2NewOrder>();
									Iterator<Json2NewOrder> it = orders
											.iterator();
									long times = System.currentTimeMillis();
									while (it.hasNext()) {
										Json2NewOrder next = it.next();
										// Orders whose cached header timestamp is more than 90
										// minutes (5,400,000 ms) from now, in either direction,
										// are removed.
										boolean expired = Math
												.abs(times
														- Long.parseLong(DateUtils.compactTimeToMillis(next
																.getHeader()
																.getTimeStamp()))) > 90 * 60 * 1000;
										// A header resCode of 500002 also removes the order from
										// orders through the iterator.
										boolean rejected = next.getHeader()
												.getResCode() == 500002;

										if (expired || rejected) {
											it.remove();
										} else if ("03".equals(next.getBody()
												.getOrderState())
												|| "01".equals(next.getBody()
														.getOrderState())) {
											// Orders in state "03" or "01" with header resCode 0
											// are collected first, in their current order.
											if (next.getHeader().getResCode() == 0) {
												sortedOrders.add(next);
											}
										}
									}
									// The remaining orders follow in their original order; e.g.
									// A(02), B(01), C(03) becomes B, C, A.
									for (int i = 0; i < orders.size(); i++) {
										if (!sortedOrders.contains(orders.get(i))) {
											sortedOrders.add(orders.get(i));
										}
									}
									orders.clear();
									orders.addAll(sortedOrders);
									LogUtils.log("订单页-订单状态-排序后",
											orders.toString());
									// 有数据时显示列表，没有数据时显示空视图
									orderAdapter = new NewOrderAdapter(
											NewOrdersListActivity.this, orders);
									((ListView) listView.getRefreshableView())
											.setDividerHeight(0);
									((ListView) listView.getRefreshableView())
											.setAdapter(orderAdapter);
									orderAdapter.notifyDataSetChanged();
									// The list offers no pull-up paging; everything comes from the
									// cache in one batch.
									listView.setHasMoreData(false);
									// Every order may have been dropped above.
									if (orders.isEmpty()) {
										listView.setVisibility(View.GONE);
										emptyView.setVisibility(View.VISIBLE);
									}
								} else {
									listView.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								}
								loadingDialog.dismiss();
							} else {
								loadingDialog.dismiss();
							}
						} catch (Exception e) {
							// Any parse or conversion failure in the block above, including a bad
							// timestamp, ends here with a toast and the dialog closed.
							ToastUtils.show("网络异常！");
							loadingDialog.dismiss();
						}

					}

					@Override
					public void a() {
					}
				}, new m.a_2() {

					@Override
					public void a(r networkError) {
						// On a network error the list keeps whatever cached orders were already
						// added, without state updates.
						LogUtils.log("-新订单页订单状态--响应", "结果异常");
						loadingDialog.dismiss();
						listView.setHasMoreData(false);
					}
				});
		// apiCode and params are set before the request is passed to the request queue.
		request.apiCode = "2007";
		request.setParams(map);
		MyApplication.getRequestQueue().a(request);
	}

	/**
	 * initData is called before super.onResume(), and only after a prior response has set the
	 * shared static flag.
	 */
	@Override
	protected void onResume() {
		// 判断是否需要刷新
		if (needRefresh) {
			initData();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clearing the static flag stops a later instance from reloading on its first resume.
		needRefresh = false;
		super.onDestroy();
	}

}
