/*
 * Shows the "more" screen, which offers logging out, calling customer service and opening the
 * protocol page. Logging out first reports a stopped service status to the server with apiCode
 * 1010. Once any response arrives, it clears the session and opens MainActivity. The
 * customer-service row shows a confirm dialog through DialogUtils and, when confirmed, places a
 * call to the number shown in numberText.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.Session;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.DialogUtils;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends BasicActivity {

	private ImageButton myImgBack;
	private TextView tvTitle;
	private TextView txtRight;
	private LinearLayout quitLoginLayout,customerServiceLayout,protocolLayout;
	private ImageView callImage;
	TextView numberText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		myImgBack = (ImageButton) findViewById(R.id.btn_back_coupous);
		tvTitle = (TextView) findViewById(R.id.tv_title_mycenter);
		tvTitle.setText(R.string.more);
		txtRight = (TextView) findViewById(R.id.tv_right);
		// The right-hand title text is hidden because this screen has no action for it.
		txtRight.setVisibility(View.GONE);
		quitLoginLayout=(LinearLayout) findViewById(R.id.quite_login);
		callImage=(ImageView) findViewById(R.id.img_call);
		customerServiceLayout=(LinearLayout) findViewById(R.id.cal_custom);
		numberText=(TextView) findViewById(R.id.tv_number);
		protocolLayout=(LinearLayout) findViewById(R.id.ll_protocol);

		myImgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		quitLoginLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//接单和停止服务
				Map<String,String> requestMap=new HashMap<>();
				requestMap.put("userId", AppPrefs.getInstance().getString("userId", ""));
				// Sends "2" (stopped) so the server no longer treats the driver as taking orders
				// after logout.
				requestMap.put("serviceStatus","2");//1是接单服务中，2是停止服务
				// buildCityRequest is used here only to produce a log line; the request actually
				// sent is built below from requestMap.
				LogUtils.log("退出登录-发送的服务状态",RequestUtil.buildCityRequest("1010", requestMap));
				SessionAwareRequest request=new SessionAwareRequest(ServerUrls.userUrl, new m.b_2() {
					@Override
					public void a(Object response) throws Exception {
						// The response content is never checked, so any reply, whatever its result
						// code, leads to logout.
						LogUtils.log("退出登录-发送的服务状态",(String) response);
						// Logout happens only after a response arrives. On a network failure the
						// user stays logged in and is told so.
						Session.logout();
						finish();
						Intent intent=new Intent();
						intent.setClass(MoreActivity.this,MainActivity.class);
						startActivity(intent);
					}

					@Override
					public void a() {
					}
				}, new m.a_2() {
					@Override
					public void a(r networkError) {
						ToastUtils.show(MoreActivity.this, getString(R.string.error_network_hint), R.drawable.failure_icon);
					}
				});
				request.apiCode = "1010";
				request.replaceParams(requestMap);
				MyApplication.getRequestQueue().a(request);

			}
		});

		customerServiceLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is stored in the static DialogUtils.dialogListener after the dialog
				// is shown. Because this is shared state, each click replaces whatever listener
				// was set before.
				DialogUtils.showStyleTwoDialog(MoreActivity.this, "取消", "确定", "是否给客服打电话？", false);
				DialogUtils.dialogListener=new DialogUtils.DialogActionListener() {
					@Override
					public void onPositive() {
						// Dials whatever text numberText currently shows, prefixed with the tel:
						// scheme, then closes the shared dialog.
						Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse("tel:" + numberText.getText()));
						startActivity(intent);
						DialogUtils.styleTwoDialog.dismiss();
					}

					@Override
					public void onNegative() {
						DialogUtils.styleTwoDialog.dismiss();
					}
				};
			}
		});
		protocolLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens ProtocolActivity through ActivityNavigator, passing null as the last
				// argument.
				ActivityNavigator.startActivity(MoreActivity.this,ProtocolActivity.class,null);
			}
		});

	}

}
