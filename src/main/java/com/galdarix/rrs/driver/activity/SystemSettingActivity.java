/*
 * System-message list screen. On creation it sets the title, hides the right-hand text and sends
 * one request of type 3005 with no parameters to the assist URL. In a successful reply, each
 * body.list entry becomes a row of sysId, sysContent and sysCreateTime shown through
 * SystemSettingAdapter; a non-zero code shows a toast instead. Pull-down refresh ends at once
 * without reloading, and the last-updated label shows when the screen was created.
 */
package com.galdarix.rrs.driver.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.SystemSettingAdapter;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.pulltorefresh.PullToRefresh;
import com.galdarix.rrs.driver.pulltorefresh.PullToRefreshListView;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemSettingActivity extends BasicActivity{
	
	private TextView titleView;
	private TextView rightView;
	private ImageButton backButton;
	PullToRefreshListView pullRefreshList;
	ListView listView;
	private SimpleDateFormat dateFormat;
	LoadingDialog loadingDialog;
	/**
	 * Rows for the adapter, one map per message; only the response callback fills it, so it stays
	 * empty until the reply arrives.
	 */
	ArrayList<HashMap<String, String>> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_settings);
		map=new ArrayList<HashMap<String,String>>();
		backButton=(ImageButton) findViewById(R.id.btn_back_coupous);
		titleView=(TextView) findViewById(R.id.tv_title_mycenter);
		titleView.setText(R.string.system_settings);
		rightView=(TextView) findViewById(R.id.tv_right);
		rightView.setVisibility(View.GONE);
		pullRefreshList=(PullToRefreshListView) findViewById(R.id.lv_system_setting);
		// Pull-up loading is off and scroll loading is on, but the pull-up callback below does
		// nothing.
		pullRefreshList.setPullLoadEnabled(false);
		pullRefreshList.setScrollLoadEnabled(true); 
		pullRefreshList.setFooterInvisiable(false);
		listView=pullRefreshList.getRefreshableView();
		loadingDialog=new LoadingDialog(SystemSettingActivity.this);
		
		HashMap<String, String> params=new HashMap<String, String>();
		/** 定义网络请求 */
		SessionAwareRequest request = new SessionAwareRequest(ServerUrls.assistUrl, new m.b_2() {
			@Override
			public void a(Object response) throws Exception {
				String result = (String) response;
				Log.i("jiexi", result);
				JSONObject jsonObject = null;
	            try {
					jsonObject = new JSONObject(result);
					// A missing header or resCode throws JSONException, which is only printed, and
					// the list and dialog are left as they are.
					int resCode = jsonObject.getJSONObject("header").getInt("resCode");
		    		if (resCode == 0) {
		    			JSONArray messages=jsonObject.getJSONObject("body").getJSONArray("list");
                        // Each message must carry all three string fields, or getString throws.
                        // The rows already added are then never shown, because the adapter is set
                        // only after the loop.
                        for(int i=0;i<messages.length();i++){
		    				HashMap<String, String> message=new HashMap<String , String>();
		    				message.put("sysId", messages.getJSONObject(i).getString("sysId"));
		    				message.put("sysContent", messages.getJSONObject(i).getString("sysContent"));
		    				message.put("sysCreateTime", messages.getJSONObject(i).getString("sysCreateTime"));
		    				map.add(message);
		    			}
                        // A new adapter wraps the filled list each time a reply succeeds.
                        listView.setAdapter(new SystemSettingAdapter(SystemSettingActivity.this, map));
                        loadingDialog.dismiss();
		    		}else{
		    			ToastUtils.show(SystemSettingActivity.this, ResultCode.getMessageByCode(jsonObject.getJSONObject("header").getInt("resCode")),R.drawable.failure_icon);
		                loadingDialog.dismiss();
		    		}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void a() {
			}
		}, new m.a_2() {
			@Override
			public void a(r error) {
				// On a request error only the dialog is dismissed; no message is shown and the
				// list stays empty.
				loadingDialog.dismiss();
			}
		});
		/** 系统设置接口编码 */
		request.requestType="3005";
		/** 参数：暂无 */
		request.replaceParams(params);
		/** 加入请求队列 */
		MyApplication.getRequestQueue().add(request);
		// Pattern of month, day, hour and minute, used for the last-updated label below.
		dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		//返回按钮
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
		
		//刷新
		pullRefreshList.setOnRefreshListener(new PullToRefresh.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh() {
			    // Pull-down ends the refresh immediately; no new request is sent, so the list is
			    // not reloaded.
			    pullRefreshList.onPullDownRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh() {
			}
		});
		
		long lastLoadTime= System.currentTimeMillis();  
		// The 0 check guards an unset time; here the label gets the formatted time at which the
		// screen was created.
		String timeString = 0==lastLoadTime ? "" :dateFormat.format(new Date(lastLoadTime));
		pullRefreshList.setLastUpdatedLabel(timeString);
		
	}

}
