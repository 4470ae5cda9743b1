/*
 * Edits the user's bank card details (bank name, account opening bank and card number), which are
 * prefilled from intent extras and saved to the server with request code 1004. While the user
 * types, a TextWatcher regroups the card number into blocks of four separated by spaces. Tapping
 * the bank row opens BankNameActivity for a result, and onActivityResult writes the chosen name
 * back to the label. Saving checks that no prefilled field was cleared, strips the spaces from the
 * card number and verifies its last digit with isValidBankCard. It then posts the form and closes
 * the screen once the server returns resCode 0.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 银行卡信息
 * 
 */
public class BankCardActivity extends BasicActivity {
	/** 返回 */
	private ImageButton btnBack;
	LoadingDialog loadingDialog;
	private TextView tvTitle;
	private TextView tvSave;
	String bankName;
	String accountName;
	String cardNumber;
	TextView bankNameTextView;
	EditText accountNameLocal;
	EditText cardNumberLocal;
	String requestJson;
	private LinearLayout selectOrderLL;
	/**
	 * Request code for BankNameActivity; onActivityResult does not compare it, so any OK result
	 * carrying "bankname" updates the label.
	 */
	int requestCodeBank = 99;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard_information);
		btnBack = (ImageButton) findViewById(R.id.btn_back_coupous);
		tvTitle = (TextView) findViewById(R.id.tv_title_mycenter);
		tvTitle.setText(R.string.bank_card_information);
		tvSave = (TextView) findViewById(R.id.tv_right);
		tvSave.setText(R.string.sava);
		bankNameTextView = (TextView) findViewById(R.id.tv_select_bank);
		accountNameLocal = (EditText) findViewById(R.id.et_open_account);
		cardNumberLocal = (EditText) findViewById(R.id.et_bankcard_number);

		selectOrderLL = (LinearLayout) findViewById(R.id.ll_select_bank);
		cardNumberLocal.addTextChangedListener(new TextWatcher() {
			// State shared across the three callbacks of one edit: beforeTextChanged records the
			// old length and space count, onTextChanged copies the new text into buffer, and
			// afterTextChanged rewrites the field from buffer.
			int previousLength = 0;
			int currentLength = 0;
			boolean shouldFormat = false;
			int cursorPosition = 0;
			private StringBuffer buffer = new StringBuffer();
			private char[] chars;
			int spaceCounts = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				previousLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				spaceCounts = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						spaceCounts = spaceCounts + 1;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				currentLength = s.length();
				buffer.append(s.toString());
				// This toggles rather than sets. The setText in afterTextChanged re-enters this
				// watcher while shouldFormat is still true, so that nested pass turns it false and
				// does not format again, which prevents endless recursion.
				if (currentLength != previousLength && currentLength > 4
						&& shouldFormat == false) {
					shouldFormat = true;
				} else {
					shouldFormat = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (shouldFormat) {
					cursorPosition = cardNumberLocal.getSelectionEnd();
					// 去除空格
					for (int i = 0; i < buffer.length();) {
						if (buffer.charAt(i) == ' ') {
							buffer.deleteCharAt(i);
						} else {
							i++;
						}
					}
					// 重新添加规则之间的空格
					int blankNum = 0;
					// 在第4、9、14、19位字符位置添加空格
					for (int i = 0; i < buffer.length(); i++) {
						// Each insert lengthens buffer, so the loop continues: "123456789012"
						// becomes "1234 56789012", a space at 9 then gives "1234 5678 9012", and
						// the loop ends at length 14.
						if (i == 4 || i == 9 || i == 14 || i == 19) {
							buffer.insert(i, ' ');
							blankNum++;
						}
					}
					// The cursor moves right by the spaces gained: typing the fifth digit after
					// "1234" adds one space, so the cursor goes from 5 to 6.
					if (blankNum > spaceCounts) {
						cursorPosition = cursorPosition + blankNum - spaceCounts;
					}

					chars = new char[buffer.length()];
					// 将StringBuffer中的字符复制到char数组中
					buffer.getChars(0, buffer.length(), chars, 0);
					String str = buffer.toString();
					// Keeps the selection inside the new text; a position past the end falls back
					// to the end of the current text, and a negative one to 0.
					if (cursorPosition > str.length()) {
						cursorPosition = cardNumberLocal.getText().toString()
								.trim().length();
					} else if (cursorPosition < 0) {
						cursorPosition = 0;
					}
					cardNumberLocal.setText(str);
					Selection.setSelection(cardNumberLocal.getText(),
							cursorPosition);
					shouldFormat = false;
				}
			}

		});
		Intent intent = getIntent();
		accountName = intent.getStringExtra("bankDeposit");
		cardNumber = intent.getStringExtra("bankCardId");
		bankName = intent.getStringExtra("bankName");
		// An empty bank name shows a placeholder in the faded colour; on save the placeholder is
		// sent as an empty name.
		if (TextUtils.isEmpty(bankName)) {
			bankName = "请选择银行";
			bankNameTextView.setTextColor(getResources().getColor(
					R.color.font_clear));
		}
		bankNameTextView.setText(bankName);
		accountNameLocal.setText(accountName);
		accountNameLocal.setSelection(accountNameLocal.length());
		cardNumberLocal.setText(cardNumber);
		loadingDialog = new LoadingDialog(this);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		selectOrderLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BankCardActivity.this, BankNameActivity.class);
				startActivityForResult(intent, requestCodeBank);
			}
		});
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of these checks fires only when the value arrived non-empty in the intent
				// and its field is now blank, so a field that came in empty may be left blank.
				if (!TextUtils.isEmpty(bankName)
						&& "".equals(bankNameTextView.getText().toString()
								.trim())) {
					ToastUtils.show(BankCardActivity.this, "银行卡类型尚未填写",
							R.drawable.failure_icon);
				} else if (!TextUtils.isEmpty(accountName)
						&& "".equals(accountNameLocal.getText().toString()
								.trim())) {
					ToastUtils.show(BankCardActivity.this, "开户行名称尚未填写",
							R.drawable.failure_icon);
					return;
				} else if (!TextUtils.isEmpty(cardNumber)
						&& "".equals(cardNumberLocal.getText().toString()
								.trim())) {
					ToastUtils.show(BankCardActivity.this, "银行卡号尚未填写",
							R.drawable.failure_icon);
				} else {
					// The spaces added by the formatter are removed here and again for the
					// request, so they never reach isValidBankCard or the server.
					String cardValue = cardNumberLocal.getText().toString()
							.trim().replaceAll(" ", "");
					if (!TextUtils.isEmpty(cardValue)) {
						boolean isvalid = isValidBankCard(cardValue);
						if (!isvalid) {
							ToastUtils.show(BankCardActivity.this, "银行卡号填写不不正确",
									R.drawable.failure_icon);
						} else {
							loadingDialog.show();
							String accountname = accountNameLocal.getText()
									.toString().trim();
							String numberCard = cardNumberLocal.getText()
									.toString().trim().replace(" ", "");
							// This local shadows the bankName field; only the label text is sent.
							String bankName = bankNameTextView.getText()
									.toString().trim();
							if ("请选择银行".equals(bankName)) {
								bankName = "";
							}
							Map<String, String> params = new HashMap<String, String>();
							params.put("userTel", AppPrefs
									.getInstance()
									.getString("userTel",
											AppPrefs.getInstance().getString(
													"userTel", "")));
							params.put("userId", AppPrefs.getInstance()
									.getString("userId", ""));
							params.put("userName", null);
							params.put("userSex", null);
							params.put("bankName", bankName);
							params.put("bankDeposit", accountname);
							params.put("bankCardId", numberCard);
							params.put("suggestion", null);
							params.put("idcard1Path", null);
							params.put("idcard2Path", null);
							params.put("drivingCard1Path", null);
							params.put("drivingCard2Path", null);
							params.put("drivingLicense1Path", null);
							params.put("drivingLicense2Path", null);
							params.put("carsUserPath", null);
							params.put("carsPath", null);
							params.put("insurance1Path", null);
							Log.v("times", "requestJson="+requestJson);
							SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(
									ServerUrls.userUrl,
									new m.b_2() {
										@Override
										public void a() {

										}

										@Override
										public void a(Object response)
												throws Exception {
											String data = (String) response;
											try {
												JSONObject resultJSON = new JSONObject(
														data);
												int resCode = resultJSON
														.getJSONObject(
																"header")
														.getInt("resCode");
												// Only resCode 0 closes the screen; any other code
												// shows the ResultCode message and leaves the form
												// open for another try.
												if (resCode == 0) {
													ToastUtils
															.show(BankCardActivity.this,
																	"修改信息提交成功",
																	R.drawable.success_icon);
													loadingDialog.dismiss();
													finish();
												} else {
													ToastUtils.show(
															BankCardActivity.this,
															ResultCode
																	.getMessageByCode(resCode),
															R.drawable.failure_icon);
													loadingDialog.dismiss();
												}
											} catch (Exception e) {
												loadingDialog.dismiss();
												ToastUtils
														.show(BankCardActivity.this,
																"网络不畅，保存不成功,请稍候再试",
																R.drawable.failure_icon);
											}
										}

									}, new m.a_2() {
										@Override
										public void a(r networkError) {
											loadingDialog.dismiss();
											ToastUtils
													.show(BankCardActivity.this,
															"网络不畅，保存不成功,请稍候再试",
															R.drawable.failure_icon);
										}
									}) {
							};
							sessionAwareRequest.apiCode = "1004";
							sessionAwareRequest.replaceParams(params);
							MyApplication.getRequestQueue().a(
									sessionAwareRequest);
						}
					} else {
						ToastUtils.show(BankCardActivity.this, "银行卡号不能为空",
								R.drawable.failure_icon);
					}
				}
			}
		});
	}

	/**
	 * Needs a non-empty string, which the save handler guarantees. A single digit leaves an empty
	 * payload, which gets 'N', so the method returns false.
	 */
	public static boolean isValidBankCard(String cardNum) {
		// Everything except the last digit is the payload, and the last digit must equal the check
		// digit computed from it.
		String checkNumAndCode = cardNum.substring(0, cardNum.length() - 1);
		char checkCode = getBankCheckCode(checkNumAndCode);
		if (checkCode == 'N') {
			return false;
		} else {
			if (cardNum.charAt(cardNum.length() - 1) == checkCode) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns the Luhn check digit for a payload made only of digits, or 'N' for null, blank or
	 * any other input.
	 */
	static char getBankCheckCode(String nonCheckCodeCardId) {
		if (nonCheckCodeCardId == null
				|| nonCheckCodeCardId.trim().length() == 0
				|| !nonCheckCodeCardId.matches("\\d+")) {
			// 如果传的不是数据返回N
			return 'N';
		}
		char[] chs = nonCheckCodeCardId.trim().toCharArray();
		int luhnSum = 0;
		// j counts from the rightmost payload digit, so that digit and every second one to its
		// left are doubled; a doubled 8 gives 16, which becomes 1 + 6 = 7.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				k = k / 10 + k % 10;
			}
			luhnSum += k;
		}
		// Worked example: the payload "7992739871" sums to 67, so the check digit is 10 - 7 = 3. A
		// sum ending in 0 gives '0' rather than 10.
		return (luhnSum % 10 == 0) ? '0' : (char) ((10 - luhnSum % 10) + '0');
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only a non-null "bankname" replaces the label and switches it from the faded colour
			// to the normal one; the bankName field itself stays unchanged.
			if (data.getCharSequenceExtra("bankname") != null) {
				bankNameTextView.setText(data.getCharSequenceExtra("bankname"));
				bankNameTextView.setTextColor(getResources().getColor(
						R.color.font_base));
			}
		}
	}

}
