/*
 * Lets a driver choose qualification photos on four upload screens, then uploads them one at a
 * time and submits the returned server paths as one certification request. Each upload screen is
 * started for a result. onActivityResult then checks the base64 strings those screens leave in
 * PhonePrefs under the user's phone number and writes a marker per group into a SharedPreferences
 * file named by that same number. refreshButtonStates reads those markers to label the buttons. On
 * submit, up to seven uploads are queued; each success stores its returned path in the
 * "path_upload" PhonePrefs and sets one uploadedFlags slot, and the reply that completes all seven
 * sends the final request.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.net.http.HttpListeners;
import com.net.http.NetworkError;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2Image;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.DialogUtils;
import com.galdarix.rrs.driver.utils.ImageUtil;
import com.galdarix.rrs.driver.utils.PhonePrefs;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 资质认证页面控制类
 * <p>
 * <p>
 * <p>
 * 
 */
public class IdentifyPageActivity extends BaseActivity {

	/**
	 * 上传身份证
	 */
	public static final String UPDATE_AUTH_AA_1002 = "1A";

	/**
	 * 上传身份证反面
	 */
	public static final String UPDATE_AUTH_AB_1002 = "1B";

	/**
	 * 上传驾驶证主页
	 */
	public static final String UPDATE_AUTH_BB_1002 = "2A";

	/**
	 * 上传驾驶证副页
	 */
	public static final String UPDATE_AUTH_BC_1002 = "3A";

	/**
	 * 上传行驶证
	 */
	public static final String UPDATE_AUTH_E_1002 = "5A";

	/**
	 * 上传交强险或商业险
	 */
	public static final String UPDATE_AUTH_CG_1002 = "6A";

	/**
	 * 上传车辆所有人
	 */
	public static final String UPDATE_AUTH_CH_1002 = "7A";

	/**
	 * 身份证按钮
	 */
	private Button identifyCardButton;
	/**
	 * 驾驶证按钮
	 */
	private Button driverLicenseButton;
	/**
	 * 交强险或商业险照片按钮
	 */
	private Button insuranceButton;
	/**
	 * 车辆照片按钮
	 */
	private Button carPhotoButton;
	/**
	 * 提交按钮
	 */
	private Button submitButton;
	/**
	 * 提交标志
	 */
	private boolean submitted = false;
	/**
	 * 审核标志
	 */
	private int auditState;

	/**
	 * 请求地址
	 */
	private final String appUrl = ServerUrls.userUrl;
	/**
	 * 请求上传参数
	 */
	private Map<String, String> uploadParams;
	/**
	 * 用户电话
	 */
	String userTel = AppPrefs.getInstance().getString("userTel", "");
	/**
	 * 上传时的加载对话框
	 */
	private LoadingDialog loadingDialog;
	/**
	 * SharedPreferences用于保存控件上次的状态
	 */
	private SharedPreferences preferences;

	/**
	 * 上传文件标志数组
	 */
	private boolean[] uploadedFlags = { false, false, false, false, false, false, false };

	/**
	 * 初始化布局
	 * 
	 * @return int
	 */
	@Override
	public final int getLayoutId() {
		return R.layout.activity_identify_page;
	}

	/**
	 * 初始化标题
	 * 
	 * @return String
	 */
	@Override
	public final String getTitleText() {
		return this.getString(R.string.title_identify_page);
	}

	/**
	 * 初始化控件
	 * 
	 */
	@Override
	public final void initViews() {
		// uploadParams is created here and refilled by the final-request step in uploadFile, so it
		// must exist before any upload reply arrives.
		uploadParams = new HashMap<String, String>();
		identifyCardButton = (Button) findViewById(R.id.btn_identify_card);
		driverLicenseButton = (Button) findViewById(R.id.btn_driver_license);
		insuranceButton = (Button) findViewById(R.id.btn_traffic_insurance);
		carPhotoButton = (Button) findViewById(R.id.btn_car_photo);
		submitButton = (Button) findViewById(R.id.btn_submit);
		// The marker file is named by the phone number read when the activity was built, so each
		// user keeps separate button markers.
		preferences = getApplicationContext().getSharedPreferences(userTel, Context.MODE_PRIVATE);
		loadingDialog = new LoadingDialog(this);
	}

