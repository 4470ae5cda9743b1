/*
 * Shows the ratings a driver has received: a good-rate percentage, counts for three rating levels,
 * three average scores shown both as text and as stars, and a list of written comments. The
 * base-class hooks supply the layout and title. initViews finds the views and creates the loading
 * dialog, and initData sends one request with service code 3002 to the assist URL. The response
 * handler fills the views from the "body" object and gives JudgeAdapter the comment rows it
 * parsed. initData shows the dialog created in initViews, so initViews must have run first.
 */
package com.galdarix.rrs.driver.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.JudgeAdapter;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;
import com.galdarix.rrs.driver.view.MyListView;
import com.galdarix.rrs.driver.view.RatingBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** 收到的评价 */
public class ReceiveJudgeActivity extends BaseActivity {

	private TextView goodPerText;// 好评率
	private TextView goodCountText;// 好评
	private TextView minCountText;// 中评
	private TextView badCountText;// 差评
	private RatingBar qualityRating;// 发货速度评分
	private RatingBar waitRating;// 服务态度评分
	private RatingBar giveRating;// 配送速度评分
	private MyListView descList;
	/**
	 * Comment rows for JudgeAdapter. Each initData call creates this list anew.
	 */
	private ArrayList<HashMap<String, String>> descItems;
	private LoadingDialog loadingDialog;
	private TextView goodPercentText;
	private TextView scoreOneCount, scoreTwoCount, scoreThreeCount;
	private ScrollView scrollView;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_receivejudge;
	}

	@Override
	public void onClick(View v, int tag) {

	}

	@Override
	public final String getTitleText() {
		return "收到的评价";
	}

	@Override
	public final void initViews() {
		// Sets the static flag in JudgeActivity to 0 every time these views are built.
		JudgeActivity.activeFlag = 0;

		goodPerText = (TextView) findViewById(R.id.tv_judge_good_per);
		goodCountText = (TextView) findViewById(R.id.tv_judge_good);
		minCountText = (TextView) findViewById(R.id.tv_judge_min);
		badCountText = (TextView) findViewById(R.id.tv_judge_bad);
		qualityRating = (RatingBar) findViewById(R.id.rb_starnum__quality);
		// Each of the three bars gets setmClickable(false); they are filled only by setStar in the
		// response handler.
		qualityRating.setmClickable(false);
		waitRating = (RatingBar) findViewById(R.id.rb_starnum_wait);
		waitRating.setmClickable(false);
		giveRating = (RatingBar) findViewById(R.id.rb_starnum_give);
		giveRating.setmClickable(false);
		descList = (MyListView) findViewById(R.id.lv_receive_judge_desc);
		loadingDialog = new LoadingDialog(this);
		goodPercentText = (TextView) findViewById(R.id.tv_judge_good_per);
		// 捎件速度
		scoreOneCount = (TextView) findViewById(R.id.score_one_count);
		// 服务态度
		scoreTwoCount = (TextView) findViewById(R.id.score_two_count);
		// 配送速度
		scoreThreeCount = (TextView) findViewById(R.id.score_three_count);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		// FOCUS_BEFORE_DESCENDANTS offers focus to the scroll view ahead of its children, and
		// every touch requests focus for it.
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls.
				return false;
			}
		});
	}

	@Override
	public final void initListener() {

	}

	@Override
	public final void initData() {
		descItems = new ArrayList<HashMap<String, String>>();
		// Every branch of the response handler, and the error handler, dismisses this dialog.
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId",
				AppPrefs.getInstance().getString("userId", ""));
		params.put("userTel",
				AppPrefs.getInstance().getString("userTel", ""));
		SessionAwareRequest request = new SessionAwareRequest(
				ServerUrls.assistUrl, new m.b_2() {

					@Override
					public void a(Object o) throws Exception {
						String response = (String) o;
						LogUtils.log("响应-评价", response);
						LogUtils.log("评价的相应", response);
						try {
							JSONObject json = new JSONObject(response);
							// The good rate is set before resCode is checked, so it is filled even
							// when the code is non-zero; for example, a scoresRate of "96" shows
							// as "96%". A missing body or key throws into the catch before any
							// other view changes.
							goodPercentText.setText(json.getJSONObject("body")
									.getString("scoresRate") + "%");
							int resCode = json.getJSONObject("header").getInt(
									"resCode");
							if (resCode == 0) {
								// getString throws on a missing key, so a missing count ends the
								// handler in the catch and leaves the views below unset.
								if (json.getJSONObject("body").getString(
										"scoresA") != null
										&& json.getJSONObject("body")
												.getString("scoresB") != null
										&& json.getJSONObject("body")
												.getString("scoresC") != null) {
									// Counts are shown as received with 次 appended, so "12"
									// becomes "12次". The three averages arrive in tenths, so "45"
									// shows as "4.5分".
									goodCountText.setText(json
											.getJSONObject("body").getString(
													"scoresA")
											+ "次");
									minCountText.setText(json.getJSONObject(
											"body").getString("scoresB")
											+ "次");
									badCountText.setText(json.getJSONObject(
											"body").getString("scoresC")
											+ "次");
									// 捎件速度
									scoreOneCount.setText(Double
											.valueOf(
													json.getJSONObject("body")
															.getString(
																	"pickSpeedAvg"))
											/ 10 + "分");
									// 服务态度
									scoreTwoCount.setText(Double
											.valueOf(
													json.getJSONObject("body")
															.getString(
																	"serviceAttitudeAvg"))
											/ 10 + "分");
									// 配送速度
									scoreThreeCount.setText(Double
											.valueOf(
													json.getJSONObject("body")
															.getString(
																	"sendSpeedAvg"))
											/ 10 + "分");
								}
								// Android's org.json getString returns the text "null" for a JSON
								// null, and this check keeps that text away from Double.valueOf.
								if (json.getJSONObject("body").getString(
										"pickSpeedAvg") != null
										&& !json.getJSONObject("body")
												.getString("pickSpeedAvg")
												.equals("null")) {
									// The value is in tenths, as in the text above, so 45 fills
									// four stars.
									qualityRating.setStar((int) (Double.valueOf(json.getJSONObject("body")
															.getString(
																	"pickSpeedAvg")) / 10));
								}
								if (json.getJSONObject("body").getString(
										"serviceAttitudeAvg") != null
										&& !json.getJSONObject("body")
												.getString(
														"serviceAttitudeAvg")
												.equals("null")) {
									// The cast truncates rather than rounds: 49 gives 4.9 and
									// fills four stars, not five.
									waitRating.setStar((int) (Double.valueOf(json.getJSONObject("body")
															.getString(
																	"serviceAttitudeAvg")) / 10));
								}
								if (json.getJSONObject("body").getString(
										"sendSpeedAvg") != null
										&& !json.getJSONObject("body")
												.getString("sendSpeedAvg")
												.equals("null")) {
									giveRating
											.setStar((int) (Double.valueOf(json.getJSONObject(
																	"body")
																	.getString(
																			"sendSpeedAvg")) / 10));
								}
								// A missing "desc" array throws before the adapter is set, so the
								// comment list stays empty.
								JSONArray descArray = json.getJSONObject("body")
										.getJSONArray("desc");
								// Each entry must carry all five keys; if one is missing,
								// getString throws and the rest of the response is dropped.
								for (int i = 0; i < descArray.length(); i++) {
									HashMap<String, String> tempMap = new HashMap<String, String>();
									tempMap.put(
											"custName",
											descArray.getJSONObject(i)
													.getString("custName"));
									tempMap.put(
											"anonymousFlag",
											descArray.getJSONObject(i)
													.getString("anonymousFlag"));
									tempMap.put(
											"scoresDate",
											descArray.getJSONObject(i)
													.getString("scoresDate"));
									tempMap.put(
											"scoresDesc",
											descArray.getJSONObject(i)
													.getString("scoresDesc"));
									tempMap.put("scores", descArray
											.getJSONObject(i).getString(
													"scores"));
									// 没有评价内容的不显示
									if (TextUtils.isEmpty(descArray
											.getJSONObject(i).getString(
													"scoresDesc")))
										continue;
									descItems.add(tempMap);
								}
								// A new JudgeAdapter is created over descItems once, after the
								// loop has filtered every entry.
								descList.setAdapter(new JudgeAdapter(
										ReceiveJudgeActivity.this, descItems));
								loadingDialog.dismiss();
							} else {
								// A non-zero resCode shows a fixed failure toast; the good-rate
								// text set above keeps its value.
								ToastUtils.show(ReceiveJudgeActivity.this,
										"没有查到数据", R.drawable.failure_icon);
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
		// The result of buildCityRequest is only logged; the request carries code 3002 and the
		// parameters through serviceCode and replaceParams.
		final String ReceiveJudge = RequestUtil.buildCityRequest("3002", params);
		LogUtils.log("请求-收到的评价", ReceiveJudge);

		request.serviceCode = "3002";
		request.replaceParams(params);
		MyApplication.getRequestQueue().a(request);
	}

}
