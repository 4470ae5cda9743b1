/*
 * Displays one activity page in a WebView and offers a popup at the bottom of the screen for
 * sharing it through the umeng share library. The page address arrives in the intent extras under
 * "url". initData loads it and hands the same address to the share controller and to each
 * share-content object. initViews must run before initListener and initData, because both use the
 * WebView, popup and buttons that it creates. The title-bar image and the share button open the
 * popup, each platform button shares through mController with the platform looked up in
 * mapShareType, and cancel closes the popup.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.view.LoadingDialog;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.c.c;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.f;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动-详情页面
 * 
 */
public class ActionDetailActivity extends BaseActivity {
	private PopupWindow popupWindow;
	private Button shareButton;
	private Button cancelButton;
	private UMSocialService mController;
	/**
	 * Display names in button order: onClick picks index 0 to 3 by the clicked id and uses the
	 * name as a key into mapShareType, so these strings must match its keys exactly.
	 */
	private final CharSequence[] shareTypeNames = { "新浪微博", "微信", "朋友圈",
			"短信" };
	/**
	 * Filled in initData; a lookup made before that returns null.
	 */
	private Map<String, h> mapShareType = new HashMap<String, h>();
	private com.umeng.socialize.weixin.a.a_2 mWeixinShareController;
	private com.umeng.socialize.c.a_2 mEmailShareContent;
	private String APP_ID;
	private String APPSECRET;
	private com.umeng.socialize.weixin.a.a_2 mWeixinCircleShareController;
	private LinearLayout llShare;
	private RelativeLayout sinaBT;
	private RelativeLayout weixinBT;
	private RelativeLayout friendBT;
	private RelativeLayout messageBT;
	private String url;
	private RelativeLayout right_title_layout;
	private WebView mWebView;
	private LinearLayout action_ll;
	private TextView tv_recommend_bonus;
	private LoadingDialog loadingDialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_action_detail;
	}

	@Override
	public String getTitleText() {
		return "最新活动";
	}

	@Override
	public void initViews() {
		mWebView = (WebView) findViewById(R.id.wv_action_list);
		mWebView.getSettings().setJavaScriptEnabled(true);
		shareButton = (Button) findViewById(R.id.btn_share);
		right_title_layout = (RelativeLayout) findViewById(R.id.rl_titilbar_rightimg);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		// loadingDialog, shown just above, is closed whenever a page finishes loading, including
		// pages reached through links.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingDialog.dismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				return true;
			}

		});
		action_ll = (LinearLayout) findViewById(R.id.lv_action_parent);
		tv_recommend_bonus = (TextView) findViewById(R.id.tv_invite_prize);
		// The popup content comes from its own layout, so its buttons are found through view
		// rather than through the activity.
		popupWindow = new PopupWindow(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.umeng_popwindow, null);
		llShare = (LinearLayout) view.findViewById(R.id.ll_share);

		sinaBT = (RelativeLayout) view
				.findViewById(R.id.umeng_socialize_shareboard_sina);
		weixinBT = (RelativeLayout) view
				.findViewById(R.id.umeng_socialize_shareboard_wchat);
		friendBT = (RelativeLayout) view
				.findViewById(R.id.umeng_socialize_shareboard_wchat_circle);
		messageBT = (RelativeLayout) view
				.findViewById(R.id.umeng_socialize_shareboard_sms);
		cancelButton = (Button) view.findViewById(R.id.umeng_cancel);
		// Full width and content height; the popup is later anchored to the bottom of action_ll.
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(view);
	}

	@Override
	public void initListener() {
		right_title_layout.setOnClickListener(this);
		sinaBT.setOnClickListener(this);
		weixinBT.setOnClickListener(this);
		friendBT.setOnClickListener(this);
		messageBT.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void initData() {

		Bundle bundle = this.getIntent().getExtras();
		// getExtras() returns null when no extras were passed, and this line then throws;
		// ActionActivity passes a bundle holding "url".
		url = bundle.getString("url");

		mWebView.loadUrl(url);
		mController = com.umeng.socialize.controller.a_2.a("com.umeng.share");
		mController.a(new f(this));
		mController.a();

		m.a(h.RENREN, h.DOUBAN, h.TENCENT);
		APP_ID = "YOUR_WECHAT_APP_ID";
		APPSECRET = "YOUR_WECHAT_APP_SECRET";
		mWeixinShareController = new com.umeng.socialize.weixin.a.a_2(this, APP_ID, APPSECRET);
		mWeixinShareController.f(); // 添加微信支持

		// 添加邮件
		mEmailShareContent = new com.umeng.socialize.c.a_2();
		mController.a();
		m.a(mEmailShareContent);
		mController.a().d(); // 添加email支持

		mController.a().f(); // 添加短信

		com.umeng.socialize.c.SmsShareContent smsShareContent = new com.umeng.socialize.c.SmsShareContent();
		smsShareContent.register(); // 添加短信平台
		// 添加微信朋友圈
		mWeixinCircleShareController = new com.umeng.socialize.weixin.a.a_2(this, APP_ID,
				APPSECRET);
		mWeixinCircleShareController.m_2 = true;
		mWeixinCircleShareController.f();

		// Keys match the shareTypeNames entries one for one.
		mapShareType.put("新浪微博", h.SINA);
		mapShareType.put("微信", h.WEIXIN);
		mapShareType.put("朋友圈", h.WEIXIN_CIRCLE);
		mapShareType.put("短信", h.SMS);

		// The address shown in the WebView is also what each share channel is given.
		mController.a(url);
		mWeixinCircleShareController.b = url;
		mWeixinShareController.b = url;
		mEmailShareContent.b = url;
	}

	@Override
	public void onClick(View v, int position) {
		switch (v.getId()) {
		case R.id.rl_titilbar_rightimg: // 邀友有奖
		// Falls through: the title-bar image and the share button both open the share popup.
		case R.id.btn_share:
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in);
			llShare.startAnimation(animation);
			// The slide-in animation runs on llShare inside the popup, and tv_recommend_bonus is
			// shown alongside it; cancel hides both again.
			popupWindow.showAtLocation(action_ll, Gravity.BOTTOM, 0, 0);
			tv_recommend_bonus.setVisibility(View.VISIBLE);
			break;
		case R.id.umeng_socialize_shareboard_sina:
			// Share results go to postListener, whose two callbacks are empty.
			mController.a(ActionDetailActivity.this,
					mapShareType.get(shareTypeNames[0]), postListener);
			break;
		case R.id.umeng_socialize_shareboard_wchat:
			mController.a(ActionDetailActivity.this,
					mapShareType.get(shareTypeNames[1]), postListener);
			break;
		case R.id.umeng_socialize_shareboard_wchat_circle:
			mController.a(ActionDetailActivity.this,
					mapShareType.get(shareTypeNames[2]), postListener);
			break;
		case R.id.umeng_socialize_shareboard_sms:
			mController.a(ActionDetailActivity.this,
					mapShareType.get(shareTypeNames[3]), postListener);
			break;
		case R.id.umeng_cancel:
			popupWindow.dismiss();
			// Puts the screen back as it was before the popup opened.
			tv_recommend_bonus.setVisibility(View.GONE);
			break;
		}
	}

	SocializeListeners.SnsPostListener postListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void a() {
		}

		@Override
		public void a(int code, n entity) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		mController.a();

		c resultHandler = m
				.a(resultCode);
		// Only a non-null handler gets the result, while super.onActivityResult runs in every
		// case.
		if (resultHandler != null) {
			resultHandler.a(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
}