	/**
	 * 初始化数据
	 * 
	 */
	@Override
	public final void initData() {
		// nothing here
	}

	/**
	 * 更新按钮状态
	 * 
	 * @Title: refreshButtonStates
	 */
	@Override
	public final void refreshButtonStates() {
		// With no stored audit state the default 2 is used, which takes the first branch and shows
		// each button's selection state; any value other than 0, 1 or 2 leaves every button and
		// submit as they are.
		auditState = PhonePrefs.getInstance(userTel).getInt("audit_state", 2);

		if (auditState == 2) {
			String idState = preferences.getString("idState", "");
			// "2001" is written by onActivityResult only once both ID card images exist; any other
			// stored value, including none, shows the plain choose label.
			if ("2001".equals(idState)) {
				identifyCardButton.setText("已选择");
			} else {
				identifyCardButton.setText("选择");
			}

			// Same rule with marker "2002", written when both driving images are present; the two
			// blocks below use "2003" and "2004" the same way.
			String driveState = preferences.getString("driveState", "");
			if ("2002".equals(driveState)) {
				driverLicenseButton.setText("已选择");
			} else {
				driverLicenseButton.setText("选择");
			}
			String insuranceState = preferences.getString("insuranceState", "");
			if ("2003".equals(insuranceState)) {
				insuranceButton.setText("已选择");
			} else {
				insuranceButton.setText("选择");
			}
			String carState = preferences.getString("carState", "");
			if ("2004".equals(carState)) {
				carPhotoButton.setText("已选择");
			} else {
				carPhotoButton.setText("选择");
			}
		} else if (auditState == 1 || auditState == 0) {
			// States 1 and 0 turn every button into a view action; the upload screens receive the
			// state through the authStatus extra set in onClick.
			identifyCardButton.setText("查看");
			driverLicenseButton.setText("查看");
			insuranceButton.setText("查看");
			carPhotoButton.setText("查看");

			if (auditState == 1) {
				// State 1 hides submit entirely, while state 0 keeps it visible but disabled, with
				// the in-review text on an orange-light background.
				submitButton.setVisibility(View.GONE);
			} else {
				submitButton.setText("审核中");
				submitButton.setBackgroundColor(this.getResources().getColor(R.color.orange_light));
				submitButton.setEnabled(false);
			}
		}
	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 *            被点击的控件
	 * @param viewId
	 *            被点击控件的id
	 */
	@Override
	public void onClick(View view, int viewId) {
		// The audit state is re-read on every click so the upload pages see the latest value. If
		// none is stored, it falls back to the value read in refreshButtonStates.
		int authStatus = PhonePrefs.getInstance(userTel).getInt("audit_state", auditState);
		Intent intent;
		// Each group opens its own upload screen under a distinct request code from 1001 to 1004,
		// which onActivityResult uses to know which stored images to check; all four pass the same
		// type extra.
		switch (viewId) {
		case R.id.btn_identify_card:
			intent = new Intent(MyApplication.getAppContext(), UploadIdentifyCardActivity.class);
			intent.putExtra("authStatus", authStatus);
			intent.putExtra("type", "2001");
			startActivityForResult(intent, 1001);
			break;
		case R.id.btn_driver_license:
			intent = new Intent(MyApplication.getAppContext(), UploadDrivingLicenseActivity.class);
			intent.putExtra("authStatus", authStatus);
			intent.putExtra("type", "2001");
			startActivityForResult(intent, 1002);
			break;
		case R.id.btn_car_photo:
			intent = new Intent(MyApplication.getAppContext(), UploadCarPhotoActivity.class);
			intent.putExtra("authStatus", authStatus);
			intent.putExtra("type", "2001");
			startActivityForResult(intent, 1004);
			break;
		case R.id.btn_traffic_insurance:
			intent = new Intent(MyApplication.getAppContext(), UploadInsuranceActivity.class);
			intent.putExtra("authStatus", authStatus);
			intent.putExtra("type", "2001");
			startActivityForResult(intent, 1003);
			break;
		case R.id.btn_submit:
			PhonePrefs phonePrefs = PhonePrefs.getInstance(userTel);
			// Only these five images are required; the insurance image and the car-owner image are
			// optional and are handled inside the upload loop.
			String[] idStrings = new String[] { "idCard1String", "idCard2String", "drivingLicenseString", "drivingCardString", "carsString" };
			// isEmpty counts missing required images. For example, with only both ID card images
			// chosen it is 3, which shows the continue prompt; 0 starts the uploads; 5 does
			// nothing at all.
			int isEmpty = 0;
			for (int i = 0; i < 5; i++) {
				if ("".equals(phonePrefs.getString(idStrings[i], ""))) {
					isEmpty++;
				}
			}

			// 判断是否有未填完的资料
			if (isEmpty > 0 && isEmpty < 5) {
				DialogUtils.showConfirmDialog(this, "继续提交", "5个必填证件未提交完全,请继续提交");
				// The listener goes into a static field on DialogUtils, so confirming simply
				// closes the one-button dialog.
				DialogUtils.confirmListener = new DialogUtils.DialogConfirmListener() {

					@Override
					public void onConfirm() {
						DialogUtils.oneButtonDialog.dismiss();
					}

				};
			}

			if (isEmpty == 0) {
				// The loop index is also the uploadedFlags slot and fixes the key each returned
				// path is saved under. Slots 5 and 6 are set directly when their optional image is
				// empty, so the all-seven check can still pass without those requests.
				for (int i = 0; i < 7; i++)
				{
					switch (i) {
					case 0:
						uploadFile(UPDATE_AUTH_AA_1002, ImageUtil.generateFileName(), PhonePrefs.getInstance(userTel).getString("idCard1String", ""), "1002", "idCard1Path", 0);
						break;
					case 1:
						uploadFile(UPDATE_AUTH_AB_1002, ImageUtil.generateFileName(), PhonePrefs.getInstance(userTel).getString("idCard2String", ""), "1002", "idCard2Path", 1);
						break;
					case 2:
						uploadFile(UPDATE_AUTH_BB_1002, ImageUtil.generateFileName(), PhonePrefs.getInstance(userTel).getString("drivingLicenseString", ""), "1002", "drivingLicensePath", 2);
						break;
					case 3:
						uploadFile(UPDATE_AUTH_BC_1002, ImageUtil.generateFileName(), PhonePrefs.getInstance(userTel).getString("drivingCardString", ""), "1002", "drivingCardPath", 3);
						break;
					case 4:
						uploadFile(UPDATE_AUTH_E_1002, ImageUtil.generateFileName(), PhonePrefs.getInstance(userTel).getString("carsString", ""), "1002", "carsPath", 4);
						break;
					case 5:
						if (!"".equals(PhonePrefs.getInstance(userTel).getString("insurance1String", ""))) {
							uploadFile(UPDATE_AUTH_CG_1002, ImageUtil.generateFileName(), PhonePrefs.getInstance(userTel).getString("insurance1String", ""), "1002", "insurance1Path", 5);
						} else {
							uploadedFlags[5] = true;
						}
						break;
					case 6:
						if (!"".equals(PhonePrefs.getInstance(userTel).getString("carsUserString", ""))) {
							uploadFile(UPDATE_AUTH_CH_1002, ImageUtil.generateFileName(), PhonePrefs.getInstance(userTel).getString("carsUserString", ""), "1002", "carsUserPath", 6);
						} else {
							uploadedFlags[6] = true;
						}
						break;
					}
					try {
						// Each iteration only queues a request, so replies can come back in any
						// order; the completion check tests all seven slots and does not depend on
						// that order.
						Thread.sleep(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The dialog is shown once all requests are queued. Any failed upload or final
				// request dismisses it, and an accepted final request switches it to the success
				// view.
				loadingDialog.setMessage("正在上传");
				loadingDialog.show();
			}
			break;
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param fileType
	 * @param fileName
	 * @param fileContent
	 * @param version
	 * @param path
	 *            保存返回路径的键
	 * @param index
	 *            上传文件标志数组中的位置
	 */
	private void uploadFile(final String fileType, final String fileName, String fileContent, final String version, final String path, final int index) {
		// userId、carsId、fileType（文件类型）、fileName（文件名称）、fileContent（文件内容base64）
		Map<String, String> paramMap = new HashMap<String, String>();
		// carsId falls back to null rather than the empty string when none is stored.
		paramMap.put("userId", AppPrefs.getInstance().getString("userId", ""));
		paramMap.put("carsId", PhonePrefs.getInstance(userTel).getString("carsId", null));
		paramMap.put("fileType", fileType);
		paramMap.put("fileName", fileName);
		paramMap.put("fileContent", fileContent);

		// The callbacks capture path and index, so each reply fills its own key and slot.
		SessionAwareRequest getAuthListRequest = new SessionAwareRequest(appUrl, new HttpListeners.Listener() {

			@Override
			public void onComplete() {

			}

			@Override
			public void onResponse(Object data) throws Exception {
				String response = (String) data;
				Log.v("----response----", "response=" + response);

				// 解析json
				Json2Image json2Image = JSON.parseObject(response, Json2Image.class);
				// The reply is parsed into Json2Image; only a result code of 0 counts as a stored
				// file.
				int resultCode = json2Image.getHeader().getResCode();

				if (resultCode == 0) {
					// 把返回路径放入preferece
					PhonePrefs.getInstance("path_upload").putString(path, json2Image.getBody().getFilePath());
					uploadedFlags[index] = true;

					// Only the reply that completes the set sends the final request. With neither
					// optional image chosen, slots 5 and 6 are already true, so this fires after
					// the fifth required upload succeeds.
					if (uploadedFlags[0] && uploadedFlags[1] && uploadedFlags[2] && uploadedFlags[3] && uploadedFlags[4] && uploadedFlags[5] && uploadedFlags[6]) {
						uploadParams.clear();
						uploadParams.put("userId", AppPrefs.getInstance().getString("userId", ""));
						uploadParams.put("userTel", AppPrefs.getInstance().getString("userTel", ""));
						uploadParams.put("userName", "");
						uploadParams.put("userSex", "");
						uploadParams.put("bankName", "");
						uploadParams.put("bankDeposit", "");
						uploadParams.put("bankCardId", "");
						uploadParams.put("suggestion", "");
						// Form keys differ from stored keys in places: drivingCardPath is sent as
						// drivingCard1Path and drivingLicensePath as drivingLicense1Path. An
						// optional path absent from path_upload goes out as an empty string.
						uploadParams.put("idcard1Path", PhonePrefs.getInstance("path_upload").getString("idCard1Path", ""));
						uploadParams.put("idcard2Path", PhonePrefs.getInstance("path_upload").getString("idCard2Path", ""));
						uploadParams.put("drivingCard1Path", PhonePrefs.getInstance("path_upload").getString("drivingCardPath", ""));
						uploadParams.put("drivingCard2Path", "");
						uploadParams.put("drivingLicense1Path", PhonePrefs.getInstance("path_upload").getString("drivingLicensePath", ""));
						uploadParams.put("drivingLicense2Path", "");
						uploadParams.put("carsUserPath", PhonePrefs.getInstance("path_upload").getString("carsUserPath", ""));
						uploadParams.put("carsPath", PhonePrefs.getInstance("path_upload").getString("carsPath", ""));
						uploadParams.put("insurance1Path", PhonePrefs.getInstance("path_upload").getString("insurance1Path", ""));
						uploadParams.put("userHeadUrl", "");
						SessionAwareRequest getAuthListRequest = new SessionAwareRequest(appUrl, new HttpListeners.Listener() {
							@Override
							public void onComplete() {

							}

							@Override
							public void onResponse(Object data) throws Exception {
								String response = (String) data;
								Log.v("----response----", "response=" + response);
								// Success is shown and the chosen images are cleared only once the
								// server accepts this final request; otherwise they stay for
								// another try.
								int resCode = JSON.parseObject(response).getJSONObject("header").getIntValue("resCode");
								if (resCode != 0) {
									loadingDialog.dismiss();
									ToastUtils.show(IdentifyPageActivity.this, ResultCode.getMessageByCode(resCode), R.drawable.failure_icon);
									return;
								}
								loadingDialog.showSuccess("成功提交");
								submitted = true;
								// 清空activity中控件上次保存的状态
								PhonePrefs.getInstance(userTel).putString("idCard1String", "");
								PhonePrefs.getInstance(userTel).putString("idCard2String", "");
								PhonePrefs.getInstance(userTel).putString("drivingLicenseString", "");
								PhonePrefs.getInstance(userTel).putString("drivingCardString", "");
								PhonePrefs.getInstance(userTel).putString("insurance1String", "");
								PhonePrefs.getInstance(userTel).putString("carsUserString", "");
								PhonePrefs.getInstance(userTel).putString("carsString", "");
								preferences.edit().putString("idState", "").commit();
								preferences.edit().putString("driveState", "").commit();
								preferences.edit().putString("carState", "").commit();
								preferences.edit().putString("insuranceState", "").commit();
								PhonePrefs.getInstance("path_upload").getEditor().clear().commit();
								// 清空上传路径
								finish();
							}

						}, new HttpListeners.ErrorListener() {
							@Override
							public void onErrorResponse(NetworkError error) {
								Log.v("times", "error=" + error);
								loadingDialog.dismiss();
								ToastUtils.show(IdentifyPageActivity.this, "网络不畅，提交不成功,请稍候再试", R.drawable.failure_icon);
							}
						}) {
						};
						// 提交认证信息
						getAuthListRequest.version = "1004";
						// The final request uses version "1004", not the per-file version used for
						// the uploads.
						getAuthListRequest.replaceParams(uploadParams);
						MyApplication.getRequestQueue().add(getAuthListRequest);
					}

				} else {
					// A rejected upload closes the dialog and shows the server's message. Its slot
					// stays false, so this round sends no final request.
					loadingDialog.dismiss();
					ToastUtils.show(IdentifyPageActivity.this, ResultCode.getMessageByCode(json2Image.getHeader().getResCode()), R.drawable.failure_icon);
				}
			}

		}, new HttpListeners.ErrorListener() {
			@Override
			public void onErrorResponse(NetworkError error) {
				Log.v("times", "error=" + error);
				loadingDialog.dismiss();
				ToastUtils.show(IdentifyPageActivity.this, "网络不畅，提交不成功,请稍候再试", R.drawable.failure_icon);
			}
		}) {
		};
		// Each upload uses the version its caller passes; onClick always passes "1002".
		getAuthListRequest.version = version;
		getAuthListRequest.replaceParams(paramMap);
		MyApplication.getRequestQueue().add(getAuthListRequest);
	}

	/**
	 * 根据选择结果更新按钮状态并保存
	 * 
	 * @Title: onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The upload screens store their images in PhonePrefs, so this reads them back rather than
		// using resultCode or data. A marker is written only when every image of that group is
		// present, and nothing here clears one.
		switch (requestCode) {
		case 1001:
			if (!"".equals(PhonePrefs.getInstance(userTel).getString("idCard1String", "")) && !"".equals(PhonePrefs.getInstance(userTel).getString("idCard2String", ""))) {
				identifyCardButton.setText("已选择");
				preferences.edit().putString("idState", "2001").commit();
			}
			break;
		case 1002:
			if (!"".equals(PhonePrefs.getInstance(userTel).getString("drivingLicenseString", "")) && !"".equals(PhonePrefs.getInstance(userTel).getString("drivingCardString", ""))) {
				driverLicenseButton.setText("已选择");
				preferences.edit().putString("driveState", "2002").commit();
			}
			break;
		case 1003:
			if (!"".equals(PhonePrefs.getInstance(userTel).getString("insurance1String", ""))) {
				insuranceButton.setText("已选择");
				preferences.edit().putString("insuranceState", "2003").commit();
			}
			break;
		case 1004:
			// Group 1004 needs both the car image and the car-owner image before it is marked
			// chosen, even though the car-owner image is optional at submit.
			if (!"".equals(PhonePrefs.getInstance(userTel).getString("carsString", "")) && !"".equals(PhonePrefs.getInstance(userTel).getString("carsUserString", ""))) {
				carPhotoButton.setText("已选择");
				preferences.edit().putString("carState", "2004").commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 摧毁activity
	 * 
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only after an accepted final submit are the image strings cleared again here; the
		// markers and paths were already cleared in the final response handler.
		if (submitted) {
			PhonePrefs.getInstance(userTel).putString("idCard1String", "");
			PhonePrefs.getInstance(userTel).putString("idCard2String", "");
			PhonePrefs.getInstance(userTel).putString("drivingLicenseString", "");
			PhonePrefs.getInstance(userTel).putString("drivingCardString", "");
			PhonePrefs.getInstance(userTel).putString("insurance1String", "");
			PhonePrefs.getInstance(userTel).putString("carsUserString", "");
			PhonePrefs.getInstance(userTel).putString("carsString", "");
		}
	}
}
