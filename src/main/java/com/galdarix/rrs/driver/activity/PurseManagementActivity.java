/*
 * Shows the driver's wallet: two balances and a paged list of statement entries, fetched from the
 * user URL with service code 1006. onCreate binds the views, attaches PurseAdapter to detailList
 * and calls loadData once; the refresh listener either restarts from page 1 or appends the next
 * page. loadData builds the parameters, advances pageNo and queues a SessionAwareRequest. Its
 * response handler writes both balances and appends the parsed entries to detailList, the same
 * list the adapter reads. Each branch of that handler, and the error handler, dismisses the
 * loading dialog loadData opened.
 */
package com.galdarix.rrs.driver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.PurseAdapter;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;
import com.galdarix.rrs.driver.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** 钱包管理 */
@SuppressLint("ResourceAsColor")
public class PurseManagementActivity extends BasicActivity {

	/**
	 * Rows shown by the list. The adapter holds this same instance, so new pages are added to it
	 * in place and the adapter is notified; the list is never replaced.
	 */
	ArrayList<HashMap<String, String>> detailList;
	private ImageButton backButton;
	private TextView titleText;
	private TextView rightText;
	private ListView listView;
	private PurseAdapter adapter;// 钱包的适配器
	// 账户余额与可提现余额
	private TextView totalMoneyText;
	private TextView betAcntText;
	/**
	 * Balances in yuan, kept as the server value divided by 100.
	 */
	private double totalMoney;
	private double betAcnt;
	private LoadingDialog loadingDialog;
	PullToRefreshScrollView refreshLayout;
	/**
	 * Next page to request. loadData increments it each time it builds a request, and a full
	 * refresh puts it back to 1.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purse_management);
		detailList = new ArrayList<HashMap<String, String>>();
		backButton = (ImageButton) findViewById(R.id.btn_back_coupous);
		refreshLayout = (PullToRefreshScrollView) findViewById(R.id.plsv_purse_management);
		titleText = (TextView) findViewById(R.id.tv_title_mycenter);
		titleText.setText(R.string.my_wallet);
		rightText = (TextView) findViewById(R.id.tv_right);
		rightText.setText(R.string.integral);
		rightText.setTextColor(getResources().getColor(
				R.color.select_font_integral));
		listView = (MyListView) findViewById(R.id.lv_income_statement);
		totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
		betAcntText = (TextView) findViewById(R.id.tv_betAcnt);

		// The adapter is attached before loadData runs, so the response handler can notify it as
		// soon as rows arrive.
		adapter = new PurseAdapter(PurseManagementActivity.this, detailList);
		listView.setAdapter(adapter);
		loadData();

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PurseManagementActivity.this,
						IntegralActivity.class);
				startActivity(intent);
			}
		});
		refreshLayout.setMode(com.handmark.pulltorefresh.library.e.b_2.BOTH);
		refreshLayout
				.setOnRefreshListener(new com.handmark.pulltorefresh.library.e.f<ScrollView>() {
					@Override
					public void a() {
						refreshLayout.i();
						pageNo = 1;
						detailList.clear();
						adapter.notifyDataSetChanged();
						loadData();
					}

					@Override
					public void b() {
						refreshLayout.i();
						loadData();
					}
				});
	}

	/** 加载数据 */
	final void loadData() {
		// Each call makes a new dialog and stores it in the field; the handlers dismiss whichever
		// dialog was stored last.
		loadingDialog = new LoadingDialog(PurseManagementActivity.this);
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userTel",
				AppPrefs.getInstance().getString("userTel", ""));
		params.put("userId",
				AppPrefs.getInstance().getString("userId", ""));
		// Each page holds up to 10 entries.
		params.put("pageAmount", "10");
		params.put("pageNo", pageNo + "");
		// pageNo advances as soon as the request is built, not when its response arrives.
		pageNo++;

		RequestUtil.buildCityRequest("1006", params);

		SessionAwareRequest request = new SessionAwareRequest(
				ServerUrls.userUrl, new m.b_2() {
					@Override
					public void a(Object o) throws Exception {
						String response = (String) o;
						LogUtils.log("响应 - 钱包", response);
						try {
							JSONObject json = new JSONObject(response);
							int resCode = json.getJSONObject("header").getInt(
									"resCode");
							if (resCode == 0) {
								String totalMoneyString = json
										.getJSONObject("body").getString(
												"totalMoney");
								String betAcntString = json.getJSONObject(
										"body").getString("betAcnt");
								// 余额转换为元
								totalMoney = Double
										.valueOf(totalMoneyString) / 100;
								// For example, a totalMoney of "12345" becomes 123.45 and is shown
								// as "123.45". A non-numeric string throws and ends in the catch.
								totalMoneyText.setText(totalMoney + "");
								betAcnt = Double.valueOf(betAcntString) / 100;
								betAcntText.setText(betAcnt + "");
								// A missing "detail" key throws, so the list stays as it was.
								JSONArray detailArray = json.getJSONObject("body")
										.getJSONArray("detail");
								ArrayList<HashMap<String, String>> pageList = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < detailArray.length(); i++) {
									HashMap<String, String> detailMap = new HashMap<String, String>();
									detailMap.put("detailType", detailArray
											.getJSONObject(i).getString(
													"detailType"));
									detailMap.put("detailNo", detailArray
											.getJSONObject(i).getString(
													"detailNo"));
									detailMap.put("createTime", detailArray
											.getJSONObject(i).getString(
													"createTime"));
									detailMap.put("money", detailArray
											.getJSONObject(i).getString("money"));
									detailMap.put("detailDesc", detailArray
											.getJSONObject(i).getString(
													"detailDesc"));
									pageList.add(detailMap);
								}
								// Entries are collected in pageList first, so if parsing fails
								// partway through a page, none of that page's entries are added.
								detailList.addAll(pageList);
								adapter.notifyDataSetChanged();
								loadingDialog.dismiss();
							} else {
								// ResultCode turns a non-zero code into a message shown as a
								// toast; the balances and the list keep their earlier values.
								ToastUtils.show(
										PurseManagementActivity.this,
										ResultCode.getMessageByCode(json
												.getJSONObject("header").getInt(
														"resCode")),
										R.drawable.failure_icon);
								loadingDialog.dismiss();
							}

						} catch (Exception e) {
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
					}
				});

		// The code and parameters set here are the same ones passed to buildCityRequest above.
		request.serviceCode = "1006";
		request.replaceParams(params);
		MyApplication.getRequestQueue().a(request);

	}

}
