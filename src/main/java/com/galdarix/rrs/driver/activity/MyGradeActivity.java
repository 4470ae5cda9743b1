/*
 * Shows the driver's current level, the next level, a circular progress toward it and a list of
 * level privileges. onCreate loads the portrait from an intent extra and shows a loading dialog.
 * When the network is available, it sends apiCode 3016 with the stored userId and userTel to the
 * assist URL. The response handler parses the reply twice: first with fastjson into
 * Json2UserDetail to check the header's resCode, then with org.json to fill the views, add a
 * GradeBarView and start animateProgress. animateProgress runs on its own thread, raising the
 * progress bar in small steps.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.a.a.m;
import com.a.a.r;
import com.e.a.t;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2UserDetail;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.CircleImageView;
import com.galdarix.rrs.driver.view.CircleProgress;
import com.galdarix.rrs.driver.view.GradeBarView;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGradeActivity extends BasicActivity {

	private TextView titleText;
	private CircleImageView headImage;
	private CircleProgress progressBar;
	/**
	 * progressValue and centerText only seed the animation started at the end of onCreate, which
	 * shows 0 before any response arrives.
	 */
	private int progressValue = 0;
	private String centerText="0";
	TextView figureText;
	TextView figureBottomText;
	LinearLayout levelLayout;
	private Map<String, String> requestParams = new HashMap<String, String>();
	Json2UserDetail gradeInfo;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygrade);

		titleText = (TextView) findViewById(R.id.tv_title_mycenter);
		titleText.setText(getResources().getString(R.string.mygrade_title));
		findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
		ImageView ivBtnBack = (ImageView) findViewById(R.id.btn_back_coupous);
		ivBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headImage = (CircleImageView) findViewById(R.id.mygrade_imgHead);
		// A non-empty portraitUrl is passed with headImage through the t call chain, and an empty
		// one shows the default head icon. A missing extra leaves the layout's own image.
		if(getIntent().getStringExtra("portraitUrl")!=null){
			String portraitPath = getIntent().getStringExtra("portraitUrl");
			if(portraitPath !=null && !TextUtils.isEmpty(portraitPath)){
				t.a(MyGradeActivity.this).a(portraitPath).a(headImage, null);
			}else{
				headImage.setImageResource(R.drawable.ic_head_icon);
			}

		}

		figureText=(TextView)findViewById(R.id.mygrade_txtFigure);
		figureBottomText=(TextView)findViewById(R.id.mygrade_txtFigureButtom);

		progressBar = (CircleProgress) findViewById(R.id.mygrade_pgSpeed);
		//特权的添加
		levelLayout=(LinearLayout)findViewById(R.id.mygrade_layoutLevel);
		loadingDialog=new LoadingDialog(this);
		loadingDialog.show();
		// Without a network the dialog is dismissed at once and no request is made, so only the
		// initial zero animation runs.
		if (NetGeoUtils.isNetworkAvailable(getApplicationContext())) {
			requestParams.put("userId",AppPrefs.getInstance().getString("userId",""));
			requestParams.put("userTel",AppPrefs.getInstance().getString("userTel",""));
			SessionAwareRequest request = new SessionAwareRequest(ServerUrls.assistUrl, new m.b_2() {
				@Override
				public void a(Object o) throws Exception {
					String response = (String) o;
					//取消加载
					loadingDialog.dismiss();
					try {
						// A reply that fastjson cannot parse is only printed, and the screen keeps
						// its empty state.
						gradeInfo = JSON.parseObject(response, Json2UserDetail.class);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// A non-zero resCode is shown and closes the screen, with or without a body;
					// resCode 0 with a null body shows nothing.
					if (gradeInfo.getBody() != null || gradeInfo.getHeader().getResCode() != 0) {
						if (gradeInfo.getHeader().getResCode() != 0) {
							ToastUtils.show(ResultCode.getMessageByCode(gradeInfo.getHeader().getResCode()));
							finish();
						} else {
							if (gradeInfo.getHeader().getResCode() == 0) {
								try{
									JSONObject jsonObject=new JSONObject(response);
									JSONObject jsonObject2=jsonObject.getJSONObject("body");
									figureText.setText(jsonObject2.getString("currentLevel"));
									//动态增加等级点
									LinearLayout routeLayout=(LinearLayout) findViewById(R.id.mygrade_layoutGradeBar);
									GradeBarView gradeBarView=new GradeBarView(MyGradeActivity.this,jsonObject2.getInt("currentLevel"));
									routeLayout.addView(gradeBarView);
									figureBottomText.setText(jsonObject2.getString("nextLevel"));
									int nextLevelOrders;
									// A JSON null count comes back from getString as the text
									// "null" and is counted as 0 remaining orders.
									if(jsonObject2.getString("nextLevelOrders").equals("null")){
										nextLevelOrders=0;
									}else{
										nextLevelOrders=jsonObject2.getInt("nextLevelOrders");
									}
									int goodLevels=jsonObject2.getInt("goodOrders");
									// rate is the truncated percentage of good orders out of good
									// plus remaining orders. For example, 30 good and 70 remaining
									// give 3000/100 = 30, and 1 and 2 give 100/3 = 33. When both
									// are 0, rate is 1 so no division by zero happens.
									int totalLevels=nextLevelOrders+goodLevels;
									int goodLevelsUpdate=100*goodLevels;
									int rate= (totalLevels!=0)?goodLevelsUpdate/totalLevels:1;
									// The progress centre shows the remaining-order count as
									// received; animateProgress turns "null" into "0".
									animateProgress(jsonObject2.getString("nextLevelOrders"),rate);
									JSONArray jsonArray=jsonObject2.getJSONArray("list");
									LayoutInflater layoutInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

									if(jsonArray!=null){
										// An empty list adds a fixed hint line. A non-empty list
										// first clears whatever levelLayout already held, then
										// adds each privilegeName prefixed with a dot.
										if(jsonArray.length()==0){
											TextView textView=(TextView) layoutInflater.inflate(R.layout.item_layout_helper_tequan,null);
											textView.setText("等级越高，接单优先级越高");
											levelLayout.addView(textView);
										}else{
											levelLayout.removeAllViews();
										}
										for(int i=0;i<jsonArray.length();i++){
											TextView textView=(TextView) layoutInflater.inflate(R.layout.item_layout_helper,null);
											textView.setText("."+jsonArray.getJSONObject(i).getString("privilegeName"));
											levelLayout.addView(textView);
										}
									}
									// 取消加载
									loadingDialog.dismiss();
								}catch (Exception e){
									// A missing field or a type mismatch in the body stops filling
									// the views at that point and is only logged. The dialog was
									// already dismissed when the response arrived.
									LogUtils.log("MyGradeActivity get Level Exception",e.toString());
								}
							}
						}
					}
				}

				@Override
				public void a() {
				}
			}, new m.a_2() {
				@Override
				public void a(r networkError) {
					// A failed request is logged and the dialog closed, with no toast, so the
					// screen stays on its initial values.
					Log.e("-----error-----", networkError.toString());
					loadingDialog.dismiss();
				}
			}) {
			};
			request.apiCode = "3016";
			request.replaceParams(requestParams);
			MyApplication.getRequestQueue().a(request);
		} else {
			loadingDialog.dismiss();
		}
		// Runs immediately with "0" and 0, before the request's response can update the values.
		animateProgress(""+centerText,progressValue);
	}

	/**
	 * Sets the centre text at once, with "null" mapped to "0". It then starts a new thread that
	 * raises the progress by 2 every 30 ms while the counter is at most progressValue. A rate of
	 * 30 takes 16 steps, about half a second.
	 */
	final void animateProgress(String centerText, final int progressValue) {
		if (centerText.equals("null"))
			centerText = "0";
		progressBar.setCenterTxt(centerText);

		new Thread(new Runnable() {

			@Override
			public void run() {
				int i = 0;
				while (i <= progressValue) {
					i++;
					i++;
					progressBar.setProgress(i);
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
