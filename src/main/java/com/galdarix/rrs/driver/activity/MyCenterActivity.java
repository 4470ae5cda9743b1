/*
 * Shows the driver's personal centre screen. It requests the user profile from the server and uses
 * it to fill the name, phone, level, skill tags, car info, verification and bank card status. Most
 * of those values are also written to PhonePrefs under the phone number read at construction, and
 * loadCachedInfo repaints the views from that cache when there is no network or the request fails.
 * Rows open edit screens with startActivityForResult, and onActivityResult reloads the profile
 * when they return. Tapping the portrait opens a bottom popup for camera or gallery; the image is
 * cropped square, cached as Base64, uploaded, and its returned path is then sent in a second
 * request.
 */
package com.galdarix.rrs.driver.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.network.http.HttpListeners.ErrorListener;
import com.network.http.HttpListeners.SuccessListener;
import com.network.http.NetworkError;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2Image;
import com.galdarix.rrs.driver.bean.Json2Path;
import com.galdarix.rrs.driver.bean.Json2UserDetail;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.request.ApiRequest;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.ImageUtil;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.utils.PhonePrefs;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.CircleImageView;
import com.galdarix.rrs.driver.view.OneRightOtherLeftLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the portrait, the popup's buttons and the profile rows, so
 * onClick dispatches on the view id.
 */
public class MyCenterActivity extends BasicActivity implements View.OnClickListener{
	private ActionBar actionBar;
	private LinearLayout popupLayout;
	private View mainView;
	/**
	 * Built once in onCreate and reused for every portrait tap; showing and dismissing never
	 * recreate it.
	 */
	private PopupWindow popupWindow = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in mainView because showAtLocation needs a view attached to
		// this window as its anchor.
		mainView =getLayoutInflater().inflate(R.layout.item_left_menu_mycenter, null);
		setContentView(mainView);
		actionBar = getActionBar();
		// DISPLAY_SHOW_CUSTOM on its own hides the title and home icon, so only the custom title
		// layout is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.title_mycenter);
        // This back button finishes directly through its own listener and does not pass through
        // onClick.
        actionBar.getCustomView().findViewById(R.id.btn_back_mycenter).setOnClickListener(new Button.OnClickListener() {
            @Override
           public void onClick(View v) {
                MyCenterActivity.this.finish();
            }
       });

