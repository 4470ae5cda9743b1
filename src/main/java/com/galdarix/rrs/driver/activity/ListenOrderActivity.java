/*
 * Drives an order-listening screen with a listen button, a stop button, a go-home button and a
 * new-order panel. initViews binds the widgets, initData hides the stop and home buttons, and
 * initListener routes all four clicks to onClick, so the widgets must be bound before listeners
 * are attached. The listen button's label and the listening flag are the shared state. A
 * start-labelled button is only relabelled on click. Later clicks toggle the flag to fade the two
 * side buttons out or in, and stop slides itself away and restores the start label.
 */
package com.galdarix.rrs.driver.activity;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;

public class ListenOrderActivity extends BaseActivity {
	private RelativeLayout newOrderLayout; //新订单layout
	private TextView onLineHourText;
	Button listenButton;
	Button stopListenButton;
	Button goHomeButton;
	/** 点击听单按钮时切换，为true时收起停止和回家两个按钮 */
	public boolean listening=false;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_listen_order;
	}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.app_name);
	}

	@Override
	public void initListener() {
		newOrderLayout.setOnClickListener(this);
		listenButton.setOnClickListener(this);
		stopListenButton.setOnClickListener(this);
		goHomeButton.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		Log.v("times","ACCESSIBILITY_SERVICE=");
		newOrderLayout=(RelativeLayout)findViewById(R.id.new_order_layout);
		onLineHourText=(TextView)findViewById(R.id.on_line_hour);
		listenButton=(Button)findViewById(R.id.btn_listening);
		stopListenButton=(Button)findViewById(R.id.btn_listen_stop);
		goHomeButton=(Button)findViewById(R.id.btn_go_home);
	}

	@Override
	public void initData() {
		onLineHourText.setText("5小时");
		stopListenButton.setVisibility(View.GONE);
		goHomeButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v, int viewId) {
		Animation trans;
		switch (viewId) {
		case R.id.new_order_layout:
			Log.v("times","new_order_layout=onclick");
			break;
		case R.id.btn_listening:
			Log.v("times","btn_listening=onclick");
			// A button showing the start label is only relabelled to the listening text; the flag
			// and the side buttons are left as they are on this click.
			if(listenButton.getText().equals("开始接单")){
				listenButton.setText(getResources().getString(R.string.order_listening));
			}else{
				// Flips listening: true fades the side buttons out and false fades them back in,
				// so from the initial false the first toggle hides them.
				if(!listening){
					listening=true;
				}else{
					listening=false;
				}
				if(listening){
					//按钮消失动画
					trans=AnimationUtils.loadAnimation(this, R.anim.fade_outside);
					stopListenButton.startAnimation(trans);
					goHomeButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_outside));
					//隐藏两个按钮
					setViewVisibility(stopListenButton, View.GONE);
					setViewVisibility(goHomeButton, View.GONE);
				}else{
					//按钮出现动画
					trans=AnimationUtils.loadAnimation(this, R.anim.fade_inside);
					stopListenButton.startAnimation(trans);
					goHomeButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_inside));
					//显示两个按钮
					setViewVisibility(stopListenButton, View.VISIBLE);
					setViewVisibility(goHomeButton, View.VISIBLE);
				}
			}
			break;
		case R.id.btn_go_home:
			Log.v("times","btn_go_home=onclick");
			finish();
			break;
		case R.id.btn_listen_stop:
			Log.v("times","btn_listen_stop=onclick");
			trans=AnimationUtils.loadAnimation(this, R.anim.left_translate);
			trans.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					// INVISIBLE keeps the listen button's layout space while the stop button
					// slides, whereas the home button collapses with GONE.
					setViewVisibility(listenButton, View.INVISIBLE);
					setViewVisibility(goHomeButton, View.GONE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					setViewVisibility(stopListenButton, View.GONE);
					listenButton.setText("开始接单");
					setViewVisibility(listenButton, View.VISIBLE);
				}
			});
			stopListenButton.startAnimation(trans);
			// With the flag left true, the start label comes back and takes one click to relabel,
			// and the click after that flips the flag to false and fades the side buttons in
			// again.
			listening=true;
			break;
		default:
			break;
		}
	}
	
}
