/*
 * Runs the first registration step: checks the typed mobile number, asks for a verification code
 * and checks that code before opening RegisterSecondActivity. Each button starts a chain of server
 * requests, and each request gets its own listener, which sends the next request or shows a toast.
 * The request listeners and the countdown timer share state through activity fields.
 * phoneExistFlag carries the server's answer to the timer, codeTimer tells the phone-number
 * watcher whether a countdown is running, and requestParams is cleared and refilled before every
 * request.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.a.a.a.d;
import com.a.a.i;
import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2Phone;
import com.galdarix.rrs.driver.bean.Json2Regist;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.CountdownTimer;
import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RegisterFirstActivity extends BaseActivity {

	EditText etIdentifyCode, etPhone, etInviteCode;
	Button btnIdentifyCode;
	/**
	 * One map reused by every request in this class. Each sender clears it first, so only the
	 * current request's keys remain.
	 */
	Map<String, String> requestParams = new HashMap<String, String>();
	String userPhone;
	Json2Phone phoneResult = new Json2Phone();
	SharedPreferences sharedPreferences;
	private String signedParams;
	private boolean codeSent = false;
	/**
	 * Set from the server's isExist value by CodeButtonCheckListener and read on each countdown
	 * tick. It goes back to null after the "0" case is handled.
	 */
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
		// Digits-only keyboard. The separator spaces come from PhoneNumberWatcher, not from the
		// user.
		etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		// groups the phone number with spaces while typing
		etPhone.addTextChangedListener(new PhoneNumberWatcher(this, etPhone));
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
		// The code field is emptied on every resume, so the user must enter a code again after
		// coming back from another screen.
		etIdentifyCode.setText("");
	}

	@Override
	public final void initListener() {
		// A second watcher on the phone field. It only ever enables the code button. Disabling it
		// and switching its background are left to PhoneNumberWatcher.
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
				// text is the live CharSequence saved in onTextChanged, so its length includes any
				// separator spaces already inserted.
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
			// The number is accepted after its spaces are removed. It must be 11 digits, start
			// with 1, and have 3, 5, 7 or 8 as the second digit. For example, "138 1234 5678"
			// becomes "13812345678", which matches.
			if (etPhone.getText().toString().trim().replace(" ", "")
					.matches("^[1][3578]\\d{9}$")) {
				if (!NetGeoUtils.isNetworkAvailable(RegisterFirstActivity.this)) {
					ToastUtils.show(RegisterFirstActivity.this,
							getResources().getString(R.string.error_network_hint), R.drawable.failure_icon);
					return;
				}
				// The countdown starts before the request goes out, so the button is locked while
				// the check and send requests are in progress. The listeners stop it later through
				// phoneExistFlag.
				codeTimer = new CodeCountDownTimer();
				codeTimer.start();
				requestParams.clear();
				requestParams.put("userTel",
						etPhone.getText().toString().trim().replace(" ", ""));
				SessionAwareRequest request = new CodeButtonCheckRequest(this,
						ServerUrls.userUrl,
						new CodeButtonCheckListener(this),
						new CodeButtonCheckErrorListener(this));
				// Command "1008" asks userUrl about the number. When the reply is "1",
				// CodeButtonCheckListener sends command "3009" to actually send the code.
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
			requestParams.clear();
			userPhone = etPhone.getText().toString().trim().replace(" ", "");
			String code = etIdentifyCode.getText().toString().trim();
			// Empty checks run after the network check and before any request is built. Either
			// empty field stops the flow with a toast.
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
			signedParams = RequestUtil.buildCityRequest("1008", requestParams);
			SessionAwareRequest request = new NextButtonCheckRequest(this,
					ServerUrls.userUrl,
					new NextButtonCheckListener(this),
					new NextButtonCheckErrorListener(this));
			// The same "1008" check as the code button, but NextButtonCheckListener follows it
			// with "3010" to verify the entered code.
			request.cmd = "1008";
			request.replaceParams(requestParams);
			MyApplication.getRequestQueue().a(request);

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

	CodeCountDownTimer codeTimer;

	/**
	 * A 60-second countdown with one tick per second, shown on the code button. Each exit path
	 * sets codeTimer back to null so that PhoneNumberWatcher can enable the button again.
	 */
	final class CodeCountDownTimer extends CountdownTimer {

		public CodeCountDownTimer() {
			super(60 * 1000, 1000);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnIdentifyCode.setClickable(false);
			// Shows whole seconds left, for example 59000 ms gives "59s".
			btnIdentifyCode.setText(millisUntilFinished / 1000 + "s");
			btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message);
			// Picks up a "0" written by CodeButtonCheckListener between ticks. So the button
			// resets within at most one second of that reply.
			if ("0".equals(phoneExistFlag)) {
				codeTimer.cancel2();
				btnIdentifyCode.setText("获取验证码");
				btnIdentifyCode.setClickable(true);
				btnIdentifyCode.setEnabled(true);
				btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message_orage);
				ToastUtils.show(RegisterFirstActivity.this, "此号码已注册", R.drawable.failure_icon);
				codeTimer = null;
				// The flag is cleared so that a later request starts without the old answer.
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
			// The countdown ran to its end, so the button returns to its clickable, orange state.
			codeTimer = null;
		}
	}

	/**
	 * Reformats the phone field into groups of 3, 4 and 4 digits as the user types, keeping the
	 * cursor in the right place. It also enables or disables the code button by digit count.
	 */
	static final class PhoneNumberWatcher implements TextWatcher {
		private char[] chars;
		final EditText editText;
		int lastLength = 0, currentLength = 0;
		boolean formatting = false;
		int cursorPosition = 0;
		private StringBuffer digits = new StringBuffer();
		int spaceCount;
		final RegisterFirstActivity activity;

		PhoneNumberWatcher(RegisterFirstActivity activity, EditText editText) {
			super();
			this.activity = activity;
			this.editText = editText;
			this.spaceCount = 0;
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Rebuilds its state before every change: the old length, an emptied digits buffer,
			// and the number of spaces in the old text. These spaces are used later to adjust the
			// cursor.
			this.lastLength = s.length();
			if(this.digits.length() > 0) {
				this.digits.delete(0, this.digits.length());
			}

			this.spaceCount = 0;
			int index = 0;
			while(index < s.length()) {
				if(s.charAt(index) == ' ') {
					++this.spaceCount;
				}

				++index;
			}
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
			this.currentLength = s.length();
			// Because digits was emptied in beforeTextChanged, it now holds the whole new text,
			// not just the changed part.
			this.digits.append(s.toString());
			// The !formatting check stops a loop. setText inside afterTextChanged calls these
			// callbacks again while formatting is true, so that nested call takes the else branch,
			// resets the flag, and skips reformatting.
			if(this.currentLength != this.lastLength && this.currentLength > 3 && !this.formatting) {
				this.formatting = true;
			}
			else {
				this.formatting = false;
			}
		}

		@Override
		public final void afterTextChanged(Editable s) {
			byte[] bytes = this.activity.etPhone.getText().toString().replace(" ", "").getBytes();
			// The code button turns on once at least 11 digits are present. While a countdown runs
			// (codeTimer not null), it is forced back off so the user cannot request another code
			// early.
			if(bytes.length >= 11) {
				this.activity.btnIdentifyCode.setEnabled(true);
				this.activity.btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message_orage);
				if(this.activity.codeTimer != null) {
					this.activity.btnIdentifyCode.setEnabled(false);
					this.activity.btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message);
				}
			}
			else {
				this.activity.btnIdentifyCode.setEnabled(false);
				this.activity.btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message);
			}

			if(this.formatting) {
				this.cursorPosition = this.editText.getSelectionEnd();
				int index = 0;
				// After deleteCharAt, the next character shifts into the same index, so index only
				// advances past non-space characters.
				while(index < this.digits.length()) {
					if(this.digits.charAt(index) == ' ') {
						this.digits.deleteCharAt(index);
						continue;
					}
					++index;
				}

				// insert separators after the 3rd and 7th digit
				int inserted = 0;
				for(index = 0; index < this.digits.length(); ++index) {
					// Indices 3 and 8 are checked in the buffer as it grows. After the space at 3,
					// index 8 falls after the seventh digit, so "13812345678" becomes "138 1234
					// 5678".
					if(index == 3 || index == 8) {
						this.digits.insert(index, ' ');
						// Only a separator before the cursor moves it.
						if(index < this.cursorPosition) {
							++inserted;
						}
					}
				}

				// If typing added a space before the cursor, e.g. from 0 spaces to 1, the cursor moves
				// one place right.
				if(inserted > this.spaceCount) {
					this.cursorPosition += inserted - this.spaceCount;
				}

				// chars gets a copy of the formatted buffer.
				this.chars = new char[this.digits.length()];
				this.digits.getChars(0, this.digits.length(), this.chars, 0);
				String formatted = this.digits.toString();
				// Clamps the cursor, because removing spaces or deleting text can leave it past
				// the end of the new string.
				if(this.cursorPosition > formatted.length()) {
					this.cursorPosition = formatted.length();
				}
				else if(this.cursorPosition < 0) {
					this.cursorPosition = 0;
				}

				// Replacing the text runs the watcher callbacks again, and selection must be set
				// after that. For example, typing "1" after "138" with the cursor at 4 gives "138
				// 1", with one space inserted before the cursor and a new cursor position of 5.
				this.editText.setText(formatted);
				Selection.setSelection(this.editText.getText(), this.cursorPosition);
				this.formatting = false;
			}
		}
	}

	/**
	 * Decodes the response bytes as UTF-8 and asks for JSON through its headers. SendCodeRequest
	 * and VerifyCodeRequest repeat the same two overrides.
	 */
	static final class CodeButtonCheckRequest extends SessionAwareRequest {
		final RegisterFirstActivity activity;

		CodeButtonCheckRequest(RegisterFirstActivity activity, String url, m.b_2 listener, m.a_2 errorListener) {
			super(url, listener, errorListener);
			this.activity = activity;
		}

		@Override
		public final m<String> a(i response) {
			String result;
			try {
				// If UTF-8 is unsupported, the result is null and is passed on that way.
				result = new String(response.b, "utf-8");
			}
			catch(UnsupportedEncodingException e) {
				e.printStackTrace();
				result = null;
			}

			return m.a(result, d.a(response));
		}

		@Override
		public final Map<String, String> c() throws com.a.a.a_2 {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Accept", "application/json");
			headers.put("Content-Type", "application/json; charset=UTF-8");
			return headers;
		}
	}

	/**
	 * Handles the "1008" reply for the code button. It sends code command "3009" only when the
	 * number is reported with isExist "1".
	 */
	static final class CodeButtonCheckListener implements m.b_2 {
		final RegisterFirstActivity activity;

		CodeButtonCheckListener(RegisterFirstActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void a(Object response) throws Exception {
			String result = (String) response;
			try {
				// A non-zero header resCode, or any parse failure, returns without changing
				// phoneExistFlag. The countdown then simply keeps running.
				if(JSON.parseObject(result).getJSONObject("header").getInteger("resCode").intValue() != 0) {
					return;
				}

				this.activity.phoneResult = JSON.parseObject(result, Json2Phone.class);
			}
			catch(Exception e) {
				e.printStackTrace();
				return;
			}

			Log.e("-----", this.activity.phoneResult.getBody().getIsExist());
			// A "0" stored here is acted on by the next CodeCountDownTimer tick, which cancels it
			// and shows the "already registered" toast.
			this.activity.phoneExistFlag = this.activity.phoneResult.getBody().getIsExist();
			if("1".equals(this.activity.phoneExistFlag)) {
				this.activity.requestParams.clear();
				this.activity.requestParams.put("userTel", this.activity.etPhone.getText().toString().trim().replace(" ", ""));
				SessionAwareRequest request = new SendCodeRequest(this.activity, ServerUrls.assistUrl, new SendCodeListener(this.activity), new SendCodeErrorListener(this.activity));
				request.cmd = "3009";
				request.replaceParams(this.activity.requestParams);
				MyApplication.getRequestQueue().a(request);
				// Saves the spaceless number in AppPrefs under "userTel" after the send request is
				// queued.
				AppPrefs.getInstance().putString("userTel", this.activity.etPhone.getText().toString().replace(" ", ""));
			}
		}

		@Override
		public final void a() {
		}
	}

	static final class CodeButtonCheckErrorListener implements m.a_2 {
		final RegisterFirstActivity activity;

		CodeButtonCheckErrorListener(RegisterFirstActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void a(r error) {
			ToastUtils.show(this.activity, "网络异常", R.drawable.failure_icon);
		}
	}

	/**
	 * Adds no overrides, so unlike the other request classes it keeps the response handling and
	 * headers of SessionAwareRequest.
	 */
	static final class NextButtonCheckRequest extends SessionAwareRequest {
		final RegisterFirstActivity activity;

		NextButtonCheckRequest(RegisterFirstActivity activity, String url, m.b_2 listener, m.a_2 errorListener) {
			super(url, listener, errorListener);
			this.activity = activity;
		}
	}

	/**
	 * Handles the "1008" reply for the next button. Reply "1" moves on to verification, reply "0"
	 * shows a toast, and any other value does nothing.
	 */
	static final class NextButtonCheckListener implements m.b_2 {
		final RegisterFirstActivity activity;

		NextButtonCheckListener(RegisterFirstActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void a(Object response) throws Exception {
			String result = (String) response;
			try {
				if(JSON.parseObject(result).getJSONObject("header").getInteger("resCode").intValue() != 0) {
					return;
				}

				this.activity.phoneResult = JSON.parseObject(result, Json2Phone.class);
			}
			catch(Exception e) {
				e.printStackTrace();
				return;
			}

			Log.e("-----", this.activity.phoneResult.getBody().getIsExist());
			if("1".equals(this.activity.phoneResult.getBody().getIsExist())) {
				this.activity.requestParams.clear();
				// userPhone is set again from the field here. VerifyCodeListener later uses it as
				// the preference file name.
				this.activity.userPhone = this.activity.etPhone.getText().toString().trim().replace(" ", "");
				String code = this.activity.etIdentifyCode.getText().toString().trim();
				this.activity.requestParams.put("userTel", this.activity.userPhone);
				// The code is read from the field when this reply arrives, not when the button was
				// pressed.
				this.activity.requestParams.put("registryCode", code);
				SessionAwareRequest request = new VerifyCodeRequest(this.activity, ServerUrls.assistUrl, new VerifyCodeListener(this.activity), new VerifyCodeErrorListener(this.activity));
				request.cmd = "3010";
				request.replaceParams(this.activity.requestParams);
				MyApplication.getRequestQueue().a(request);
			}
			else if("0".equals(this.activity.phoneResult.getBody().getIsExist())) {
				ToastUtils.show(this.activity, "此号码已注册", R.drawable.failure_icon);
			}
		}

		@Override
		public final void a() {
		}
	}

	static final class NextButtonCheckErrorListener implements m.a_2 {
		final RegisterFirstActivity activity;

		NextButtonCheckErrorListener(RegisterFirstActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void a(r error) {
			ToastUtils.show(this.activity, "网络异常", R.drawable.failure_icon);
		}
	}

	static final class SendCodeRequest extends SessionAwareRequest {
		final RegisterFirstActivity activity;

		SendCodeRequest(RegisterFirstActivity activity, String url, m.b_2 listener, m.a_2 errorListener) {
			super(url, listener, errorListener);
			this.activity = activity;
		}

		@Override
		public final m<String> a(i response) {
			String result;
			try {
				result = new String(response.b, "utf-8");
			}
			catch(UnsupportedEncodingException e) {
				e.printStackTrace();
				result = null;
			}

			return m.a(result, d.a(response));
		}

		@Override
		public final Map<String, String> c() throws com.a.a.a_2 {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Accept", "application/json");
			headers.put("Content-Type", "application/json; charset=UTF-8");
			return headers;
		}
	}

	static final class SendCodeListener implements m.b_2 {
		final RegisterFirstActivity activity;

		SendCodeListener(RegisterFirstActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void a(Object response) throws Exception {
			String result = (String) response;
			Log.e("-----response-----", result);
			// Only resCode 9999 produces a toast asking for a new code. Any other reply is silent.
			if(JSON.parseObject(result, Json2Regist.class).getResCode() == 9999) {
				ToastUtils.show(this.activity, "请重新获取验证码", R.drawable.failure_icon);
			}
		}

		@Override
		public final void a() {
		}
	}

	/**
	 * Shows a different message from the other error listeners, asking the user to fetch the code
	 * again.
	 */
	static final class SendCodeErrorListener implements m.a_2 {
		final RegisterFirstActivity activity;

		SendCodeErrorListener(RegisterFirstActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void a(r error) {
			ToastUtils.show(this.activity, "网络异常，请重新获取", R.drawable.failure_icon);
		}
	}

	static final class VerifyCodeRequest extends SessionAwareRequest {
		final RegisterFirstActivity activity;

		VerifyCodeRequest(RegisterFirstActivity activity, String url, m.b_2 listener, m.a_2 errorListener) {
			super(url, listener, errorListener);
			this.activity = activity;
		}

		@Override
		public final m<String> a(i response) {
			String result;
			try {
				result = new String(response.b, "utf-8");
			}
			catch(UnsupportedEncodingException e) {
				e.printStackTrace();
				result = null;
			}

			return m.a(result, d.a(response));
		}

		@Override
		public final Map<String, String> c() throws com.a.a.a_2 {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Accept", "application/json");
			headers.put("Content-Type", "application/json; charset=UTF-8");
			return headers;
		}
	}

	/**
	 * Acts on the "3010" verification reply by reading header.resCode directly from the JSON.
	 */
	static final class VerifyCodeListener implements m.b_2 {
		final RegisterFirstActivity activity;

		VerifyCodeListener(RegisterFirstActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void a(Object response) throws Exception {
			String result = (String) response;
			Log.e("-----response-----", result);
			JSON.parseObject(result, Json2Regist.class);
			int resCode = JSON.parseObject(result.toString()).getJSONObject("header").getInteger("resCode").intValue();
			if(resCode == 0) {
				// On success, a private preference file named after the phone number (for example
				// "13812345678") stores the number and the invite code. Each value is written with
				// its own synchronous commit.
				this.activity.sharedPreferences = this.activity.getApplicationContext().getSharedPreferences(this.activity.userPhone, Context.MODE_PRIVATE);
				AppPrefs.getInstance().putString("userTel", this.activity.userPhone);
				this.activity.sharedPreferences.edit().putString("userTel", this.activity.userPhone).commit();
				this.activity.sharedPreferences.edit().putString("inviteCode", this.activity.etInviteCode.getText().toString().trim()).commit();
				// The next step is opened only after the preferences above are written.
				Intent intent = new Intent(this.activity.getApplicationContext(), RegisterSecondActivity.class);
				this.activity.startActivity(intent);
			}
			else if(resCode == 100106) {
				ToastUtils.show(this.activity, "此号码已注册", R.drawable.failure_icon);
			}
			else {
				ToastUtils.show(this.activity, "手机号或验证码输入有误", R.drawable.failure_icon);
			}
		}

		@Override
		public final void a() {
		}
	}

	static final class VerifyCodeErrorListener implements m.a_2 {
		final RegisterFirstActivity activity;

		VerifyCodeErrorListener(RegisterFirstActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void a(r error) {
			ToastUtils.show(this.activity, "网络异常", R.drawable.failure_icon);
		}
	}
}