       actionBar.show();
       headImage = (CircleImageView)this.findViewById(R.id.img_portrait);
       headImage.setOnClickListener(this);
       headNameText = (TextView)this.findViewById(R.id.txt_name_head);
       levelText = (TextView)this.findViewById(R.id.txt_driver_level);
       phoneText = (TextView)this.findViewById(R.id.txt_phone);
       nameText = (TextView)this.findViewById(R.id.txt_name);
       carInfoText = (TextView)this.findViewById(R.id.txt__car_info_detail);
       identifyInfoLayout = (RelativeLayout) this.findViewById(R.id.identifyInfo);
       identifyInfoLayout.setOnClickListener(this);
       // The maps and placeholder beans are created before loadUserInfo and the click handlers can
       // read them, so userDetail is not null even before the first response.
       fileParams = new HashMap<String,String>();
       requestParams = new HashMap<String,String>();
       imageResult = new Json2Image();
       userDetail = new Json2UserDetail();
       identifyButton = (Button) this.findViewById(R.id.btn_identify);
       creditCardStatusText = (TextView)this.findViewById(R.id.txt_creditCard_status);
       identifyStatusText = (TextView)this.findViewById(R.id.txt_identify_info_status);
       creditCardLayout = (RelativeLayout) this.findViewById(R.id.creditCard);
       nameLayout = (RelativeLayout) this.findViewById(R.id.name);
       levelLayout = (RelativeLayout) this.findViewById(R.id.center_level);
       moreLayout = (RelativeLayout) this.findViewById(R.id.more);
       suggestionLayout = (RelativeLayout) this.findViewById(R.id.suggestion);
       suggestionLayout.setOnClickListener(this);
       popupWindow = new PopupWindow(MyCenterActivity.this);
       View popupView = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
       popupLayout = (LinearLayout)popupView.findViewById(R.id.ll_popup);
       popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
       popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
       // A non-null background lets setOutsideTouchable dismiss the popup on an outside touch on
       // older platform versions; setFocusable lets the back key close it too.
       popupWindow.setBackgroundDrawable(new BitmapDrawable());
       popupWindow.setFocusable(true);
       popupWindow.setOutsideTouchable(true);
       popupWindow.setContentView(popupView);
       RelativeLayout parent = (RelativeLayout) popupView.findViewById(R.id.parent);
       Button cameraButton = (Button) popupView.findViewById(R.id.item_popupwindows_camera);
       Button photoButton = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
       Button cancelButton = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);
       // The dimmed root of the popup counts as cancel, so tapping outside the buttons dismisses
       // the popup the same way.
       parent.setOnClickListener(this);
       cameraButton.setOnClickListener(this);
       photoButton.setOnClickListener(this);
       cancelButton.setOnClickListener(this);
       creditCardLayout.setOnClickListener(this);
       nameLayout.setOnClickListener(this);
       levelLayout.setOnClickListener(this);
       moreLayout.setOnClickListener(this);
       // Runs last so every view it writes to has already been looked up.
       loadUserInfo();
	}
	
	/**
	 * Queues the profile request when a network is up, otherwise shows the cached values at once.
	 * The response arrives later in the listener, so the views change asynchronously.
	 * onActivityResult calls it again after edits, so it must cope with views that already hold
	 * data.
	 */
	private  void loadUserInfo(){
       if(NetGeoUtils.isNetworkAvailable(this.getApplicationContext())){
	       // userId is read from AppPrefs on every call; an empty string is sent when none is
	       // stored.
	       requestParams.put("userId", AppPrefs.getInstance().getString("userId", ""));
	       ApiRequest request = new ApiRequest(ServerUrls.userUrl, new SuccessListener() {

			@Override
			public void onResponse(final Object response) throws Exception {
					String responseText = (String)response;
					Log.e("--response--", responseText); 
					// A parse failure keeps the previous userDetail and leaves the views
					// unchanged; the cached fallback is not shown in that case.
					try{
					userDetail = JSON.parseObject(responseText, Json2UserDetail.class);}
					catch(Exception e){
						e.printStackTrace();
						return;
					}
					// A response without a body changes nothing on screen.
					if(userDetail.getBody()==null){
						return;
					}
					// Tags are rebuilt on every reload, so removeAllViews keeps repeated calls
					// from stacking duplicates.
					flowLayout = (OneRightOtherLeftLayout)findViewById(R.id.flowlayout);
					flowLayout.removeAllViews();
					skills = userDetail.getBody().getSkills();
					special = userDetail.getBody().getSpecial();
		            // The tag layout is only switched to visible here, never hidden again, so it
		            // stays visible after a later reload that has no tags.
		            if(!TextUtils.isEmpty(skills)||!TextUtils.isEmpty(special)){
		            	flowLayout.setVisibility(View.VISIBLE);
		            }
					if(!TextUtils.isEmpty(skills)){
					// The string is comma separated, e.g. "a,b" gives two tags; a middle empty
					// piece such as in "a,,b" still becomes an empty tag.
					skillArray = skills.split(",");
					for(int i=0;i<skillArray.length;i++){
						TextView categoryItem = new TextView(MyCenterActivity.this);
						categoryItem.setText(skillArray[i]);
						categoryItem.setTextColor(Color.WHITE);
						categoryItem.setTextSize(12);
				     	categoryItem.setPadding(8, 8, 8, 8);
				     	categoryItem.setGravity(Gravity.CENTER);
				     	// Skill and special tags share the same style and differ only in their
				     	// background drawable.
				     	categoryItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_skills_bg));
					    flowLayout.addView(categoryItem);
					}
					}
					if(!TextUtils.isEmpty(special)){
					specialArray = special.split(",");
					for(int i=0;i<specialArray.length;i++){
						TextView categoryItem = new TextView(MyCenterActivity.this);
						categoryItem.setText(specialArray[i]);
						categoryItem.setTextColor(Color.WHITE);
						categoryItem.setTextSize(12);
				     	categoryItem.setPadding(8, 8, 8, 8);
				     	categoryItem.setGravity(Gravity.CENTER);
				     	categoryItem.setBackgroundResource(R.drawable.super_special_bg);
					    flowLayout.addView(categoryItem);
					}}
					// Level codes "1" to "5" map to the V1 to V5 labels and a null level gets the
					// V1 label; any other code is shown as raw text, e.g. "7" is displayed as 7.
					String level = userDetail.getBody().getUserLevel();
					// Everything from here to the bank card check runs only when the header result
					// code is 0; the tags above are drawn whatever the code is.
					if(userDetail.getHeader().getResCode()== 0){
					if(userDetail.getBody().getUserLevel()==null)
						level ="普通车主 V1";
					else
						{
						if("1".equals(level)){
							level = "普通车主 V1";
						}else if ("2".equals(level)){
							level = "银牌车主 V2";
						}else if("3".equals(level)){
							level = "金牌车主 V3";
						}else if("4".equals(level)){
							level ="白金车主 V4";
						}else if("5".equals(level)){
							level = "钻石车主 V5";
						}}
					levelText.setText(""+level);
					// Each displayed value is also cached under userTel so loadCachedInfo can
					// repaint it offline.
					PhonePrefs.getInstance(userTel).putString("level", ""+level);
					phoneText.setText(userDetail.getBody().getUserTel());
					PhonePrefs.getInstance(userTel).putString("userTel", userDetail.getBody().getUserTel());
					// An empty name from the server falls back to the cached name rather than
					// blanking both name views.
					if(TextUtils.isEmpty(userDetail.getBody().getUserName())){
						nameText.setText(PhonePrefs.getInstance(userTel).getString("userName", ""));
						headNameText.setText(PhonePrefs.getInstance(userTel).getString("userName", ""));
					}else{
					nameText.setText(userDetail.getBody().getUserName());
					headNameText.setText(userDetail.getBody().getUserName());
					PhonePrefs.getInstance(userTel).putString("userName", userDetail.getBody().getUserName());}
					// Type codes "1" to "4" and structure codes "01" and "02" pick fixed labels,
					// and unknown codes give empty strings. With number X, type "3" and structure
					// "02" the row reads "X" plus both labels; with an unknown structure it reads
					// only "X" and the type label.
					String carType = "";
					if(!TextUtils.isEmpty(userDetail.getBody().getCarsTypeId())){
						if("1".equals(userDetail.getBody().getCarsTypeId())){
							carType = "小面包车";
						}else if("2".equals(userDetail.getBody().getCarsTypeId())){
							carType = "中面包车";
						}else if("3".equals(userDetail.getBody().getCarsTypeId())){
							carType = "小型货车";
						}else if("4".equals(userDetail.getBody().getCarsTypeId())){
							carType = "中型货车";
						}
					}
					String structure = "";
					if(!TextUtils.isEmpty(userDetail.getBody().getCarsStructure())){
						if("01".equals(userDetail.getBody().getCarsStructure())){
							structure = "板车";
						}else if ("02".equals(userDetail.getBody().getCarsStructure())){
							structure = "厢车";
						}
					}
					String carNumber = userDetail.getBody().getCarsNumber();
					// Without a car number the car row and its cached value are left as they were.
					if(!TextUtils.isEmpty(carNumber)){
						if("".equals(structure)){
						carInfoText.setText(carNumber+" "+carType);
						PhonePrefs.getInstance(userTel).putString("carsNumber", carNumber+" "+carType);}
						else{
						carInfoText.setText(carNumber+" "+carType+" "+structure);
						PhonePrefs.getInstance(userTel).putString("carsNumber", carNumber+" "+carType+" "+structure);
					}}
					// Kept in a field because the level row passes it to MyGradeActivity.
					portraitUrl = userDetail.getBody().getUserHeadUrl();
					// An empty url resets the portrait to the default icon; otherwise Picasso
					// loads it asynchronously with no callback.
					if(portraitUrl==null||TextUtils.isEmpty(portraitUrl)){
						Log.e("-------", "1111111");
						headImage.setImageResource(R.drawable.ic_head_icon);
					}else{
						 Picasso.with(MyCenterActivity.this).load(portraitUrl)
					     .into(headImage, null);}
					// The status is parsed as an int and cached as audit_state: 1 is verified, 2
					// is unverified with the hint text visible, and any other value is in
					// progress. The bank card check sits inside this null check, so it is skipped
					// when the status is absent.
					if(userDetail.getBody().getAuthStatus()!=null){
					int audit_state_userDetail = Integer.parseInt(userDetail.getBody().getAuthStatus());
					PhonePrefs.getInstance(userTel).putInt("audit_state", audit_state_userDetail);
					if(audit_state_userDetail==1)
						{
						identifyButton.setText("已认证");
						identifyStatusText.setVisibility(View.GONE);
						}
					else if (audit_state_userDetail==2) 
						{identifyButton.setText("未认证");
						identifyStatusText.setVisibility(View.VISIBLE);
						}		
					else{
						identifyButton.setText("认证中");
						identifyStatusText.setVisibility(View.GONE);
					}	
					// The hint shows when any of the three bank fields is empty: one text when all
					// three are empty, another when only some are; it is hidden when all are
					// filled.
					if(TextUtils.isEmpty(userDetail.getBody().getBankCardId())||TextUtils.isEmpty(userDetail.getBody().getBankDeposit())
							||TextUtils.isEmpty(userDetail.getBody().getBankName()))
					{
					creditCardStatusText.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(userDetail.getBody().getBankCardId())&&TextUtils.isEmpty(userDetail.getBody().getBankDeposit())
							&&TextUtils.isEmpty(userDetail.getBody().getBankName())){
							creditCardStatusText.setText("*未填写");
						}else {creditCardStatusText.setText("*未填写完");
						}}
					else
						creditCardStatusText.setVisibility(View.GONE);
					}

					}else{
						// A non-zero result code shows the cached values instead of the response.
						loadCachedInfo();
					}
	           }

	            @Override
				public void onFinish() {
	             }
	       },
           new ErrorListener() {
             @Override
             public void onErrorResponse(NetworkError error) {
             Log.e("-----error-----", error.toString());
             // A failed request falls back to the cache in the same way as having no network.
             loadCachedInfo();
             }
	         });
	        // Every request in this class goes to ServerUrls.userUrl and differs only in reqType
	        // and params.
	        request.reqType = "1005";
	        request.setParams(requestParams);
	        // Queued on the shared application queue; the listeners fire later.
	        MyApplication.getRequestQueue().add(request);
       }else{
      loadCachedInfo();
       }
	}

	// 无网络或请求失败时显示本地缓存的信息
	private void loadCachedInfo(){
	       // The phone number comes from AppPrefs while the other values come from PhonePrefs
	       // under userTel. The portrait is decoded from the Base64 stored by the crop step, not
	       // from a url. A missing audit_state defaults to 2, the unverified state. Tags are not
	       // restored, and the bank card hint is always hidden.
	       phoneText.setText(AppPrefs.getInstance().getString("userTel", ""));
	       nameText.setText(PhonePrefs.getInstance(userTel).getString("userName", ""));
	       headNameText.setText(PhonePrefs.getInstance(userTel).getString("userName", ""));
	       carInfoText.setText(PhonePrefs.getInstance(userTel).getString("carsNumber", ""));
	       levelText.setText(PhonePrefs.getInstance(userTel).getString("level", ""));
	       if("".equals(PhonePrefs.getInstance(userTel).getString("userHeadString", "")))
	       headImage.setImageResource(R.drawable.ic_head_icon);
	       else{
	       headImage.setImageBitmap(ImageUtil.decodeBase64ToBitmap(PhonePrefs.getInstance(userTel).getString("userHeadString", "")));
	       }
	       int audit_state = PhonePrefs.getInstance(userTel).getInt("audit_state", 2);
		   if(audit_state==2){
			identifyButton.setText("未认证");
			identifyStatusText.setVisibility(View.VISIBLE);
		    }else if(audit_state==1){
			identifyButton.setText("已认证");
			identifyStatusText.setVisibility(View.GONE);
		    }else{
			identifyButton.setText("认证中");
			identifyStatusText.setVisibility(View.GONE);
		    }
		    creditCardStatusText.setVisibility(View.GONE);
	}
	    /**
	     * Its text reflects the verification state set by both loadUserInfo and loadCachedInfo.
	     */
	    private Button identifyButton;
		/**
		 * Read once when the instance is constructed, before onCreate. Every PhonePrefs access
		 * here uses it as the key, so a phone number stored later is not seen until the activity
		 * is created again.
		 */
		String userTel = AppPrefs.getInstance().getString("userTel", "");
		private RelativeLayout identifyInfoLayout;
		/**
		 * The more row and the back id are handled before the network check and so work offline.
		 * Every other id needs a network; without one it only shows a failure toast.
		 */
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.more){
				Intent intent = new Intent();
   		        intent.setClass(MyCenterActivity.this, MoreActivity.class);
			    startActivity(intent);
			}else if(v.getId()==R.id.btn_back)
				finish();
			else if(!NetGeoUtils.isNetworkAvailable(MyCenterActivity.this)){
			ToastUtils.show(MyCenterActivity.this, getResources().getString(R.string.error_network_hint),R.drawable.failure_icon);
			return ;
		    }
			else
            switch (v.getId()) {
            case R.id.img_portrait:
            	// The slide-in animation is started on the popup content each time it opens and is
            	// cleared on every dismiss path so it can replay next time.
            	popupLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
				popupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.item_popupwindows_camera:
				// The camera writes its full image to a fixed temp file, and request code 1 in
				// onActivityResult reads it back through TEMP_IMAGE_PATH, so both must name the
				// same path.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageUtil.getStorageDir()+"/rrs", "temp1.jpg")));
				startActivityForResult(intent, 1);
				popupWindow.dismiss();
				popupLayout.clearAnimation();
                break;
            case R.id.item_popupwindows_Photo:
				// The gallery returns the chosen image's uri in the result data under request code
				// 2.
				Intent pickIntent = new Intent(Intent.ACTION_PICK);
				pickIntent.setType("image/*");
				startActivityForResult(pickIntent, 2);
				popupWindow.dismiss();
				popupLayout.clearAnimation();
                break;
            case R.id.item_popupwindows_cancel:
            	popupWindow.dismiss();
            	popupLayout.clearAnimation();
            	break;
            case R.id.parent:
            	popupWindow.dismiss();
            	popupLayout.clearAnimation();
            	break;
			case R.id.creditCard:
				Intent intent2 = new Intent();
				// Extras are added only when a profile body exists, so before the first successful
				// load the edit screens open without them.
				if(userDetail!=null&&userDetail.getBody()!=null){
				  intent2.putExtra("bankName", userDetail.getBody().getBankName());// 银行名
				  intent2.putExtra("bankDeposit",userDetail.getBody().getBankDeposit());// 开户行
				  intent2.putExtra("bankCardId",userDetail.getBody().getBankCardId());
				}
				intent2.setClass(MyCenterActivity.this, BankCardActivity.class);
			    // Request codes 100 to 102 make onActivityResult reload the profile when the
			    // screen returns.
			    startActivityForResult(intent2,101);
			    break;
			case R.id.name:
				Intent intent3 = new Intent();
				if(userDetail!=null&&userDetail.getBody()!=null){
     				intent3.putExtra("userName", userDetail.getBody().getUserName());
     				intent3.putExtra("userSex", userDetail.getBody().getUserSex());
				}
     				intent3.setClass(MyCenterActivity.this, ModifyTitleActivity.class);
			    startActivityForResult(intent3,102);
			    break;
			case R.id.identifyInfo:
				// Nothing happens when no profile body is loaded, and it returns early when the
				// auth status is null. For any cached state other than 2, a second request fetches
				// the document image paths and caches them. The identify page starts right away,
				// not after that response arrives.
				Intent intent4 = new Intent(MyApplication.getAppContext(), IdentifyPageActivity.class);
				 if(userDetail.getBody()!=null){
				 if(userDetail.getBody().getAuthStatus()==null){
					return;
				 }
				 if(PhonePrefs.getInstance(userTel).getInt("audit_state", 2)!=2){
					    String userId = AppPrefs.getInstance().getString("userId", "");
				        String tel = AppPrefs.getInstance().getString("userTel", "");
				        if(!userId.isEmpty() && !tel.isEmpty()){
				        // identifyParams is a field, so repeated taps overwrite the same two keys.
				        identifyParams.put("userId", userId);
						identifyParams.put("userTel", tel);
						ApiRequest request = new ApiRequest(ServerUrls.userUrl, new SuccessListener() {

							@Override
							public void onResponse(Object response) throws Exception {
								String responseText = (String)response;
								Log.e("-----response-----", responseText);
					        	Json2Path json2Path = JSON.parseObject(responseText, Json2Path.class);
					        	// Each path is cached under userTel for later reading through
					        	// PhonePrefs.
					        	PhonePrefs.getInstance(userTel).putString("idCard1Path", json2Path.getBody().getIdCard1Path());
					        	PhonePrefs.getInstance(userTel).putString("idCard2Path", json2Path.getBody().getIdCard2Path());
					           	PhonePrefs.getInstance(userTel).putString("drivingLicensePath", json2Path.getBody().getDrivingLicensePath());
					        	PhonePrefs.getInstance(userTel).putString("drivingCardPath", json2Path.getBody().getDrivingCardPath());
					        	PhonePrefs.getInstance(userTel).putString("insurance1Path", json2Path.getBody().getInsurance1Path());
					           	PhonePrefs.getInstance(userTel).putString("carsUserPath", json2Path.getBody().getCarsUserPath());
					           	PhonePrefs.getInstance(userTel).putString("carsPath", json2Path.getBody().getCarsPath());
			}

							@Override
							public void onFinish() {
							}},
			               new ErrorListener() {
			             @Override
			             public void onErrorResponse(NetworkError error) {
		               Log.e("-----error-----", error.toString());
			             }
				         });
				        request.reqType = "1009";
				        request.setParams(identifyParams);
				        MyApplication.getRequestQueue().add(request);
				        }
				 }
				 startActivityForResult(intent4, 100);
				}
				break;
			case R.id.center_level:
				Intent intent5 = new Intent();
				if(userDetail!=null&&userDetail.getBody()!=null){
     				// Only set when a profile body exists; otherwise MyGradeActivity receives no
     				// portrait url.
     				intent5.putExtra("portraitUrl", portraitUrl);
				}
     				intent5.setClass(MyCenterActivity.this, MyGradeActivity.class);
			    startActivity(intent5);
			    break;
			case R.id.suggestion:
				Intent intent6 = new Intent(this,SuggestionFeedbackActivity.class);
				startActivity(intent6);
				break;
				default:
					break;	
			}
	    }
		
		/**
		 * Must match the directory and name passed as EXTRA_OUTPUT in the camera case.
		 */
		private static final String TEMP_IMAGE_PATH =ImageUtil.getStorageDir()+"/rrs/temp1.jpg";
		/**
		 * Shared by the image upload and the follow-up profile update, and cleared and refilled
		 * between the two.
		 */
		Map<String, String> fileParams; 
		/**
		 * Replaced by each upload response; the follow-up request reads its file path.
		 */
		Json2Image imageResult;
		private String portraitUrl;
		@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        switch (requestCode) {
			case 100:
			case 102:
				loadUserInfo();
				break;
			case 101:
				loadUserInfo();
				break;
			default:
				break;
			}
	        Uri uri = null;
	        if (data != null) {
	            uri = data.getData();
	            // A file name is generated for any result that carries data, including the edit
	            // screens, but only the crop upload sends it.
	            fileParams.put("fileName", ImageUtil.generateFileName());
	        }
	        if (requestCode == 2) {// 用户点击了从相册获取
	            if (data != null) {
	                cropImage(uri);// 裁剪图片
	            }
	        } else if (requestCode == 1) {// 用户点击了从照相获取
                // The camera stored its output in the file, so the file is checked rather than the
                // returned data.
                File tempFile = new File(TEMP_IMAGE_PATH);
                if (tempFile.exists()) {// 判断文件是否存在
					cropImage(Uri.fromFile(tempFile));// 裁剪图片
				}
	        } else if (requestCode == 3) {// 从剪切图片返回的数据
	            if (data != null) {
	                // Because cropImage sets return-data to true, the cropper puts the small
	                // bitmap in the data extra.
	                Bitmap bitmap = data.getParcelableExtra("data");
	                String base64Image = ImageUtil.encodeBitmapToBase64(bitmap);
	                // Cached Base64 is what loadCachedInfo shows as the portrait when offline.
	                PhonePrefs.getInstance(userTel).putString("userHeadString",base64Image );
	                fileParams.put("fileContent", base64Image);
	                fileParams.put("userId", AppPrefs.getInstance().getString("userId", ""));
	                fileParams.put("carsId", PhonePrefs.getInstance(userTel).getString("carsId", ""));
	                fileParams.put("fileType", "10");
	                // First step of a two-step upload: this request sends the image. Only if its
	                // response parses and has a body is the returned path cached and sent in a
	                // second request, with the other profile fields sent as empty strings.
	                ApiRequest request = new ApiRequest(ServerUrls.userUrl, new SuccessListener() {

	        			@Override
	        			public void onResponse(final Object response) throws Exception {
	        					String responseText = (String)response;
	        					try{
	        					imageResult = JSON.parseObject(responseText, Json2Image.class);} 
	        					catch(Exception e){
	        						// A parse failure ends the chain without caching a url or
	        						// sending the second request.
	        						return;
	        					}
	        					if(imageResult!=null && imageResult.getBody()!=null){
	        					PhonePrefs.getInstance(userTel).putString("userHeadUrl", imageResult.getBody().getFilePath());
	        					 ApiRequest request = new ApiRequest(ServerUrls.userUrl, new SuccessListener() {

	             	        			@Override
	             	        			public void onResponse(final Object response) throws Exception {
	             	        					String responseText = (String)response;
	             	        					Log.v("----response----","response="+responseText);
	             	        			}
	             	        			           
	             	           
	             	            @Override
								public void onFinish() {
	             	             }
	             	         },
	             	            new ErrorListener() {
	             	             @Override
	             	             public void onErrorResponse(NetworkError error) {
	             	             Log.v("times", "error="+error);
	             	             }
	             	         });
	             	        	// Clearing removes fileName, fileContent, carsId and fileType,
	             	        	// which this request does not send.
	             	        	fileParams.clear();
	             	            fileParams.put("userId", AppPrefs.getInstance().getString("userId", ""));
	             	            fileParams.put("userTel", AppPrefs.getInstance().getString("userTel", ""));
	             	            fileParams.put("userName", "");
	             	        	fileParams.put("userSex", "");
	             	        	fileParams.put("bankName", "");
	             	        	fileParams.put("bankDeposit",	"");   
	             	         	fileParams.put("bankCardId","");
	             	         	fileParams.put("suggestion", "");
	             	         	fileParams.put("idcard1Path", "");
	             	         	fileParams.put("idcard2Path", "");
	             	         	fileParams.put("drivingCard1Path", "");
	             	         	fileParams.put("drivingCard2Path", "");
	             	         	fileParams.put("drivingLicense1Path", "");
	             	         	fileParams.put("drivingLicense2Path", "");
	             	         	fileParams.put("carsUserPath", "");
	             	         	fileParams.put("carsPath", "");
	             	         	fileParams.put("insurance1Path", "");
	             	            // The returned path is the only non-empty field besides the user
	             	            // id and phone number.
	             	            fileParams.put("userHeadUrl", imageResult.getBody().getFilePath());
	             	            request.reqType = "1004";
	             		        request.setParams(fileParams);
	             		        MyApplication.getRequestQueue().add(request);		
	        			}}
	        	           
	        	           
	        	           
	        	            @Override
							public void onFinish() {	        	           
	        	             }
	        	         },
	                    new ErrorListener() {
	                      @Override
	                      public void onErrorResponse(NetworkError error) {
	        	            LogUtils.log("个人中心-解析", error.toString());
	                      }
	        	         });
	        	        request.reqType = "1002";
	        	        request.setParams(fileParams);
	        	        MyApplication.getRequestQueue().add(request);
	                
	                		
	                // The portrait updates locally and the temp file is removed right away,
	                // without waiting for either upload.
	                headImage.setImageBitmap(bitmap);
	                File tempFile = new File(TEMP_IMAGE_PATH);
	                if (tempFile.exists()) {
	                	tempFile.delete();
					}
	            }
	        }
	    }

	    /*
	     * 剪切图片
	     */
	    private void cropImage(Uri uri) {
	        // 裁剪图片意图
	        Intent intent = new Intent("com.android.camera.action.CROP");
	        // The uri is either a gallery uri or the file uri of the camera temp file.
	        intent.setDataAndType(uri, "image/*");
	        intent.putExtra("crop", "true");
	        // 裁剪框的比例，1：1
	        intent.putExtra("aspectX", 1);
	        // A 1:1 aspect ratio keeps the crop square so it fits the circular portrait view.
	        intent.putExtra("aspectY", 1);
	        // 裁剪后输出图片的尺寸大小
	        intent.putExtra("outputX", 250);
	        // The 250 by 250 output stays small enough to come back in the result data and to be
	        // stored as Base64.
	        intent.putExtra("outputY", 250);
	        intent.putExtra("outputFormat", "JPEG");// 图片格式
	        intent.putExtra("noFaceDetection", true);// 取消人脸识别
	        // Returning the bitmap in the result data is what request code 3 in onActivityResult
	        // relies on.
	        intent.putExtra("return-data", true);
	        // 开启一个带有返回值的Activity，请求码为3
	        startActivityForResult(intent, 3);
	    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	private CircleImageView headImage;
	private TextView headNameText;
	private TextView carInfoText;
	private OneRightOtherLeftLayout flowLayout;
	private String skills;
	private String  special;
	private String[] skillArray;
	private String[] specialArray;
	private TextView levelText;
	private TextView identifyStatusText;
	private TextView creditCardStatusText;
	/**
	 * Set from each successfully parsed profile response; the click handlers read its body for
	 * extras.
	 */
	private Json2UserDetail userDetail;
	/**
	 * Reused on each reload; only the userId key is written.
	 */
	private Map<String, String> requestParams;
	/**
	 * Built at construction, unlike the other maps, which onCreate creates.
	 */
	private Map<String, String> identifyParams = new HashMap<String, String>();
	private RelativeLayout moreLayout;
	private RelativeLayout suggestionLayout;
	private TextView phoneText;
	private RelativeLayout creditCardLayout;
	private RelativeLayout nameLayout;
	private TextView nameText;
	private RelativeLayout levelLayout;

	
}
