/*
 * Coupon screen that loads the user's coupons with request 3003 and lets the user give a selected
 * coupon to another phone number with request 3004. Selection state lives in the static
 * CouponListAdapter.selectedFlags: list taps toggle it and tapping the donate text reads it back.
 * The donate flow builds a custom dialog through DialogUtils' static builder, inputField,
 * alertDialog and dialogListener, so the confirm button reaches the onPositive set here. A
 * successful gift reloads the list. Four title buttons switch between showing the list and showing
 * an empty layout.
 */
package com.galdarix.rrs.driver.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.CouponListAdapter;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.DialogUtils;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsActivity extends BasicActivity {

	ListView couponListView;
	CouponListAdapter couponAdapter;
	ArrayList<HashMap<String, String>> couponList;
	private ImageButton backButton;
	private TextView rightTextView;
	/**
	 * Each listener set in onCreate dereferences these buttons, so findViewById must find all of
	 * them in activity_coupons.
	 */
	private Button myCenterButton;// 一定要注意初始化 以免空指针异常
	private Button myCenterGoneButton;// 我的中心按钮 是否显示
	private Button rightButton;
	private Button rightGoneButton;
	LoadingDialog loadingDialog;
	LinearLayout emptyLayout;
	String targetMobile;
	AppPrefs prefs;
	/**
	 * An index into couponList; it stays -1 until the donate tap finds a flag set to "1".
	 */
	int selectedPosition = -1; // 被选中优惠券的位置
	/**
	 * Reset after each donate attempt, so the next tap depends only on its own scan of the flags.
	 */
	boolean hasSelection; // 是否选择优惠券

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = AppPrefs.getInstance();
		setContentView(R.layout.activity_coupons);
		couponList = new ArrayList<HashMap<String, String>>();
		couponListView = (ListView) findViewById(R.id.lv_coupons);

		// 添加返回上一级按键
		backButton = (ImageButton) findViewById(R.id.btn_back_other);
		rightTextView = (TextView) findViewById(R.id.tv_right);
		rightTextView.setText(R.string.donation);
		myCenterButton = (Button) findViewById(R.id.bt_title_mycenter);
		myCenterGoneButton = (Button) findViewById(R.id.bt_title_gone_mycenter);
		rightButton = (Button) findViewById(R.id.bt_titile_right_mycenter);
		rightGoneButton = (Button) findViewById(R.id.bt_titile_right_gone_mycenter);
		emptyLayout = (LinearLayout) findViewById(R.id.ly_more_gone);
		// Runs before the listeners below are attached; its results arrive later through the
		// request callbacks.
		loadCouponList();

		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selection is kept in the adapter's static flags, so the adapter must be told to
				// redraw before the change shows.
				CouponListAdapter.toggleSelection(position);
				couponAdapter.notifyDataSetChanged();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scans every flag, and when several are "1" the last one wins: flags
				// ["1","0","1"] give selectedPosition 2.
				for (int i = 0; i < CouponListAdapter.selectedFlags.size(); i++) {
					if (CouponListAdapter.selectedFlags.get(i).equals("1")) {
						selectedPosition = i;
						hasSelection = true;
					}

				}

				if (!hasSelection) {
					ToastUtils.show(CouponsActivity.this, "请先选择优惠券", R.drawable.failure_icon);
				} else {
					// Cleared right away, while selectedPosition keeps its value for onPositive
					// below.
					hasSelection = false;
					// 显示输入对方手机号码的对话框
					CouponsActivity activity = CouponsActivity.this;
					DialogUtils.initBuilder(activity);
					View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_style_three, null);
					// The dialog is created with this separate copy as its view; after show, the
					// window content is replaced by contentView, whose buttons and input field are
					// the ones wired up.
					View placeholderView = LayoutInflater.from(activity).inflate(R.layout.dialog_style_three, null);
					((TextView) contentView.findViewById(R.id.tv_dialog_three_content))
							.setText("输入对方手机号码");
					Button cancelButton = (Button) contentView.findViewById(R.id.bt_dialog_three_left);
					cancelButton.setText("取消");
					cancelButton.setOnClickListener(new DialogUtils.NegativeButtonListener());
					Button confirmButton = (Button) contentView.findViewById(R.id.bt_dialog_three_right);
					confirmButton.setText("确定");
					confirmButton.setOnClickListener(new DialogUtils.PositiveButtonListener());
					// Stored statically so that onPositive below can read the typed number.
					DialogUtils.inputField = (EditText) contentView.findViewById(R.id.tv_dialog_three_content_two);
					(DialogUtils.alertDialog = DialogUtils.builder.create()).setView(placeholderView);
					DialogUtils.alertDialog.show();
					DialogUtils.alertDialog.getWindow().setContentView(contentView);
					WindowManager.LayoutParams attributes = DialogUtils.alertDialog.getWindow().getAttributes();
					// Fixed width in pixels; the height wraps the content.
					attributes.width = 540;
					attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
					DialogUtils.alertDialog.getWindow().setAttributes(attributes);

					// Replaces the shared static listener, which the confirm button's
					// DialogUtils.PositiveButtonListener is expected to call.
					DialogUtils.dialogListener = new DialogUtils.DialogActionListener() {

						@Override
						public void onPositive() {

							// Read as typed and sent as tMobile, next to the sender's stored
							// userTel sent as fMobile.
							targetMobile = DialogUtils.inputField.getText().toString();

							loadingDialog = new LoadingDialog(CouponsActivity.this);
							loadingDialog.show();
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("fMobile",prefs.getString("userTel", ""));
							params.put("userId",prefs.getString("userId", ""));
							params.put("tMobile",targetMobile);
							// Uses the position found by the scan, so it must still index the
							// couponList that was current when the flags were set.
							params.put("preferentialId",couponList.get(selectedPosition).get("preferentialId"));
							LogUtils.log("优惠劵转增请求",RequestUtil.buildCityRequest("3004", params));
							SessionAwareRequest request = new SessionAwareRequest(
									ServerUrls.assistUrl,
									new m.b_2() {
										@Override
										public void a(
												Object o) throws Exception {
											String response = (String) o;
											LogUtils.log("优惠劵转赠响应",response);
											try {
												JSONObject jsonObject = new JSONObject(
														response);
												// resCode 0 means success; any other code is turned
												// into a message by ResultCode.getMessageByCode.
												if (jsonObject.getJSONObject(
																"header").getInt(
																"resCode") == 0) {
													ToastUtils.show(CouponsActivity.this,"赠送成功",R.drawable.success_icon);
													loadingDialog.dismiss();
													// The reload replaces couponList with a new list, so
													// the given coupon disappears once the new response
													// arrives.
													loadCouponList();
													DialogUtils.alertDialog.dismiss();
												} else {
													ToastUtils.show(CouponsActivity.this,ResultCode.getMessageByCode(jsonObject.getJSONObject("header").getInt("resCode")), R.drawable.failure_icon);
													DialogUtils.alertDialog.dismiss();
													loadingDialog.dismiss();
												}
											} catch (JSONException e) {
												e.printStackTrace();
												DialogUtils.alertDialog.dismiss();
												loadingDialog.dismiss();
											}
										}

										@Override
										public void a() {
										}
									}, new m.a_2() {
										@Override
										public void a(
												r error) {
											// On a network error only the loading dialog closes;
											// the number dialog stays open so the user can retry
											// or cancel.
											loadingDialog.dismiss();
										}
									});
							request.requestCode = "3004";
							request.replaceParams(params);
							MyApplication.getRequestQueue().a(
									request);

						}

						@Override
						public void onNegative() {
							DialogUtils.alertDialog.dismiss();
						}

					};
				}
			}
		});

		myCenterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the list or the empty layout depending on whether any coupons loaded; the
				// gone-variant button below does the same, and both then put the title buttons
				// into the first state.
				if (couponList.size() <= 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					couponListView.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.GONE);
					couponListView.setVisibility(View.VISIBLE);
				}
				setButtonsVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
			}
		});

		myCenterGoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (couponList.size() <= 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					couponListView.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.GONE);
					couponListView.setVisibility(View.VISIBLE);
				}
				setButtonsVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right buttons always show the empty layout and hide the list, however many
				// coupons exist.
				emptyLayout.setVisibility(View.VISIBLE);
				couponListView.setVisibility(View.GONE);
				setButtonsVisibility(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
			}
		});

		rightGoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyLayout.setVisibility(View.VISIBLE);
				couponListView.setVisibility(View.GONE);
				setButtonsVisibility(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
			}
		});

	}

	/**
	 * The arguments go in order to myCenter, myCenterGone, right and rightGone; callers pass
	 * VISIBLE, GONE, VISIBLE, GONE or the reverse, so one button of each pair is shown.
	 */
	public final void setButtonsVisibility(int myCenterButtonVisibility,
			int myCenterGoneButtonVisibility, int rightButtonVisibility,
			int rightGoneButtonVisibility) {
		myCenterButton.setVisibility(myCenterButtonVisibility);
		myCenterGoneButton.setVisibility(myCenterGoneButtonVisibility);
		rightButton.setVisibility(rightButtonVisibility);
		rightGoneButton.setVisibility(rightGoneButtonVisibility);
	}

	final void loadCouponList() {
		// Each load makes a new list, so an adapter built earlier keeps the old list until the
		// callback sets a new adapter.
		couponList = new ArrayList<HashMap<String, String>>();
		loadingDialog = new LoadingDialog(CouponsActivity.this);
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		// The default is itself the stored userTel with "" as its own default, so the result is
		// the stored userTel or "".
		params.put("userTel",AppPrefs.getInstance().getString("userTel",AppPrefs.getInstance().getString("userTel", "")));
		params.put("userId",AppPrefs.getInstance().getString("userId", ""));

		SessionAwareRequest request = new SessionAwareRequest(
				ServerUrls.assistUrl, new m.b_2() {
					@Override
					public void a(Object o) throws Exception {
						String response = (String) o;
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getJSONObject("header").getInt(
									"resCode") == 0) {
								JSONArray jsonArray = jsonObject.getJSONObject(
										"body").getJSONArray("preferential");
								for (int i = 0; i < jsonArray.length(); i++) {
									HashMap<String, String> temp = new HashMap<String, String>();
									// Each coupon becomes a map of five string fields; a missing
									// key throws, and the catch below then shows the coupons
									// parsed before the error.
									temp.put("preferentialId", jsonArray
											.getJSONObject(i).getString(
													"preferentialId"));
									temp.put("preferentialState", jsonArray
											.getJSONObject(i).getString(
													"preferentialState"));
									temp.put("preferentialName", jsonArray
											.getJSONObject(i).getString(
													"preferentialName"));
									temp.put("preferentialCoin", jsonArray
											.getJSONObject(i).getString(
													"preferentialCoin"));
									temp.put("effectiveEndTime", jsonArray
											.getJSONObject(i).getString(
													"effectiveEndTime"));
									couponList.add(temp);
								}

								// The adapter is rebuilt on every load because couponList was
								// replaced at the start of loadCouponList.
								couponAdapter = new CouponListAdapter(
										CouponsActivity.this, couponList);
								couponListView.setAdapter(couponAdapter);
								loadingDialog.dismiss();
							} else {
								ToastUtils.show(CouponsActivity.this,
												ResultCode
														.getMessageByCode(jsonObject
																.getJSONObject(
																		"header")
																.getInt(
																		"resCode")),
												R.drawable.failure_icon);
								loadingDialog.dismiss();
							}
						} catch (Exception e) {
							// Even on failure an adapter is attached, so the screen shows the
							// partial or empty new list rather than the previous one.
							couponAdapter = new CouponListAdapter(CouponsActivity.this, couponList);
							couponListView.setAdapter(couponAdapter);
							loadingDialog.dismiss();
						}
						// 优惠券列表数量为0，页面显示
						if (couponList.size() > 0) {
							emptyLayout.setVisibility(View.GONE);
							couponListView.setVisibility(View.VISIBLE);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
							couponListView.setVisibility(View.GONE);
						}
					}

					@Override
					public void a() {
					}
				}, new m.a_2() {
					@Override
					public void a(r error) {
						// A network error only closes the loading dialog; the list and empty
						// layout keep their previous visibility.
						loadingDialog.dismiss();
					}
				});
		request.requestCode = "3003";
		request.replaceParams(params);
		MyApplication.getRequestQueue().a(request);
	}

}
