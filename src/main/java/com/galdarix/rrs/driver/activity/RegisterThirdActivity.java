/*
 * Third and last step of driver registration: four buttons open photo-upload screens, the screen
 * tracks which photo sets are saved, and it submits the registration. Text fields from earlier
 * steps are read from a SharedPreferences file named after the stored phone number, and photo data
 * is read from PhonePrefs under the same name. onActivityResult checks PhonePrefs for the images
 * and records a state code in prefs, and refreshButtonStates reads those codes to relabel the
 * buttons. On submit, onClick counts the missing required images and sets requestMode. Then
 * prepareParams fills the shared params map and uploadType, and submitRegister sends them; on
 * success it clears the saved data and opens MainActivity.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2NewUser;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.DialogUtils;
import com.galdarix.rrs.driver.utils.ImageUtil;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.utils.PhonePrefs;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @Description 注册第3步
 */
public class RegisterThirdActivity extends BaseActivity {
	/** 身份证照片选择按钮 */
	private Button identifyCardButton;
	/** 驾驶证照片选择按钮 */
	private Button driverLicenseButton;
	/** 交强险照片选择按钮 */
	private Button trafficInsuranceButton;
	/** 车辆照片选择按钮 */
	private Button carPhotoButton;
	/** 用于保存SharePreferences数据 */
	private SharedPreferences prefs;

	/** 存储SharePreferences的文件名，取自已保存的手机号 */
	String prefsName = AppPrefs.getInstance().getString("userTel", "");

	/** 从SharePreferences获取的手机号码 */
	private String userTelPref;
	/** 注册请求返回的数据 */
	private Json2NewUser registerResult;
	/** 加载动画 */
	LoadingDialog loadingDialog;

	/** 业务请求参数 */
	private Map<String, Object> params = new HashMap<String, Object>();
	/** 用户手机号码 */
	private String userTel;
	/** 用户名 */
	private String userName;
	/** 用户性别 */
	private String userSex;
	/** 司机邀请码 */
	private String inviteCode;
	/** 车牌号 */
	private String carsNumber;
	/** 车品牌 */
	private String carsTypeId;
	/** 车结构 */
	private String carsStructure;

	/**
	 * @Description 设置标题名称
	 * @return 标题R.string.title_register_third
	 */
	@Override
	public final String getTitleText() {
		return getString(R.string.title_register_third);
	}

	/**
	 * @Description 加载布局
	 * @return int 布局R.layout.activity_register_third
	 */
	@Override
	public final int getLayoutId() {
		return R.layout.activity_register_third;
	}

	/**
	 * @Description 初始化控件
	 */
	@Override
	public final void initViews() {
		loadingDialog = new LoadingDialog(this);
		identifyCardButton = (Button) findViewById(R.id.btn_identify_card);
		driverLicenseButton = (Button) findViewById(R.id.btn_driver_license);
		trafficInsuranceButton = (Button) findViewById(R.id.btn_traffic_insurance);
		carPhotoButton = (Button) findViewById(R.id.btn_car_photo);
		prefs = getApplicationContext().getSharedPreferences(prefsName, MODE_PRIVATE);
		// userTelPref is null, not empty, when the prefs file has no userTel key; prepareParams
		// later copies this value into AppPrefs as it is.
		userTelPref = prefs.getString("userTel", null);
		// Placeholder only; submitRegister replaces it with the parsed server response before
		// reading it.
		registerResult = new Json2NewUser();
	}

	/**
	 * Nothing is loaded here; every value the submission needs is read from preferences at submit
	 * time.
	 */
	@Override
	public final void initData() {
	}

