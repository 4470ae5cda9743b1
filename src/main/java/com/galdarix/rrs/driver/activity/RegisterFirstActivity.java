package com.galdarix.rrs.driver.activity;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2Phone;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.CountdownTimer;
import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * First registration step: checks a phone number, sends a verification code, and verifies it
 * before opening the second step.
 */
public class RegisterFirstActivity extends BaseActivity {

	EditText etIdentifyCode, etPhone, etInviteCode;
	Button btnIdentifyCode;
	Map<String, String> requestParams = new HashMap<String, String>();
	String userPhone;
	Json2Phone phoneResult = new Json2Phone();
	SharedPreferences sharedPreferences;
	private String signedParams;
	private boolean codeSent = false;
	String phoneExistFlag = null;
	private Button btnNext;
	private TextView txtProtocol;
	private TextView btnLogin;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_register_first;
	}

	@Override
	public final String getTitleText() {
		return getString(R.string.title_register_first);
	}

	@Override
	public final void initViews() {
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		// groups the phone number with spaces while typing
		etPhone.addTextChangedListener(new RegisterFirstActivity$1(this, etPhone));
		etIdentifyCode = (EditText) findViewById(R.id.et_identify_code);
		etIdentifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		etInviteCode = (EditText) findViewById(R.id.et_invite_code);
		btnIdentifyCode = (Button) findViewById(R.id.btn_identify_code);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnLogin = (TextView) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		txtProtocol = (TextView) findViewById(R.id.txt_protocol);
		txtProtocol.setOnClickListener(this);
	}

	@Override
	public final void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any earlier code on every resume, so a code typed before leaving the screen is
		// never reused.
		etIdentifyCode.setText("");
	}

	@Override
	public final void initListener() {
		// This second watcher can only enable the code button, once exactly 11 characters are
		// present; the formatting watcher also disables it.
		etPhone.addTextChangedListener(new TextWatcher() {

			private CharSequence text;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				text = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The length includes the grouping spaces, so a formatted 11-digit number (13
				// characters) does not meet this test.
				if (text.length() == 11) {
					btnIdentifyCode.setEnabled(true);
				}
			}
		});
		
		
	}

	@Override
	public void onClick(View v, int id) {
		switch (v.getId()) {

		case R.id.btn_identify_code:
			etIdentifyCode.requestFocus();
			// Accepts 11 digits starting with 1 then 3, 5, 7 or 8, after removing the grouping
			// spaces, e.g. "138 0013 8000".
			if (etPhone.getText().toString().trim().replace(" ", "")
					.matches("^[1][3578]\\d{9}$")) {
				if (!NetGeoUtils.isNetworkAvailable(RegisterFirstActivity.this)) {
					ToastUtils.show(RegisterFirstActivity.this,
							getResources().getString(R.string.error_network_hint), R.drawable.failure_icon);
					return;
				}
				// The countdown starts before the reply, so the button is locked while the
				// existence check runs.
				codeTimer = new CodeCountDownTimer();
				codeTimer.start();
				requestParams.clear();
				requestParams.put("userTel",
						etPhone.getText().toString().trim().replace(" ", ""));
				SessionAwareRequest request = new RegisterFirstActivity$3(this,
						ServerUrls.userUrl,
						new RegisterFirstActivity$14(this),
						new RegisterFirstActivity$2(this));
				// Command 1008 checks whether the number is already registered; on success the
				// listener goes on to request the code.
				request.cmd = "1008";
				request.replaceParams(requestParams);
				MyApplication.getRequestQueue().a(request);
			} else {
				ToastUtils.show(RegisterFirstActivity.this, "请填写正确的手机号", R.drawable.failure_icon);

			}
			break;

		case R.id.btn_next:
			if (!NetGeoUtils.isNetworkAvailable(RegisterFirstActivity.this)) {
				ToastUtils.show(RegisterFirstActivity.this,
						getResources().getString(R.string.error_network_hint), R.drawable.failure_icon);
				return;
			}
			// The shared parameter map is cleared and refilled for each request, so requests built
			// from it must not overlap.
			requestParams.clear();
			userPhone = etPhone.getText().toString().trim().replace(" ", "");
			String code = etIdentifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(userPhone)) {
				ToastUtils.show(RegisterFirstActivity.this, "手机号不能为空", R.drawable.failure_icon);
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtils.show(RegisterFirstActivity.this, "验证码不能为空", R.drawable.failure_icon);
				return;
			}
			requestParams.put("userTel",
					etPhone.getText().toString().trim().replace(" ", ""));
			// The value from RequestUtil.buildCityRequest is stored here, but this method does not
			// pass it to the request.
			signedParams = RequestUtil.buildCityRequest("1008", requestParams);
			SessionAwareRequest request1 = new RegisterFirstActivity$6(this,
					ServerUrls.userUrl,
					new RegisterFirstActivity$4(this),
					new RegisterFirstActivity$5(this));
			request1.cmd = "1008";
			request1.replaceParams(requestParams);
			MyApplication.getRequestQueue().a(request1);

			break;
			
		case R.id.btn_login:
			ActivityNavigator.startActivity(this, LoginActivity.class, null);
			break;
			
		case R.id.txt_protocol:
			ActivityNavigator.startActivity(this, ProtocolActivity.class, null);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Non-null while a countdown runs; the phone watcher reads this to keep the button disabled.
	 */
	CodeCountDownTimer codeTimer;

	final class CodeCountDownTimer extends CountdownTimer {

		public CodeCountDownTimer() {
			// Runs 60 seconds, ticking once per second.
			super(60 * 1000, 1000);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnIdentifyCode.setClickable(false);
			btnIdentifyCode.setText(millisUntilFinished / 1000 + "s");
			btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message);
			// "0" means the number already exists, as set by the existence check, so the countdown
			// stops early and the flag is reset.
			if ("0".equals(phoneExistFlag)) {
				codeTimer.cancel2();
				btnIdentifyCode.setText("获取验证码");
				btnIdentifyCode.setClickable(true);
				btnIdentifyCode.setEnabled(true);
				btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message_orage);
				ToastUtils.show(RegisterFirstActivity.this, "此号码已注册", R.drawable.failure_icon);
				codeTimer = null;
				phoneExistFlag = null;
			}
			// Skipped when the block above already stopped the timer on this tick.
			if (codeTimer != null && !NetGeoUtils.isNetworkAvailable(RegisterFirstActivity.this)) {
				codeTimer.cancel2();
				btnIdentifyCode.setText("获取验证码");
				btnIdentifyCode.setClickable(true);
				btnIdentifyCode.setEnabled(true);
				btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message_orage);
				codeTimer = null;
			}
		}

		@Override
		public void onFinish() {
			btnIdentifyCode.setText("获取验证码");
			btnIdentifyCode.setClickable(true);
			btnIdentifyCode.setEnabled(true);
			btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message_orage);
			codeTimer = null;
		}
	}
}
