/*
 * Shows a paged list of activities fetched from the server with request code 3006, and opens the
 * tapped one's address in ActionDetailActivity. initViews hands actionList to the adapter, so
 * later changes to that list only need notifyDataSetChanged. initData then requests page pageNo,
 * and its success callback appends that page's items. The refresh listener's first callback goes
 * back to page 1 and clears the list before reloading, while its second callback just asks for the
 * next page. pageNo is shared state: each request advances it, and a failed request steps it back.
 */
package com.galdarix.rrs.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.ActionListAdapter;
import com.galdarix.rrs.driver.bean.Json2Action;
import com.galdarix.rrs.driver.bean.Json2Action.Body.Action;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.view.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新活动列表
 */
public class ActionActivity extends BaseActivity {

	/**
	 * Backing list shared with actionAdapter; items are only appended, or all cleared when paging
	 * goes back to page 1.
	 */
	private ArrayList<Action> actionList;
	private PullToRefreshListView listView;
	private ActionListAdapter actionAdapter;
	/**
	 * Next page to request, starting at 1; initData sends the current value and then advances it.
	 */
	private int pageNo = 1;
	private LoadingDialog loadingDialog;
	private AppPrefs userPrefs;

	@Override
	public int getLayoutId() {
		return R.layout.activity_action;
	}
	
	@Override
	public String getTitleText() {
		return "最新活动";
	}

	@Override
	public void initViews() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		listView = (PullToRefreshListView) findViewById(R.id.lv_action_list);
		listView.setMode(e.b_2.BOTH);
		actionList = new ArrayList<Action>();
		actionAdapter = new ActionListAdapter(this, actionList);
		listView.setAdapter(actionAdapter);
		
		userPrefs = AppPrefs.getInstance();
	}

	@Override
	public void initListener() {
		// 监听点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到详情
				Bundle bundle = new Bundle();
				// Row positions run one ahead of actionList indices here, so tapping row 1 opens
				// item 0.
				bundle.putString("url", actionList.get(position - 1)
						.getActivityAddress()); // url地址
				ActivityNavigator.startActivity(ActionActivity.this, ActionDetailActivity.class, bundle);
			}
		});

		listView.setOnRefreshListener(new e.f<ListView>() {
			@Override
			public void a() {
				// Order matters: pageNo and the list are reset before initData, so the reload asks
				// for page 1 and does not append onto old rows.
				pageNo = 1;
				actionList.clear();
				actionAdapter.notifyDataSetChanged();
				initData();
			}

			@Override
			public void b() {
				initData();
			}
		});
	}

	/**
	 * 加载最新活动列表
	 */
	@Override
    public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userPrefs.getString("userId", ""));
		params.put("pageAmount", "" + 10);
		// Post-increment: with pageNo at 3 this sends "3" and leaves pageNo at 4 for the next
		// load.
		params.put("pageNo", "" + pageNo++);
		params.put("cityId", userPrefs.getString("cityCode", ""));
		params.put("showBanner", "1");
		/** 日志 */
		LogUtils.log("请求-活动列表",
				RequestUtil.buildCityRequest("3006", params));

		SessionAwareRequest request = new SessionAwareRequest(
				ServerUrls.assistUrl, new m.b_2() {

					@Override
					public void a(Object result) throws Exception {
						String response = (String) result;
						// Dismissed before parsing, so the dialog closes even when the body cannot
						// be read.
						loadingDialog.dismiss();
						try {
							// 首先查看响应码
							JSONObject resultJSON = JSON.parseObject(response);
							int resCode = resultJSON.getJSONObject("header")
									.getInteger("resCode").intValue();
							// A non-zero resCode adds nothing, but the refresh still ends just
							// below.
							if (resCode == 0) {
								Json2Action bean = JSON.parseObject(response,
										Json2Action.class);
								List<Action> list = bean.getBody().getList();
								if (!actionList.contains(list)) {
									actionList.addAll(list);
								}
								actionAdapter.notifyDataSetChanged();
							}
							listView.i(); // 停止更新数据
						} catch (Exception e) {
							e.printStackTrace();
							listView.i(); // 停止更新数据
						} 
					}

					@Override
					public void a() {

					}

				}, new m.a_2() {

					@Override
					public void a(r error) {
						// The failed page is asked for again on the next pull.
						pageNo--;
						loadingDialog.dismiss();
						listView.i(); // 停止更新数据
					}
				});
		request.replaceParams(params);
		request.apiCode = "3006";
		// 将请求添加到请求队列
		MyApplication.getRequestQueue().a(request);
	}

	@Override
	public void onClick(View v, int position) {

	}
	
}