	/**
	 * @Description 刷新按钮状态，在各个图片选择页面点击返回将选择按钮的状态刷新
	 */
	@Override
	public final void refreshButtonStates() {
		// Each label follows a state code that onActivityResult writes into prefs only after it
		// finds the matching images. For example, idState equal to "1001" gives the identity-card
		// button the text set inside the if, and any other or missing value gives the text in the
		// else. A successful registration clears prefs, so all four codes are lost then.
		if ("1001".equals(prefs.getString("idState", ""))) {
			identifyCardButton.setText("\u5df2\u9009\u62e9");
		} else {
			identifyCardButton.setText("\u9009\u62e9");
		}

		if ("1002".equals(prefs.getString("driveState", ""))) {
			driverLicenseButton.setText("\u5df2\u9009\u62e9");
		} else {
			driverLicenseButton.setText("\u9009\u62e9");
		}

		if ("1003".equals(prefs.getString("insuranceState", ""))) {
			trafficInsuranceButton.setText("\u5df2\u9009\u62e9");
		} else {
			trafficInsuranceButton.setText("\u9009\u62e9");
		}

		if ("1004".equals(prefs.getString("carState", ""))) {
			carPhotoButton.setText("\u5df2\u9009\u62e9");
		} else {
			carPhotoButton.setText("\u9009\u62e9");
		}
	}

	/**
	 * @Description 选择图片按钮的点击事件
	 * @param view
	 *            对应的控件
	 * @param id
	 *            控件id
	 */
	@Override
	public void onClick(View view, int id) {
		// The request codes 1001 to 1004 passed to startActivityForResult are the cases
		// onActivityResult switches on, so a code changed here must be changed there too.
		switch (id) {
			// 身份证照片上传
			case R.id.btn_identify_card:
				// All four upload screens get the same type extra "1001"; only the request code
				// tells onActivityResult which button was used.
				Intent identifyCardIntent = new Intent(MyApplication.getAppContext(), UploadIdentifyCardActivity.class);
				identifyCardIntent.putExtra("type", "1001");
				startActivityForResult(identifyCardIntent, 1001);
				break;
			// 驾驶证照片上传
			case R.id.btn_driver_license:
				Intent driverLicenseIntent = new Intent(MyApplication.getAppContext(), UploadDrivingLicenseActivity.class);
				driverLicenseIntent.putExtra("type", "1001");
				startActivityForResult(driverLicenseIntent, 1002);
				break;
			// 车辆照片上传
			case R.id.btn_car_photo:
				Intent carPhotoIntent = new Intent(MyApplication.getAppContext(), UploadCarPhotoActivity.class);
				carPhotoIntent.putExtra("type", "1001");
				startActivityForResult(carPhotoIntent, 1004);
				break;
			// 交强险照片上传
			case R.id.btn_traffic_insurance:
				Intent insuranceIntent = new Intent(MyApplication.getAppContext(), UploadInsuranceActivity.class);
				insuranceIntent.putExtra("type", "1001");
				startActivityForResult(insuranceIntent, 1003);
				break;
			// 注册提交
			case R.id.btn_register:
				// Without a network only a toast is shown; nothing is read or sent.
				if (!NetGeoUtils.isNetworkAvailable(RegisterThirdActivity.this)) {
					ToastUtils.show(RegisterThirdActivity.this, getResources().getString(R.string.error_network_hint),
							R.drawable.failure_icon);
				} else {
					// 统计尚未保存的必填证件图片
					PhonePrefs phonePrefs = PhonePrefs.getInstance(prefsName);
					// Only these five image keys are counted; a key counts as missing when its
					// stored value equals the empty default.
					String[] prelist = {"idCard1String", "idCard2String", "drivingLicenseString", "drivingCardString", "carsString"};
					int k = 0;
					for (String key : prelist) {
						if ("".equals(phonePrefs.getString(key, ""))) {
							k++;
						}
					}
					// k ranges from 0 to 5 because five keys are checked, so any missing image
					// takes this branch. A two-button dialog is shown and nothing is sent until a
					// button is pressed. The listener goes into the static
					// DialogUtils.dialogListener after the dialog is shown and must be in place
					// before the user taps.
					if (k > 0 && k <= 5) {
						DialogUtils.showStyleTwoDialog(this, "\u73b0\u5728\u63d0\u4ea4", "\u4e0b\u6b21\u518d\u8bf4",
								"\u4f60\u7684\u5fc5\u586b\u8bc1\u4ef6\u5c1a\u672a\u63d0\u4ea4\u6216\u672a\u63d0\u4ea4\u5b8c\u5168", false);
						DialogUtils.dialogListener = new DialogUtils.DialogActionListener() {
							@Override
							public void onPositive() {
								// This button only closes the dialog, leaving the user on this
								// screen to add images.
								DialogUtils.styleTwoDialog.dismiss();
							}

							@Override
							public void onNegative() {
								DialogUtils.styleTwoDialog.dismiss();
								loadingDialog.setMessage("\u6b63\u5728\u6ce8\u518c");
								loadingDialog.show();
								// "Submit now" is the left button (onNegative); mode 1 sends an
								// empty photo list rather than the partial images.
								requestMode = 1;
								// requestMode must be set before prepareParams, which chooses the
								// photo list and uploadType from it; prepareParams must run before
								// submitRegister.
								prepareParams();
								submitRegister();
							}
						};
					}
					// When all five counted images are present, the form is sent at once in mode 2
					// with the photo data.
					if (k == 0) {
						// 提交用户注册信息
						loadingDialog.setMessage("\u6b63\u5728\u6ce8\u518c");
						loadingDialog.show();
						requestMode = 2;
						prepareParams();
						submitRegister();
					}
				}
				break;
		}
	}

