/*
 * Phone-number and SMS-code login screen. A text watcher regroups the typed number into 3-4-4
 * digit groups with spaces, and enables the code button once the number is complete and no
 * countdown is running. Clicking that button validates the number, starts a 60-second
 * VerifyCodeTimer and posts request 3009; a refused reply or a network error cancels the timer and
 * restores the button. Clicking login posts request 1003 with the number and typed code, and on
 * success stores the user's id and phone and opens MainActivity once the dialog is confirmed. A
 * non-null countDownTimer marks a running countdown, and both requests share requestParams.
 */
package com.galdarix.rrs.driver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2User;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.CountdownTimer;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录页面
 * 
 */

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity {

	/** 手机号输入框 */
	EditText phoneEditText;
	private EditText codeEditText;
	
	/** 获取短信验证码 */
	Button codeButton;
	
	/** 登录验证提示框 */
	LoadingDialog loadingDialog;

	/** 验证码 */
	private String verifyCode;

	/** 请求参数 */
	Map<String, String> requestParams = new HashMap<String, String>();

	/** 获取验证码计数器 */
	VerifyCodeTimer countDownTimer;

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initViews() {
		
		loadingDialog = new LoadingDialog(this);
		codeButton = (Button) findViewById(R.id.btn_access_identify_code);
		phoneEditText = (EditText) findViewById(R.id.et_phoneNumber);

		// ======================设置手机格式=================
		phoneEditText.addTextChangedListener(new TextWatcher() {

			// 记录文本的长度
			int beforeTextLength = 0;
			int onTextLength = 0;
			private char[] chars;
			// 是否执行格式化操作的标志
			boolean isChanged = false;
			// 存放文本内容
			private StringBuffer buffer = new StringBuffer();
			// 记录光标的位置
			private int location = 0;
			// 记录变化前文本中' '的个数
			private int spaceNumberA = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// buffer was emptied in beforeTextChanged, so after this append it holds only the
				// current text; isChanged is set only when the length changed, exceeds three and
				// no reformat is in progress.
				onTextLength = s.length();
				buffer.append(s.toString());
				// 判断文本的长度有没有变化 没有变化就没有必要添加
				if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// 记录变化前文本的长度
				beforeTextLength = s.length();
				// Emptied here so that onTextChanged's append leaves only the new text in buffer.
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				// 获取' '的个数
				spaceNumberA = 0;
				// The space count before the edit lets afterTextChanged move the cursor by only
				// the spaces that formatting adds.
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						spaceNumberA++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The byte count of the number without spaces must reach 11 to enable the button,
				// but a non-null countDownTimer means a countdown is still running, so the button
				// is disabled again.
				if (phoneEditText.getText().toString().replace(" ", "").getBytes().length >= 11) { // 输入完获取验证码button变按钮
					codeButton.setEnabled(true);
					codeButton.setBackgroundResource(R.drawable.shape_get_message_orage);
					if (countDownTimer != null) {
						codeButton.setEnabled(false);
						codeButton.setBackgroundResource(R.drawable.shape_get_message);
					}
				} else {
					codeButton.setEnabled(false);
					codeButton.setBackgroundResource(R.drawable.shape_get_message);
				}

				if (isChanged) {
					// 记录输入的光标的位置
					location = phoneEditText.getSelectionEnd();
					int index = 0;
					// All spaces are stripped first, so the grouping is rebuilt from scratch
					// rather than added to the old one.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}
					index = 0;
					int offset = 0;
					// Inserting at index 3 and then at 8 yields groups of 3, 4 and 4: 13812345678
					// becomes 138 1234 5678, with offset 2.
					while (index < buffer.length()) {
						if (index == 3 || index == 8) {
							buffer.insert(index, ' ');
							offset++;
						}
						index++;
					}
					// Example: typing a fourth digit after 138 gives 138 1, offset 1 against zero
					// earlier spaces, so the cursor moves from 4 to 5 and stays after the new
					// digit.
					if (offset > spaceNumberA) {
						location += (offset - spaceNumberA);
					}
					chars = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), chars, 0);
					String formatted = buffer.toString();
					// Clamped so setSelection gets a position inside the formatted text.
					if (location > formatted.length()) {
						location = formatted.length();
					} else if (location < 0) {
						location = 0;
					}
					// setText re-enters this watcher while isChanged is still true, so the nested
					// onTextChanged resets it and returns and the nested afterTextChanged skips
					// formatting, which stops endless recursion.
					phoneEditText.setText(formatted);
					Editable editable = phoneEditText.getText();

					Selection.setSelection(editable, location);
					isChanged = false;
				}
			}
		});
		// ===========================================

		codeEditText = (EditText) findViewById(R.id.et_code);
		getCacheDir();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra defaults to false, so the toast shows only when the starting intent sets
		// KEY_LOGIN_TOAST to true.
		Intent intent = getIntent();
		if (intent.getBooleanExtra("KEY_LOGIN_TOAST", false)) {
			ToastUtils.show("你的账户已在其他设备登录，请重新登录");
		}
	}

	/**
	 * 验证码每秒响应时间为一秒递减，总时长60秒倒计时
	 * 
	 */
	final class VerifyCodeTimer extends CountdownTimer {

		public VerifyCodeTimer() {
			// 总时长60秒，每隔1秒回调一次
			super(60000, 1000);
		}

		/**
		 * Also called directly after cancel2 by the request callbacks, so a failed request ends
		 * the countdown at once and clears countDownTimer for the phone watcher.
		 */
		@Override
		public void onFinish() {
			// 解除绑定回收CountDownTimer实例对象
			codeButton.setText("获取验证码");
			codeButton.setClickable(true);
			codeButton.setEnabled(true);
			codeButton.setBackgroundResource(R.drawable.shape_get_message_orage);
			countDownTimer = null;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 获取验证码禁止点击
			codeButton.setClickable(false);
			// Shows whole seconds left, truncated: 59400 ms remaining displays 59s.
			codeButton.setText(millisUntilFinished / 1000 + "s");
			codeButton.setBackgroundResource(R.drawable.shape_get_message);

			// ------------------网络异常提示--------------------
			boolean networkAvailable = NetGeoUtils.isNetworkAvailable(LoginActivity.this);
			// Connectivity is checked again on every tick, not only when the code is requested.
			if (networkAvailable == false) {
				// Network lost mid-countdown: stop the timer and restore the button immediately.
				// countDownTimer is cleared too, so afterTextChanged no longer sees it as running.
				countDownTimer.cancel2();
				countDownTimer = null;
				codeButton.setText("获取验证码");
				codeButton.setClickable(true);
				codeButton.setEnabled(true);
				codeButton.setBackgroundResource(R.drawable.shape_get_message_orage);
				ToastUtils.show(LoginActivity.this, "网络异常", R.drawable.failure);
			}
			// --------------------------------------------------

		}
	}

	@Override
	public void initData() {

	}

	@Override
	public String getTitleText() {
		return getString(R.string.title_login);
	}

	/** 注册按钮 */
	public void toRegiste(View v) {
		ActivityNavigator.startActivity(this, RegisterFirstActivity.class, null);
	}

	@Override
	public void onClick(View v, int viewId) {
		// Dispatches on v.getId(); the viewId argument is not read.
		switch (v.getId()) {
		// 获取短信验证码
		case R.id.btn_access_identify_code:
			// After focus moves to the code field, the number's format, the network and emptiness
			// are checked in turn, each failure showing a toast and returning before the timer
			// starts.
			codeEditText.requestFocus();

			// -------手机正则表达式----------
			if (!isValidPhone(phoneEditText.getText().toString().trim().replace(" ", ""))) {
				ToastUtils.show(this, "手机号格式错误", R.drawable.failure_icon);
				return;
			}
			// --------------------------------------------
			// ------------------网络异常提示--------------------
			boolean networkAvailable = NetGeoUtils.isNetworkAvailable(this);
			if (networkAvailable == false) {
				ToastUtils.show(this, getResources().getString(R.string.error_network_hint),
						R.drawable.failure_icon);
				return;
			}
			// --------------------------------------------------
			if (TextUtils.isEmpty(phoneEditText.getText().toString().trim().replace(" ", ""))) {
				ToastUtils.show("请输入手机号后再获取验证码");
				return;
			}

			// 获取验证码禁止点击
			codeButton.setEnabled(false);
			codeButton.setBackgroundResource(R.drawable.shape_get_message);
			// The bare number is saved as userTel, and the timer is started before the request is
			// queued, so the countdown runs while the reply is pending.
			AppPrefs.getInstance().putString("userTel", phoneEditText.getText().toString().trim().replace(" ", ""));
			countDownTimer = new VerifyCodeTimer();
			countDownTimer.start();
			// requestParams is shared with the login request, so it is cleared before the number
			// is put in.
			requestParams.clear();

			requestParams.put("userTel", phoneEditText.getText().toString().trim().replace(" ", ""));
			RequestUtil.buildCityRequest("3009", requestParams);
			SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(ServerUrls.assistUrl, new m.b() {

				@Override
				public void a(Object response) throws Exception {
					String result = (String) response;
					LogUtils.log("短信验证码", result);
					try {
						JSONObject resp = JSON.parseObject(result);
						// Only a header resCode of 0 counts as success; a missing header, a
						// non-zero code or a parse failure all fall through to the failure branch
						// below.
						if (resp.getJSONObject("header").getInteger("resCode") == 0) {
							loadingDialog.showSuccess("请求成功");
							return;
						}
					} catch (Exception e) {
					}
					// A refused or unreadable reply ends the countdown, so a new code can be asked for.
					loadingDialog.showError("请求失败");
					if (countDownTimer != null) {
						countDownTimer.cancel2();
						countDownTimer.onFinish();
					}
				}

				@Override
				public void a() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loadingDialog.show();
						}
					});
				}
			}, new m.a() {

				@Override
				public void a(r param) {
					// A transport error closes the dialog and ends the countdown the same way a
					// refused reply does.
					loadingDialog.dismiss();
					ToastUtils.show(LoginActivity.this, "网络异常，请重新获取", R.drawable.failure_icon);
					if (countDownTimer != null) {
						countDownTimer.cancel2();
						countDownTimer.onFinish();
					}
				}
			});
			sessionAwareRequest.requestCode = "3009";
			sessionAwareRequest.replaceParams(requestParams);
			MyApplication.getRequestQueue().add(sessionAwareRequest);
			// ----------------------------------------
			break;
		// 用户登录验证
		case R.id.btn_login:
			// ---------手机正则表达式----------
			if (isValidPhone(phoneEditText.getText().toString().trim().replace(" ", ""))) {
			} else {
				// An invalid number shows both a toast and an error dialog, while an empty code or
				// no network shows only a toast.
				ToastUtils.show("输入的手机号格式不正确");
				loadingDialog.showError("请求失败");
				return;
			}
			// ---------------------------------
			verifyCode = codeEditText.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				ToastUtils.show("验证码输入有误");
				return;
			}
			// ------------------网络异常提示--------------------
			boolean a = NetGeoUtils.isNetworkAvailable(this);
			if (a == false) {
				ToastUtils.show(this, getResources().getString(R.string.error_network_hint),
						R.drawable.failure_icon);
				return;
			}
			// --------------------------------------------------
			loadingDialog.show();
			loadingDialog.showProgress("正在验证");
			// Cleared so nothing from the code request carries over; the body sends userTel and
			// the typed code as registryCode.
			requestParams.clear();
			requestParams.put("userTel", phoneEditText.getText().toString().trim().replace(" ", ""));
			requestParams.put("registryCode", verifyCode);

			SessionAwareRequest request = new SessionAwareRequest(ServerUrls.userUrl, new m.b() {
				@Override
				public void a() {

				}

				@Override
				public void a(Object result) throws Exception {
					String a = (String) result;
					Log.e("response", "response = " + a);
					// The reply is parsed twice: as Json2User for header and body values, and as a
					// JSONObject only to test whether body is present.
					Json2User json2Login = JSON.parseObject(a.toString(), Json2User.class);
					JSONObject resp = JSON.parseObject(result.toString());
					// --------------------------------------
					if (resp.getJSONObject("body") == null) {
						// Without a body, 100902 and 100905 each get their own message and any
						// other code is looked up through ResultCode.getMessageByCode.
						if (json2Login.getHeader().getResCode() == 100902) {
							loadingDialog.showError("验证码错误");
						} else if (json2Login.getHeader().getResCode() == 100905) {
							loadingDialog.showError("验证码超时");
						} else {
							loadingDialog.showError(ResultCode.getMessageByCode(json2Login.getHeader().getResCode()));
						}
					} else {
						// Stored whenever a body is present, before resCode is checked, so it is
						// set even for the non-zero codes below.
						AppPrefs.getInstance().putBoolean("userIsIdentify", true);
						// ------------------判断JSON接收数据--------------------
						if (json2Login.getHeader().getResCode() == 0) {
							AppPrefs.getInstance().putString("userId", json2Login.getBody().getUserId());
							AppPrefs.getInstance().putString("userTel", json2Login.getBody().getUserTel());
							// ---------dialog消失(登录成功)绑定事件---------
							loadingDialog.dismissCallback = new LoadingDialog.DismissCallback() {

								// Navigation waits for the dialog's confirm; it opens MainActivity
								// and finishes this screen, so login does not stay on the back
								// stack.
								@Override
								public void onConfirm() {
									ActivityNavigator.startActivity(LoginActivity.this, MainActivity.class, null);
									finish();
								}
							};
							loadingDialog.showSuccess("登录成功");
						} else if (json2Login.getHeader().getResCode() == 100202) {
							loadingDialog.showError("用户不存在");
						} else if (json2Login.getHeader().getResCode() == 100207) {
							ToastUtils.show("您已注册为客户");
							loadingDialog.dismiss();
						} else {
							ToastUtils.show(ResultCode.getMessageByCode(json2Login.getHeader().getResCode()));
							loadingDialog.dismiss();
						}
					}
				}
			}, new m.a() {
				@Override
				public void a(r error) {
					loadingDialog.showError("网络异常");
				}
			});
			request.requestCode = "1003";
			request.replaceParams(requestParams);
			MyApplication.getRequestQueue().add(request);
			break;
		}
	}

	/** 校验手机号格式 */
	private static boolean isValidPhone(String phone) {
		// matches tests the whole string, so only 11 digits starting with 1 and then 3, 5, 7 or 8
		// pass: 13812345678 passes, 12812345678 and any 12-digit number fail, and empty or shorter
		// input returns false before the regex.
		if (!TextUtils.isEmpty(phone) && phone.length() >= 11)
			return phone.matches("[1][3578]\\d{9}");
		else
			return false;
	}


}
