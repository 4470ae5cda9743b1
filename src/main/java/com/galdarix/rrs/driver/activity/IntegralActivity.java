/*
 * Shows the user's points total and a paged list of point records, loading pages of ten into one
 * list that a pull-down resets and a pull-up extends. loadData builds the request and advances
 * pageNo. On a reply it either sets the total and appends that page's records or steps pageNo
 * back. isForeground is set to 1 on create and resume and to 0 on stop and destroy, and it is
 * static so other code can read it.
 */
package com.galdarix.rrs.driver.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.net.http.HttpListeners;
import com.net.http.NetworkError;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.PurseAdapter;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * layout/title：1.My integral(activity_integral-title)
 */
public class IntegralActivity extends BasicActivity {
	/** 是否在前台 */
	public static int isForeground = 0;
	/** 返回按钮 */
	private ImageButton backButton;
	/** 标题 */
	private TextView titleView;
	/** 右键 */
	private TextView rightView;
	/** 刷新控件 */
	PullToRefreshScrollView refreshView;
	/** 适配器 */
	private PurseAdapter detailAdapter;
	/** 业务列表 */
	private ListView detailListView;
	/** 积分数值 */
	private TextView integralView;
	/** 加载数据的对话框 */
	private LoadingDialog loadingDialog;

	/**
	 * This is the adapter's backing list; pages are appended to it, and it is cleared only on
	 * pull-down.
	 */
	ArrayList<HashMap<String, String>> detailItems;
	/** 刷新时间格式 */
	SimpleDateFormat dateFormat;
	/** 页码 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_integral);
		setContentView(R.layout.activity_integral);
		isForeground = 1;
		detailItems = new ArrayList<HashMap<String, String>>();
		detailAdapter = new PurseAdapter(IntegralActivity.this, detailItems);
		backButton = (ImageButton) this.findViewById(R.id.btn_back_coupous);
		titleView = (TextView) this.findViewById(R.id.tv_title_mycenter);
		this.titleView.setText(R.string.my_integral);
		rightView = (TextView) this.findViewById(R.id.tv_right);
		rightView.setVisibility(View.GONE);
		refreshView = (PullToRefreshScrollView) this.findViewById(R.id.sv_income_pullrefresh);
		// BOTH enables pulling down and pulling up, which are routed to the two listener methods
		// below.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		detailListView = (ListView) this.findViewById(R.id.lv_income_statement);
		detailListView.setAdapter(detailAdapter);
		integralView = (TextView) this.findViewById(R.id.tv_integral_number);

		dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		this.loadData();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntegralActivity.this.finish();
			}
		});

		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh() {
				// Pull-down restarts from page 1 and empties the list before loading, so the fresh
				// first page replaces the old rows instead of being appended to them.
				pageNo = 1;
				detailItems.clear();
				detailAdapter.notifyDataSetChanged();
				refreshView.onRefreshComplete();
				loadData();
				long now = System.currentTimeMillis();
				String label = now == 0 ? "" : dateFormat.format(new Date(now));
				refreshView.setLastUpdatedLabel(label);
			}

			@Override
			public void onPullUpToRefresh() {
				// Pull-up loads whatever page pageNo now points at and appends it to the rows
				// already shown.
				loadData();
				refreshView.onRefreshComplete();
			}
		});
	}

	/**
	 * 加载数据
	 */
	final void loadData() {
		// A new dialog is made for each load, and every reply path below dismisses it: success,
		// server error, parse failure and network error.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		Map<String, String> param = new HashMap<String, String>();
		param.put("userTel", AppPrefs.getInstance().getString("userTel", AppPrefs.getInstance().getString("userTel", "")));
		param.put("userId", AppPrefs.getInstance().getString("userId", ""));
		param.put("pageAmount", "10");
		// The current page is sent and then advanced. For example, pageNo 1 sends "1" and leaves 2
		// for the next pull-up. A failed or unreadable reply steps it back, so that page is asked
		// for again.
		param.put("pageNo", "" + pageNo++);
		RequestUtil.buildCityRequest("1006", param);
		SessionAwareRequest request = new SessionAwareRequest(ServerUrls.userUrl, new HttpListeners.Listener() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onResponse(Object data) throws Exception {
				String result = (String) data;
				Log.i("jiexi", result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int resCode = jsonObject.getJSONObject("header").getInt("resCode");
					if (resCode == 0) {
						String integralAcnt = jsonObject.getJSONObject("body").getString("integralAcnt");
						// A JSON null comes back from getString as the text "null" and is shown as
						// 0. Any other value must parse as an int, or the catch steps pageNo back;
						// for example, "120" shows 120.
						if (jsonObject.getJSONObject("body").getString("integralAcnt") == null || jsonObject.getJSONObject("body").getString("integralAcnt").equals("null")) {
							integralView.setText("0");
						} else {
							integralView.setText("" + Integer.valueOf(integralAcnt));
						}
						JSONArray jsondetail = new JSONArray();
						jsondetail = jsonObject.getJSONObject("body").getJSONArray("detail");
						ArrayList<HashMap<String, String>> pageItems = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < jsondetail.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("detailType", jsondetail.getJSONObject(i).getString("detailType"));
							map.put("detailNo", jsondetail.getJSONObject(i).getString("detailNo"));
							map.put("createTime", jsondetail.getJSONObject(i).getString("createTime"));
							// The score field is stored under the key money, not score.
							map.put("money", jsondetail.getJSONObject(i).getString("score"));
							map.put("scoreDesc", jsondetail.getJSONObject(i).getString("scoreDesc"));
							pageItems.add(map);
						}
						// Records are first parsed into a separate list and appended only after
						// the whole array is read, so one bad record adds none of that page.
						detailItems.addAll(pageItems);
						detailAdapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					} else {
						// A non-zero result code shows the server's message but keeps the advanced
						// pageNo.
						ToastUtils.show(IntegralActivity.this, ResultCode.getMessageByCode(jsonObject.getJSONObject("header").getInt("resCode")), R.drawable.failure_icon);
						loadingDialog.dismiss();
					}

				} catch (Exception e) {
					pageNo--;
					loadingDialog.dismiss();
				}
			}
		}, new HttpListeners.ErrorListener() {
			@Override
			public void onErrorResponse(NetworkError error) {
				pageNo--;
				loadingDialog.dismiss();
			}
		});

		request.version = "1007";
		request.replaceParams(param);
		MyApplication.getRequestQueue().add(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isForeground is 1 while the activity is resumed and drops to 0 once it stops.
		isForeground = 1;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isForeground = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isForeground = 0;
	}
}