    /**
     * Tells prepareParams how to build the photo list: 1 gives an empty list and 2 gives seven
     * entries. The initial -1 adds no photolist and leaves uploadType unset.
     */
    int requestMode = -1;
    /**
     * Set only by prepareParams; submitRegister copies it into the request's requestType.
     */
    String uploadType;
	/** 封装参数 */
	final void prepareParams() {
		// Every text field is read again on each call. userSex falls back to "1" when absent, and
		// the other fields fall back to empty strings.
		userTel = prefs.getString("userTel", ""); // 用户的手机号
		AppPrefs.getInstance().putString("userTel", userTelPref);
		inviteCode = prefs.getString("inviteCode", ""); // 司机邀请码
		userName = prefs.getString("userName", ""); // 用户名
		userSex = prefs.getString("userSex", "1"); // 用户的性别
		carsNumber = prefs.getString("carsNumber", ""); // 车牌号
		carsTypeId = prefs.getString("carsTypeId", ""); // 车品牌
		carsStructure = prefs.getString("carsStructure", ""); // 车结构

		// 添加注册信息
		params.put("userTel", userTel);
		params.put("userName", userName);
		params.put("userSex", userSex);
		params.put("carsNumber", carsNumber);
		params.put("carsTypeId", carsTypeId);
		params.put("invitationCode", inviteCode);
		params.put("carsStructure", carsStructure);
		// params is a field reused across submissions: put overwrites each key, and either mode
		// replaces photolist with a new list.
		if(requestMode == 1) {
			List<HashMap<String, Object>> photolist = new ArrayList<HashMap<String, Object>>();
			params.put("photolist", photolist);
			uploadType = "1001";
		} else if(requestMode == 2) {
			// 添加照片字符串
			List<HashMap<String, Object>> photolist = new ArrayList<HashMap<String, Object>>();

			// Each entry pairs a photoType code with a fileType number and a stored image string,
			// and gets its own generated fileName. The seven entries read idCard1String,
			// idCard2String, drivingLicenseString, drivingCardString, carsString, insurance1String
			// and carsUserString. onClick does not check the last two, so they can be sent as
			// empty strings.
			HashMap<String, Object> idCardFrontPhoto = new HashMap<String, Object>();
			idCardFrontPhoto.put("photoType", "1A");
			idCardFrontPhoto.put("fileName", ImageUtil.generateFileName());
			idCardFrontPhoto.put("fileType", "1");
			idCardFrontPhoto.put("fileContent", PhonePrefs.getInstance(prefsName).getString("idCard1String", ""));
			photolist.add(idCardFrontPhoto);

			HashMap<String, Object> idCardBackPhoto = new HashMap<String, Object>();
			idCardBackPhoto.put("photoType", "1B");
			idCardBackPhoto.put("fileName", ImageUtil.generateFileName());
			idCardBackPhoto.put("fileType", "2");
			idCardBackPhoto.put("fileContent", PhonePrefs.getInstance(prefsName).getString("idCard2String", ""));
			photolist.add(idCardBackPhoto);

			HashMap<String, Object> drivingLicensePhoto = new HashMap<String, Object>();
			drivingLicensePhoto.put("photoType", "2A");
			drivingLicensePhoto.put("fileName", ImageUtil.generateFileName());
			drivingLicensePhoto.put("fileType", "3");
			drivingLicensePhoto.put("fileContent", PhonePrefs.getInstance(prefsName).getString("drivingLicenseString", ""));
			photolist.add(drivingLicensePhoto);

			HashMap<String, Object> drivingCardPhoto = new HashMap<String, Object>();
			drivingCardPhoto.put("photoType", "3A");
			drivingCardPhoto.put("fileName", ImageUtil.generateFileName());
			drivingCardPhoto.put("fileType", "4");
			drivingCardPhoto.put("fileContent", PhonePrefs.getInstance(prefsName).getString("drivingCardString", ""));
			photolist.add(drivingCardPhoto);

			HashMap<String, Object> carPhoto = new HashMap<String, Object>();
			carPhoto.put("photoType", "5A");
			carPhoto.put("fileName", ImageUtil.generateFileName());
			carPhoto.put("fileType", "5");
			carPhoto.put("fileContent", PhonePrefs.getInstance(prefsName).getString("carsString", ""));
			photolist.add(carPhoto);

			HashMap<String, Object> insurancePhoto = new HashMap<String, Object>();
			insurancePhoto.put("photoType", "6A");
			insurancePhoto.put("fileName", ImageUtil.generateFileName());
			insurancePhoto.put("fileType", "6");
			insurancePhoto.put("fileContent", PhonePrefs.getInstance(prefsName).getString("insurance1String", ""));
			photolist.add(insurancePhoto);

			HashMap<String, Object> carUserPhoto = new HashMap<String, Object>();
			carUserPhoto.put("photoType", "7A");
			carUserPhoto.put("fileName", ImageUtil.generateFileName());
			carUserPhoto.put("fileType", "7");
			carUserPhoto.put("fileContent", PhonePrefs.getInstance(prefsName).getString("carsUserString", ""));
			photolist.add(carUserPhoto);

			params.put("photolist", photolist);
			uploadType = "1001";
		}
	}

	/** 提交注册 */
	final void submitRegister() {
		 // The success listener receives the raw response string, which fastjson parses into
		 // Json2NewUser; header.resCode then selects the outcome.
		 SessionAwareRequest request = new SessionAwareRequest(ServerUrls.userUrl, new m.b_2() {
			@Override
			public void a(Object response) throws Exception {
				String call = (String) response;
				LogUtils.log("\u6ce8\u518c\u54cd\u5e94\u7ed3\u679c", call.toString());
				registerResult = JSON.parseObject(call, Json2NewUser.class);

				// On code 0 the whole prefs file is cleared, including state codes and text
				// fields. Then the returned userId and carsId go into PhonePrefs, and userId, the
				// phone number and two flags go into AppPrefs.
				if (registerResult.getHeader().getResCode() == 0) {
					prefs.edit().clear().commit();
					// 保存userId和carsId
					PhonePrefs.getInstance(prefsName).putString("userId", registerResult.getBody().getUserId());
					PhonePrefs.getInstance(prefsName).putString("carsId", registerResult.getBody().getCarsId());
					AppPrefs.getInstance().putString("userId", registerResult.getBody().getUserId());
					AppPrefs.getInstance().putString("userTel", prefsName);
					AppPrefs.getInstance().putBoolean("userIsIdentify", true);
					AppPrefs.getInstance().putBoolean("firstRegist", true);
					String[] prelist = {"idCard1String", "idCard2String", "drivingLicenseString", "drivingCardString", "insurance1String", "carsUserString", "carsString"};

					/* 以下代码用于清除SharePreferences中图片的数据 */
					PhonePrefs.getInstance(prefsName).putString("idCard1String", "");
					PhonePrefs.getInstance(prefsName).putString("idCard2String", "");
					PhonePrefs.getInstance(prefsName).putString("drivingLicenseString", "");
					PhonePrefs.getInstance(prefsName).putString("drivingCardString", "");
					PhonePrefs.getInstance(prefsName).putString("insurance1String", "");
					PhonePrefs.getInstance(prefsName).putString("carsUserString", "");
					PhonePrefs.getInstance(prefsName).putString("carsString", "");

					// 注册成功
					Intent intent = new Intent(RegisterThirdActivity.this, MainActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP drops the activities above an existing MainActivity
					// in the task, and finish removes this screen so Back does not return here.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else if (registerResult.getHeader().getResCode() == 100905) {
					loadingDialog.showError("\u9a8c\u8bc1\u7801\u8d85\u65f6");
				}else if (registerResult.getHeader().getResCode() == 600001) {
					loadingDialog.showError("\u8f66\u724c\u53f7\u5df2\u6ce8\u518c");
				} else {
					// 注册失败
					loadingDialog.dismiss();
					ToastUtils.show(RegisterThirdActivity.this,
							ResultCode.getMessageByCode(registerResult.getHeader().getResCode()),
							R.drawable.failure_icon);
				}
			}

			@Override
			public void a() {

			}
		}, new m.a_2() {
			@Override
			public void a(r error) {
				// On a transport failure the dialog closes and a toast appears. No saved data is
				// changed, so the user can submit again.
				Log.e("\u6ce8\u518c\u54cd\u5e94\u7ed3\u679c---error---", error.toString());
				loadingDialog.dismiss();
				ToastUtils.show("\u7f51\u7edc\u5f02\u5e38");
			}
		});
		 // uploadType and params must already be filled by prepareParams; requestPath takes the
		 // city code saved in prefs, or an empty string if there is none.
		 request.requestType = uploadType;
		 request.requestPath = prefs.getString("cityCode", "");
		 request.replaceParams(params);
		 // The request runs asynchronously; the listeners above run when it completes, after
		 // onClick has returned.
		 MyApplication.getRequestQueue().add(request);
	}

	/**
	 * @Description 重写onActivityResult方法，根据返回值判断图片选择与否，进行状态刷新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not read. Each case decides only from whether the upload screen
		// left images in PhonePrefs, then writes the state code that refreshButtonStates reads.
		// Cases 1001, 1002 and 1004 need two images each, and 1003 needs one.
		switch (requestCode) {
			case 1001:
				if (!"".equals(PhonePrefs.getInstance(prefsName).getString("idCard1String", ""))
						&& !"".equals(PhonePrefs.getInstance(prefsName).getString("idCard2String", ""))) {
					identifyCardButton.setText("\u5df2\u9009\u62e9");
					// 保存SharePreferences数据
					prefs.edit().putString("idState", "1001").commit();
				}
				break;
			case 1002:
				if (!"".equals(PhonePrefs.getInstance(prefsName).getString("drivingLicenseString", ""))
						&& !"".equals(PhonePrefs.getInstance(prefsName).getString("drivingCardString", ""))) {
					driverLicenseButton.setText("\u5df2\u9009\u62e9");
					// 保存SharePreferences数据
					prefs.edit().putString("driveState", "1002").commit();
				}
				break;
			case 1003:
				if (!"".equals(PhonePrefs.getInstance(prefsName).getString("insurance1String", ""))) {
					trafficInsuranceButton.setText("\u5df2\u9009\u62e9");
					// 保存SharePreferences数据
					prefs.edit().putString("insuranceState", "1003").commit();
				}
				break;
			case 1004:
				if (!"".equals(PhonePrefs.getInstance(prefsName).getString("carsString", ""))
						&& !"".equals(PhonePrefs.getInstance(prefsName).getString("carsUserString", ""))) {
					carPhotoButton.setText("\u5df2\u9009\u62e9");
					// 保存SharePreferences数据
					prefs.edit().putString("carState", "1004").commit();
				}
				break;
		}
	}
}
