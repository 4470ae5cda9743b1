/*
 * The driver's home screen. On creation it shows a promotional banner, loaded from the server when
 * a city code is cached and from bundled assets otherwise. When the user is logged in and online,
 * it also loads the profile and unfinished orders and restores the saved listening state.
 * Callbacks on the bottom menu gate each listening transition, report service status and online
 * time to the server, and switch the home layout between its idle and listening looks. The
 * `orders` list backs the order adapter and is read by the stale-order and unfinished-order
 * checks; `paused` and `doingListen` are mirrored into the preference keys `pauseStatus` and
 * `isDoingListen`.
 */
package com.galdarix.rrs.driver.activity;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.a.a.m;
import com.a.a.r;
import com.c.a.n;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.DoingOrdersAdapter;
import com.galdarix.rrs.driver.adapter.LeftMenuAdapter;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.support.Session;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2Action;
import com.galdarix.rrs.driver.bean.Json2DoingOrders;
import com.galdarix.rrs.driver.bean.Json2UserInfo;
import com.galdarix.rrs.driver.bean.Speaker;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.jpush.MyJpushReceiver;
import com.galdarix.rrs.driver.service.GpsService;
import com.galdarix.rrs.driver.service.TimeCountService;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.DialogUtils;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.PhonePrefs;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.CircleImageView;
import com.galdarix.rrs.driver.view.MyGridView;
import com.galdarix.rrs.driver.view.convenientbanner.ConvenientBanner;
import com.galdarix.rrs.driver.view.convenientbanner.BannerViewHolder;
import com.galdarix.rrs.driver.view.convenientbanner.holder.BannerHolderCreator;
import com.galdarix.rrs.driver.view.convenientbanner.listener.BannerItemClickListener;
import com.galdarix.rrs.driver.view.menu.AsynMenu;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BasicActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only for the
	 * lifetime of this activity.
	 */
	private MainReceiver receiver;
	AsynMenu bottomMenu;
	/**
	 * These are static, so they outlive a single activity instance; each change is also written to
	 * prefs so onResume and a later launch can restore the menu state.
	 */
	static boolean paused = false, doingListen = false;
	/**
	 * True while the banner shows the bundled asset images; the banner click handler ignores taps
	 * in that case because those pages have empty links.
	 */
	static boolean showingDefaultBanner;

	DrawerLayout drawerLayout;
	private ImageButton menuLeftButton;
	private CircleImageView portraitView;
	private Button identifyButton;
	private ImageButton notificationCloseButton;
	private MyGridView leftMenuGrid;
	private LinearLayout phoneLayout;
	private ConvenientBanner banner;
	private TextView phoneText, levelNumText, levelDescText, userNameText,
			moneyText, goodRateText, notificationText;
	private RelativeLayout notificationLayout;
	private ListView orderListView;

	private DoingOrdersAdapter orderAdapter;
	private View headerView;
	View emptyView;
	TextView onlineTimeText;
	private LinearLayout menuLeftLayout;
	LinearLayout backgroundLayout;
	private RelativeLayout finishedOrdersLayout, goodLayout, moneyLayout;
	RelativeLayout bannerLayout, newOrderLayout;
	private ImageView rightArrowView;
	LinearLayout indexLayout;
	LayoutTransition layoutTransition;
	// 获取配置文件实例
	AppPrefs prefs = AppPrefs.getInstance();

	private TextView placeText;
	/**
	 * onPause sets this to true for logged-in users, and each loader clears it. onResume reloads
	 * only when it is true, so the first resume after onCreate does not repeat the loads onCreate
	 * already started.
	 */
	private static boolean needRefresh = false;
	/**
	 * This list is handed to orderAdapter and only ever changed in place (clear, addAll, remove),
	 * so the adapter sees each change once notifyDataSetChanged is called.
	 */
	ArrayList<Json2DoingOrders.Body.Order> orders;
	/**
	 * Time of the previous back press, compared against a two-second window in onKeyDown.
	 */
	private long lastExitTime = 0;
	/**
	 * Written by checkNoStaleOrders with the first overdue unsettled order it finds, then passed
	 * on when the user chooses to settle it.
	 */
	String staleOrderId;
	// 用户电话
	String userTel = AppPrefs.getInstance().getString("userTel", "");
	/**
	 * Built once in onCreate so the same intent starts the time counter in onListenStopped and
	 * stops it on the double-back exit.
	 */
	Intent timeCountIntent;

	/**
	 * Parallel lists in which the image at index i belongs to the link at index i; setupBanner
	 * relies on this when a page is tapped.
	 */
	ArrayList<String> bannerImageUrls = new ArrayList<>(), bannerLinkUrls = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Created before any callback that can start or stop the counter service could fire.
		timeCountIntent = new Intent(this, TimeCountService.class);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawLayout);
		drawerLayout.setDrawerShadow(R.drawable.shade_left_menu,
				Gravity.START);
		menuLeftButton = (ImageButton) findViewById(R.id.btn_menu_left);
		portraitView = (CircleImageView) findViewById(R.id.iv_portrait);
		identifyButton = (Button) findViewById(R.id.btn_identify);
		notificationCloseButton = (ImageButton) findViewById(R.id.ibtn_notification_quit);
		leftMenuGrid = (MyGridView) findViewById(R.id.gv_leftmenu);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_leftmenu_phone);
		phoneText = (TextView) findViewById(R.id.tv_menuleft_phonenum);
		banner = (ConvenientBanner) findViewById(R.id.banner_convenientbanner);
		placeText = (TextView) findViewById(R.id.tv_place);
		// Shows the last cached city, or a locating placeholder, until a location broadcast
		// reaches MainReceiver.
		placeText.setText(prefs.getString("city", "定位中"));
		orderListView = (ListView) findViewById(R.id.lv_home_nofinishorder);
		// Inflated without a parent because it is attached to the list as a header further down.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.header_home_doingorder_list, null);
		menuLeftLayout = (LinearLayout) findViewById(R.id.ll_menu_left);
		indexLayout = (LinearLayout) findViewById(R.id.ll_home_indexview);
		notificationLayout = (RelativeLayout) findViewById(R.id.rl_home_notification);
		notificationText = (TextView) findViewById(R.id.tv_home_notification);
		onlineTimeText = (TextView) findViewById(R.id.tv_home_onlinetime);
		bannerLayout = (RelativeLayout) findViewById(R.id.rl_home_banner);
		finishedOrdersLayout = (RelativeLayout) findViewById(R.id.rl_home_info_finshorders);
		goodLayout = (RelativeLayout) findViewById(R.id.rl_home_info_good);
		moneyLayout = (RelativeLayout) findViewById(R.id.rl_home_info_money);
		newOrderLayout = (RelativeLayout) findViewById(R.id.rl_new_order_layout);

		moneyText = (TextView) findViewById(R.id.tv_home_info_money);
		goodRateText = (TextView) findViewById(R.id.tv_home_info_good);
		bottomMenu = (AsynMenu) findViewById(R.id.asyn_bottom_menu);
		backgroundLayout = (LinearLayout) findViewById(R.id.ll_change_background);
		levelNumText = (TextView) findViewById(R.id.tv_user_level_num);
		levelDescText = (TextView) findViewById(R.id.tv_user_level_desc);
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		rightArrowView = (ImageView) findViewById(R.id.img_right_arrow_neworder);

		// Not attached here; onListenStopped adds it to backgroundLayout when there are no orders,
		// and onMenuOpening removes it.
		emptyView = View.inflate(this, R.layout.empty_inflater_nolist, null);

		// Starts in the verified layout and writes 1 to both preference stores. loadUserInfo later
		// replaces this with the server's auth status. The call needs identifyButton, bottomMenu
		// and orderListView, which are all looked up above.
		updateAuditState(1);
		leftMenuGrid.setAdapter(new LeftMenuAdapter(this));
		orders = new ArrayList<>();
		orderAdapter = new DoingOrdersAdapter(this, orders);
		// The header is added before setAdapter because older ListView versions accept headers
		// only before an adapter is set. It takes list position 0, which the item click handler
		// below accounts for.
		orderListView.addHeaderView(headerView);
		orderListView.setAdapter(orderAdapter);
		// The banner request goes out only when a city code is cached; without one, the bundled
		// default pages are shown at once.
		if (!TextUtils.isEmpty(prefs.getString("cityCode", ""))) {
			HashMap<String, String> bannerMap = new HashMap<>();
			// Asks for the first page with three entries for the cached city.
			bannerMap.put("showBanner", "0");
			bannerMap.put("pageAmount", "3");
			bannerMap.put("pageNo", "1");
			bannerMap.put("cityId", prefs.getString("cityCode", ""));

			LogUtils.log("banner请求",
					RequestUtil.buildCityRequest("3006", bannerMap));
			// The callback's no-argument a() is left empty; a(Object) receives the raw response
			// string.
			SessionAwareRequest bannerRequest = new SessionAwareRequest(
					ServerUrls.assistUrl, new m.b_2() {

				@Override
				public void a() {

				}

				@Override
				public final void a(Object result) throws Exception {
					String response = (String) result;
					LogUtils.log("banner相应", response);
					try {
						if (RequestUtil.isHeaderOk(response)) {
							final Json2Action actionResult = JSON.parseObject(
									response, Json2Action.class);
							if (actionResult != null
									&& actionResult.getBody() != null) {
								List<Json2Action.Body.Action> actions = actionResult
										.getBody().getList();

								// Both lists are cleared before being refilled, so a second
								// response replaces the pages instead of appending to them.
								bannerImageUrls.clear();
								bannerLinkUrls.clear();
								// An empty or missing action list falls back to the default
								// assets. Otherwise each action adds its banner image and its
								// address at the same index.
								if (actions == null || actions.size() == 0) {
									loadDefaultBanner(bannerImageUrls, bannerLinkUrls);
								} else {
									showingDefaultBanner = false;
									for (Json2Action.Body.Action action : actions) {
										bannerImageUrls.add(action
												.getActivityBanner());

										bannerLinkUrls.add(action
												.getActivityAddress());
									}
								}
								setupBanner(bannerImageUrls, bannerLinkUrls);
							}
						} else {
							// A response whose header check fails also falls back to the default
							// assets.
							loadDefaultBanner(bannerImageUrls, bannerLinkUrls);
						}

					} catch (Exception e) {

						LogUtils.log("banner请求", e.toString());
					}
				}

			}, new m.a_2() {
				@Override
				public final void a(r error) {
				}
			});
			// The request code and parameters are set before the request is queued; this holds for
			// every SessionAwareRequest in this class.
			bannerRequest.requestCode = "3006";
			bannerRequest.replaceParams(bannerMap);
			MyApplication.getRequestQueue().a(bannerRequest);
		} else {

			// 加载默认banner
			loadDefaultBanner(bannerImageUrls, bannerLinkUrls);
		}
		bottomMenu.setClickEnable(true);
		// The profile, the orders and the service-status restore run only when there is a network
		// and a logged-in user. Otherwise the order header is collapsed.
		if (NetGeoUtils.isNetworkAvailable(this) && isLoggedIn()) {
			loadUserInfo();
			loadUnfinishedOrders();

			// 请求服务状态
			HashMap<String, String> statusMap = new HashMap<>();
			statusMap.put("userId", prefs.getString("userId", ""));
			SessionAwareRequest statusRequest = new SessionAwareRequest(
					ServerUrls.userUrl,
					new m.b_2() {

						@Override
						public void a() {

						}

						@Override
						public final void a(Object result) throws Exception {
							String response = (String) result;
							LogUtils.log("响应-服务状态", response);
							try {
								if (RequestUtil.isSuccess(response)) {
									JSONObject body = JSON.parseObject(response)
											.getJSONObject("body");
									String statusString = body
											.getString("serviceStatus");
									// Status "1" means the server still has the driver in service,
									// so listening is restarted. If a pause was saved, the buttons
									// are set to their paused look and onPauseToggled is called;
									// that call flips the static `paused` from its current value.
									// For example, false becomes true and push receiving turns
									// off.
									if ("1".equals(statusString)) {
										prefs.putBoolean("working", true);
										// 开始听单
										if (prefs.getBoolean("pauseStatus")) {
											bottomMenu.startListening();
											bottomMenu.listenStatusButton
													.setText("暂停\n听单");
											bottomMenu.pauseButton
													.setText("继续\n听单");
											bottomMenu.pausedState = true;
											bottomMenu.listener
													.onPauseToggled();
										} else {
											bottomMenu.pauseButton
													.setText("暂停\n听单");
											bottomMenu.startListening();
										}
									}
								} else {
									// session失效
									if (RequestUtil.isTokenInvalid(response)) {
										ToastUtils.show(MainActivity.this,
												"您已在其他设备登录",
												R.drawable.failure_icon);
										Session.logout();
										ActivityNavigator.startActivity(
												MainActivity.this,
												LoginActivity.class, null);
										MainActivity.this.finish();
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					},
					new m.a_2() {

						@Override
						public void a(r error) {

						}

					});
			statusRequest.requestCode = "1011";
			statusRequest.replaceParams(statusMap);
			MyApplication.getRequestQueue().a(statusRequest);
		} else {
			headerView.setVisibility(View.GONE);
			// Before the first layout getHeight() returns 0, so here the padding stays 0 and
			// View.GONE alone hides the header. After a layout, the negative padding also pulls
			// the header up out of view.
			headerView.setPadding(0, -headerView.getHeight(), 0, 0);
		}
		backgroundLayout.setBackgroundResource(R.drawable.home_bg);
		drawerLayout.setDrawerListener(new DrawerLayout.b_2() {
			@Override
			public final void a() {
				// Checked on every drawer callback, so a user who logs out does not keep the
				// drawer in the logged-in state.
				if ((!isLoggedIn())) {
					drawerLayout.a(false);
				}
			}

		});
		leftMenuGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public final void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Grid positions must match the item order of LeftMenuAdapter: 0 coupons,
						// 1 purse, 2 settings, 3 actions, 4 invitations, 5 personal center. Any
						// other position does nothing.
						switch (position) {
							case 5:
								ActivityNavigator.startActivity(MainActivity.this, MyCenterActivity.class, null);
								break;
							case 4:
								ActivityNavigator.startActivity(MainActivity.this, InvitationPriceActivity.class, null);
								break;
							case 3:
								ActivityNavigator.startActivity(MainActivity.this, ActionActivity.class, null);
								break;
							case 0:
								ActivityNavigator.startActivity(MainActivity.this, CouponsActivity.class, null);
								break;
							case 2:
								ActivityNavigator.startActivity(MainActivity.this, SystemSettingActivity.class, null);
								break;
							case 1:
								ActivityNavigator.startActivity(MainActivity.this, PurseManagementActivity.class, null);
								break;
						}
					}

				});
		// 绑定听单状态变化监听器
		bottomMenu.setMyListener(new AsynMenu.MenuListener() {
			@Override
			public final void onListenStarted() {
				onlineTimeText.setVisibility(View.VISIBLE);
				bannerLayout.setVisibility(View.GONE);
				MyJpushReceiver.setReceivingOrders(true);
				prefs.putBoolean("working", true);
				if (!prefs.getBoolean("pauseStatus")) {
					Speaker.speak("开始接单");
				} else {
					MyJpushReceiver.setReceivingOrders(false);
				}
				HashMap<String, String> statusMap = new HashMap<>();
				statusMap.put("userId", prefs.getString("userId", ""));
				// Service status 1 is sent with code 1010; onMenuReset sends 2 with the same code.
				// The response is only logged.
				statusMap.put("serviceStatus", "1");
				LogUtils.log("请求-发送的服务状态",
						RequestUtil.buildCityRequest("1010", statusMap));
				SessionAwareRequest statusRequest = new SessionAwareRequest(
						ServerUrls.userUrl,
						new m.b_2() {

							@Override
							public void a() {

							}

							@Override
							public final void a(Object result) throws Exception {
								String response = (String) result;
								LogUtils.log("响应-发送的服务状态", response);

							}

						},
						new m.a_2() {
							@Override
							public void a(r error) {
							}
						});
				statusRequest.requestCode = "1010";
				statusRequest.replaceParams(statusMap);
				MyApplication.getRequestQueue().a(statusRequest);

				// Saved so that onResume, and a later isReadyToOrder, can tell that listening is
				// active.
				doingListen = true;
				prefs.putBoolean("isDoingListen", doingListen);
			}

			@Override
			public final void onMenuReset() {
				// The home background returns only when there are no orders, because a non-empty
				// order list is shown over a cleared background.
				if (orders.size() == 0) {
					backgroundLayout.setBackgroundResource(R.drawable.home_bg);
				}
				prefs.putBoolean("working", false);
				onlineTimeText.setVisibility(View.GONE);
				bannerLayout.setVisibility(View.VISIBLE);
				MyJpushReceiver.setReceivingOrders(false);
				Speaker.speak("收车回家，一路辛苦了");
				HashMap<String, String> statusMap = new HashMap<>();
				statusMap.put("userId", prefs.getString("userId", ""));
				statusMap.put("serviceStatus", "2");
				LogUtils.log("请求-发送的服务状态",
						RequestUtil.buildCityRequest("1010", statusMap));
				SessionAwareRequest statusRequest = new SessionAwareRequest(
						ServerUrls.userUrl,
						new m.b_2() {

							@Override
							public void a() {

							}

							@Override
							public final void a(Object result) throws Exception {
								String response = (String) result;
								LogUtils.log("响应-发送的服务状态", response);

							}

						},
						new m.a_2() {
							@Override
							public void a(r error) {
							}
						});
				statusRequest.requestCode = "1010";
				statusRequest.replaceParams(statusMap);
				MyApplication.getRequestQueue().a(statusRequest);
				// Resetting clears the pause in memory and in prefs, so the next start is not
				// treated as paused.
				doingListen = false;
				paused = false;

				prefs.putBoolean("pauseStatus", false);
				prefs.putBoolean("isDoingListen", doingListen);
			}

			@Override
			public final void onPauseToggled() {
				// The branch reads `paused` before it is flipped. Example: paused=false turns push
				// receiving off, speaks the pause phrase, then sets paused=true and saves it.
				if (paused) {
					MyJpushReceiver.setReceivingOrders(true);
					LogUtils.log("暂停改变为继续接单", "执行了");
				} else {
					MyJpushReceiver.setReceivingOrders(false);
				}
				Speaker.speak(paused ? "继续听单" : "暂停听单");
				paused = !paused;
				prefs.putBoolean("pauseStatus", paused);
			}

			@Override
			public final boolean isOnline() {
				// 检查认证状态
				if (!prefs.getBoolean("userIsIdentify") && !isLoggedIn()) {
					ActivityNavigator.startActivity(MainActivity.this,
							RegisterFirstActivity.class, null);
					return false;
				} else if (!isLoggedIn()) {
					ActivityNavigator.startActivity(MainActivity.this,
							LoginActivity.class, null);
					return false;
				} else {
					// Copies the current audit state into the per-phone store keyed by the userTel
					// field.
					PhonePrefs.getInstance(userTel).putInt("audit_state", prefs.getInt("audit_state", 2));
					if (prefs.getInt("audit_state", 2) == 2) {
						DialogUtils.showStyleTwoDialog(MainActivity.this,
								"取消", "去认证", "您还未通过认证，认证成功就能接单了",
								false);
						// DialogUtils keeps one static listener, so it is assigned right after the
						// dialog is shown. A later dialog in this class replaces it.
						DialogUtils.dialogListener = new DialogUtils.DialogActionListener() {
							@Override
							public void onPositive() {
								DialogUtils.styleTwoDialog.dismiss();
								// 到认证页
								ActivityNavigator.startActivity(MainActivity.this, IdentifyPageActivity.class, null);
							}

							@Override
							public void onNegative() {
								DialogUtils.styleTwoDialog.dismiss();
							}
						};
						return false;

					} else if (prefs.getInt("audit_state", 2) == 0) {
						DialogUtils.showConfirmDialog(MainActivity.this, "确定", "您正在认证中");
						DialogUtils.confirmListener = new DialogUtils.DialogConfirmListener() {
							@Override
							public void onConfirm() {
								DialogUtils.oneButtonDialog.dismiss();
							}
						};
						return false;
					} else {
						return true;
					}
				}

			}

			@Override
			public final boolean isBusy() {
				boolean blocked = false;
				// Any freeze_flag other than "0" blocks the action; the flag is written by
				// loadUserInfo and defaults to "0" when it was never set.
				if (!prefs.getString("freeze_flag", "0").equals("0")) {
					ToastUtils.show("账号已被冻结！");
					blocked = true;
				}
				return blocked;
			}

			@Override
			public final boolean isMenuAnimating() {
				// Stops at the first order whose status is 04, 05 or 06, shows the
				// unfinished-orders notice and returns true; an empty list returns false.
				for (Json2DoingOrders.Body.Order order : orders) {
					if ("04".equals(order.getStatus())
							|| "05".equals(order.getStatus())
							|| "06".equals(order.getStatus())) {
						DialogUtils.showConfirmDialog(MainActivity.this, "确定",
								"今天还有未完成订单\n全部完成才能收车哦");
						DialogUtils.confirmListener = new DialogUtils.DialogConfirmListener() {
							@Override
							public void onConfirm() {
								DialogUtils.oneButtonDialog.dismiss();
							}
						};

						return true;
					}
				}

				return false;
			}

			@Override
			public final boolean isReadyToOrder() {
				// The network is checked first, so with no connection the stale-order check and
				// the pref writes are skipped.
				if (!NetGeoUtils.isNetworkAvailable(MainActivity.this)) {
					MainActivity.this.showMobileNetworkDialog();
					return false;
				} else {
					boolean ret = checkNoStaleOrders();

					// Stored as true when no overdue unsettled order exists, the same meaning
					// loadUnfinishedOrders uses for this key.
					prefs.putBoolean("hasNoFinishOrder", ret);
					prefs.putBoolean("isDoingListen", doingListen);
					if (!ret) {
						DialogUtils.showStyleTwoDialog(MainActivity.this,
								"取消", "回款", "您有未回款订单\n回款后才能接单哦", false);
						DialogUtils.dialogListener = new DialogUtils.DialogActionListener() {

							@Override
							public void onPositive() {
								Bundle orderData = new Bundle();
								orderData.putString("orderId", staleOrderId);
								// The bundle's flag is the negation of checkNoStaleOrders, so here
								// true means an overdue order exists. That is the opposite sense
								// of the pref with the same name.
								orderData.putBoolean("hasNoFinishOrder",
										!checkNoStaleOrders());
								orderData.putBoolean("isDoingListen",
										doingListen);
								ActivityNavigator.startActivity(
										MainActivity.this,
										GrabSingleDetail.class, orderData);
								DialogUtils.styleTwoDialog.dismiss();
							}

							@Override
							public void onNegative() {
								DialogUtils.styleTwoDialog.dismiss();
							}
						};
					}
					return ret;
				}
			}

			@Override
			public final void onMenuOpening() {
				// 发送首页在线时间数据
				HashMap<String, String> statusMap = new HashMap<>();
				statusMap.put("userId", prefs.getString("userId", ""));
				statusMap.put("userTel", prefs.getString("userTel", ""));
				Date date = new Date();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				statusMap.put("onLineDate", simpleDateFormat.format(date));
				prefs.putString("LINETIMEDATA",
						simpleDateFormat.format(date));
				statusMap.put("onLineTime", "" + prefs.getInt(TimeCountService.getTodayKey(), 0));
				SessionAwareRequest statusRequest = new SessionAwareRequest(
						ServerUrls.userUrl,
						new m.b_2() {

							@Override
							public void a() {

							}

							@Override
							public final void a(Object result) throws Exception {
								String response = (String) result;
								LogUtils.log("响应首页在线时间-服务状态", response);

							}

						},
						new m.a_2() {
							@Override
							public void a(r error) {
							}
						});

				statusRequest.requestCode = "1012";
				statusRequest.replaceParams(statusMap);
				MyApplication.getRequestQueue().a(statusRequest);
				// The unfinished-orders notice is only shown here; unlike isMenuAnimating, it does
				// not return a value that stops the transition.
				boolean hasDoingOrders = false;
				for (Json2DoingOrders.Body.Order order : orders) {
					String status = order.getStatus();
					if ("04".equals(status) || "05".equals(status)
							|| "06".equals(status)) {
						hasDoingOrders = true;
						break;
					}
				}
				if (hasDoingOrders) {
					DialogUtils.showConfirmDialog(MainActivity.this, "确定",
							"今天还有未完成订单\n全部完成才能收车哦");
					DialogUtils.confirmListener = new DialogUtils.DialogConfirmListener() {
						@Override
						public void onConfirm() {
							DialogUtils.oneButtonDialog.dismiss();
						}
					};
				}
				// Takes away the empty placeholder that onListenStopped may have added; if the
				// placeholder is not a child, removeView does nothing.
				backgroundLayout.removeView(emptyView);
				// A fresh LayoutTransition makes the visibility change of newOrderLayout animate.
				layoutTransition = new LayoutTransition();
				indexLayout.setLayoutTransition(layoutTransition);
				newOrderLayout.setVisibility(View.GONE);
			}

			@Override
			public final void onListenStopped() {
				// 获取车主今日在线时间
				HashMap<String, String> statusMap = new HashMap<>();
				statusMap.put("userId", prefs.getString("userId", ""));
				statusMap.put("userTel", prefs.getString("userTel", ""));
				Date date = new Date();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				statusMap.put("onLineDate", simpleDateFormat.format(date));
				SessionAwareRequest statusRequest = new SessionAwareRequest(
						ServerUrls.userUrl,
						new m.b_2() {
							// A field of the callback object that holds the online time chosen for
							// today before it is saved.
							int onLineTime = 0;

							@Override
							public void a() {

							}

							@Override
							public final void a(Object result) throws Exception {
								String response = (String) result;
								LogUtils.log("响应-服务状态", response);
								try {
									// On resCode "0", a server timestamp from today keeps the
									// larger of the server and local counts. The local count is
									// used only if LINETIMEDATA is today. Example: server 3600 and
									// local 4200 dated today gives 4200; if LINETIMEDATA is an
									// older day, local counts as 0 and 3600 is kept. Any other day
									// resets the count to 0.
									if ("0".equals(JSON.parseObject(response).getJSONObject("header").getString("resCode"))) {
										if (TimeCountService.isSameDay(JSON.parseObject(response).getJSONObject("header").getString("timeStamp"))) {
											int serviceOnline = JSON.parseObject(response).getJSONObject("body").getInteger("onLineTime");
											Date date = new Date();
											SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
											onLineTime = prefs.getString("LINETIMEDATA", "0000-00-00").equals(simpleDateFormat.format(date))?prefs.getInt(TimeCountService.getTodayKey(), 0):0;
											// 用服务器返回的和本地数据中较大的作为在线时长
											onLineTime = serviceOnline>onLineTime?serviceOnline:onLineTime;
											prefs.putInt(TimeCountService.getTodayKey(), onLineTime);
										} else {
											prefs.putInt(TimeCountService.getTodayKey(), 0);
										}
										// The counter service is started only after today's value
										// has been settled, so it continues from the saved count.
										startService(timeCountIntent);
									}
									// The online-hours text is refreshed even when resCode is not
									// "0".
									onlineTimeText.setText("在线" + TimeCountService.getOnlineHoursText() + "小时");
								} catch (Exception e) {
									LogUtils.log("解析时间--查询接口返回数据异常", e.toString());
								}
							}
						},
						new m.a_2() {
							@Override
							public void a(r error) {
							}
						});
				statusRequest.requestCode = "1013";
				statusRequest.replaceParams(statusMap);
				MyApplication.getRequestQueue().a(statusRequest);
				// With no orders, the centered empty placeholder is shown; in both cases the home
				// background is cleared while listening.
				if (orders.size() == 0) {
					backgroundLayout.setBackgroundResource(0);
					backgroundLayout.setGravity(Gravity.CENTER);
					backgroundLayout.addView(emptyView);
				} else {
					backgroundLayout.setBackgroundResource(0);
				}
				layoutTransition = new LayoutTransition();
				indexLayout.setLayoutTransition(layoutTransition);
				newOrderLayout.setVisibility(View.VISIBLE);
			}
		});
		menuLeftButton.setOnClickListener(this);
		menuLeftLayout.setOnClickListener(this);
		notificationCloseButton.setOnClickListener(this);
		portraitView.setOnClickListener(this);
		finishedOrdersLayout.setOnClickListener(this);
		goodLayout.setOnClickListener(this);
		moneyLayout.setOnClickListener(this);
		newOrderLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		orderListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public final void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// 第0项是列表头
						if (position != 0) {
							Bundle orderData = new Bundle();
							orderData.putString("orderId",
									orders.get(position - 1).getOrderId());
							orderData.putBoolean("hasNoFinishOrder",
									!checkNoStaleOrders());
							orderData.putBoolean("isDoingListen", doingListen);
							ActivityNavigator.startActivity(MainActivity.this,
									GrabSingleDetail.class, orderData);
						}
					}

				});
		// One receiver handles four actions: location updates, online-time ticks, order-status
		// pushes and system-info pushes.
		receiver = new MainReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdarix.rrs.driver.activity.MainActivity.MyLocationReceiver");
		filter.addAction("TIME_CHANGED_ACTION");
		filter.addAction("MyJPushBroadcastReceiver");
		filter.addAction("MAINJushsysinfo");
		registerReceiver(receiver, filter);
		// 更新
		UmengUpdateAgent.update(this);
	}

	// 加载用户信息
	private void loadUserInfo() {
		// Cleared so onResume does not reload again until the next logged-in pause.
		needRefresh = false;

		HashMap<String, String> userInfoMap = new HashMap<>();
		userInfoMap.put("userId", prefs.getString("userId", ""));
		userInfoMap.put("userTel", prefs.getString("userTel", ""));
		SessionAwareRequest userInfoRequest = new SessionAwareRequest(
				ServerUrls.userUrl, new m.b_2() {

			@Override
			public void a() {

			}

			@Override
			public final void a(Object result) throws Exception {
				String response = (String) result;
				LogUtils.log("首页-用户信息查询响应", response);
				try {
					if ("0".equals(JSON.parseObject(response)
							.getJSONObject("header").getString("resCode"))) {
						final Json2UserInfo userResult = JSON.parseObject(
								response, Json2UserInfo.class);

						Json2UserInfo.Body userInfo = userResult.getBody();
						if (userInfo.getBetAcnt() != null) {
							// The amount is divided by 100 for display. Example: "12345" shows as
							// 123.45.
							moneyText.setText((Integer.parseInt(userInfo
									.getBetAcnt()) * 1.0f / 100) + "");
						}
						if (!TextUtils.isEmpty(userInfo.getPraise())) {
							goodRateText.setText(userInfo.getPraise() + "%");
						}
						userNameText.setText(userInfo.getUserName());
						prefs.putString("userName", userInfo.getUserName());
						// Levels 1 to 5 each map to their own title, and a null or any other level
						// shows the level-1 title.
						levelDescText.setText(userInfo.getUserLevel() == null ? "普通车主"
								: (Integer.parseInt(userInfo.getUserLevel()) == 1 ? "普通车主"
								: (Integer.parseInt(userInfo.getUserLevel()) == 2 ? "银牌车主"
								: (Integer.parseInt(userInfo
								.getUserLevel()) == 3 ? "金牌车主"
								: (Integer.parseInt(userInfo
								.getUserLevel()) == 4 ? "白金车主"
								: (Integer.parseInt(userInfo
								.getUserLevel()) == 5 ? "钻石车主"
								: "普通车主"))))));
						// Same mapping for the badge: 1 to 5 give V1 to V5, and an empty or any
						// other level gives V1.
						levelNumText.setText(TextUtils.isEmpty(userInfo
								.getUserLevel()) ? "V1"
								: (Integer.parseInt(userInfo
								.getUserLevel()) == 1 ? "V1"
								: (Integer.parseInt(userInfo
								.getUserLevel()) == 2 ? "V2"
								: (Integer.parseInt(userInfo
								.getUserLevel()) == 3 ? "V3"
								: (Integer.parseInt(userInfo
								.getUserLevel()) == 4 ? "V4"
								: (Integer.parseInt(userInfo
								.getUserLevel()) == 5 ? "V5"
								: "V1"))))));

						// The head image is requested only when the server returned a URL;
						// otherwise the layout's default portrait stays.
						if (!TextUtils.isEmpty(userInfo.getUserHeadUrl())) {
							com.e.a.t
									.a(MainActivity.this)
									.a(userInfo.getUserHeadUrl())
									.a(R.drawable.ic_head_icon)
									.b(R.drawable.ic_head_icon)
									.a(portraitView, null);

						}
						// 身份认证状态
						if (!TextUtils.isEmpty(userInfo.getAuthStatus())) {
							LogUtils.log("认证状态", userInfo.getAuthStatus());
							// The auth status is saved and the layout switched, so isOnline later
							// reads the server value instead of the default 1 set in onCreate.
							prefs.putInt("audit_state",
									Integer.parseInt(userInfo.getAuthStatus()));
							int authStatus = Integer.parseInt(userInfo
									.getAuthStatus());
							updateAuditState(authStatus);
						}
						// 车的类型
						if (!TextUtils.isEmpty(userInfo.getCarsProp())
								&& TextUtils.isEmpty(prefs.getString(
								"carsProp", ""))) {
							prefs.putString("carsProp",
									userInfo.getCarsProp());
						}
						// Stored for isBusy, which blocks listening when this flag is not "0".
						if (!TextUtils.isEmpty(userInfo.getFreezeFlag())) {
							prefs.putString("freeze_flag",
									userInfo.getFreezeFlag());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}, new m.a_2() {
			@Override
			public void a(r error) {
			}
		});
		userInfoRequest.requestCode = "1005";
		userInfoRequest.replaceParams(userInfoMap);
		MyApplication.getRequestQueue().a(userInfoRequest);
	}

	// 加载未完成订单
	private void loadUnfinishedOrders() {
		// Cleared so onResume does not reload again until the next logged-in pause.
		needRefresh = false;

		HashMap<String, String> workingMap = new HashMap<>();
		workingMap.put("userId", prefs.getString("userId", ""));
		workingMap.put("userTel", prefs.getString("userTel", ""));
		SessionAwareRequest workingRequest = new SessionAwareRequest(
				ServerUrls.orderUrl, new m.b_2() {

			@Override
			public void a() {

			}

			@Override
			public final void a(Object result) throws Exception {
				String response = (String) result;
				try {
					// Requires a body and a numeric resCode of 0. Any other response leaves the
					// current orders and layout as they are.
					if (JSON.parseObject(response).get("body") != null && JSON.parseObject(response).getJSONObject("header").getInteger("resCode") == 0) {

						LogUtils.log("首页-未完成订单响应", response);
						Json2DoingOrders doingOrdersResult = JSON
								.parseObject(response, Json2DoingOrders.class);
						Json2DoingOrders.Body doingOrdersList = doingOrdersResult
								.getBody();
						final List<Json2DoingOrders.Body.Order> newOrders = doingOrdersList
								.getList();

						// 刷新adapter数据
						orders.clear();
						orders.addAll(newOrders);
						if (newOrders.size() != 0) {
							backgroundLayout.setBackgroundResource(0);
							backgroundLayout.setGravity(Gravity.NO_GRAVITY);
							orderListView.setVisibility(View.VISIBLE);
							headerView.setVisibility(View.VISIBLE);
							headerView.setPadding(0, 0, 0, 0);
						} else {
							// 改变背景为空订单
							if (!doingListen) {
								backgroundLayout
										.setBackgroundResource(R.drawable.home_bg);
							}
							headerView.setVisibility(View.GONE);
							headerView.setPadding(0, -headerView.getHeight(),
									0, 0);
						}
						orderAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					headerView.setVisibility(View.GONE);
					headerView.setPadding(0, -headerView.getHeight(), 0, 0);
				} finally {
					// 检查有没有过期未回款订单
					boolean hasNoFinish = checkNoStaleOrders();

					prefs.putBoolean("hasNoFinishOrder", hasNoFinish);
				}

			}

		}, new m.a_2() {
			@Override
			public void a(r error) {
			}

		});
		workingRequest.requestCode = "2003";
		workingRequest.replaceParams(workingMap);
		MyApplication.getRequestQueue().a(workingRequest);

	}

	@Override
	protected void onResume() {
		// The GPS service is started on every resume, whether or not a refresh is due.
		Intent gpsIntent = new Intent(this, GpsService.class);
		startService(gpsIntent);
		// Reloads data and restores the menu only after a pause while logged in, i.e. when
		// returning from another screen.
		if (needRefresh) {

			loadUnfinishedOrders();

			loadUserInfo();
			rightArrowView.setVisibility(prefs.getBoolean("newOrderPoint") ? View.VISIBLE
					: View.INVISIBLE);
			// Rebuilds the pause button text and the static pause flag from the saved pauseStatus.
			if (prefs.getBoolean("pauseStatus")) {
				bottomMenu.listenStatusButton.setText("暂停\n听单");
				bottomMenu.pauseButton.setText("继续\n听单");
				bottomMenu.pausedState = true;
				paused = true;
			} else {
				bottomMenu.pauseButton.setText("暂停\n听单");
				bottomMenu.listenStatusButton.setText("听单中");
				bottomMenu.pausedState = false;
				paused = false;
			}
			// 第一次登陆显示欢迎界面
			if (prefs.getBoolean("firstRegist")) {
				notificationLayout.setVisibility(View.VISIBLE);
			}
			// A saved listening session brings back the listen-status button in place of the
			// ripple background.
			if (prefs.getBoolean("isDoingListen")) {
				bottomMenu.listenStatusButton.setVisibility(View.VISIBLE);
				bottomMenu.rippleBackground.setVisibility(View.GONE);
				bottomMenu.listenStatusButton.setClickable(true);
				doingListen = true;
			}
		}
		// Auto paging is restarted here and stopped in onPause, so the banner does not turn while
		// the screen is hidden.
		banner.startTurning(8000);
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		if (isLoggedIn()) {
			needRefresh = true;
		}
		banner.stopTurning();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		// Same login gate as isOnline: unidentified guests go to registration and other logged-out
		// users go to login, before any view id is checked.
		if ((!prefs.getBoolean("userIsIdentify") && !isLoggedIn())) {
			ActivityNavigator.startActivity(MainActivity.this, RegisterFirstActivity.class, null);
			return;
		} else if (!isLoggedIn()) {
			ActivityNavigator.startActivity(MainActivity.this, LoginActivity.class, null);
			return;
		} else {
			switch (v.getId()) {
				// The menu button and the layout around it both open the left drawer.
				case R.id.btn_menu_left:
				case R.id.ll_menu_left:
					drawerLayout.openDrawer(Gravity.START);
					break;
				case R.id.rl_home_info_finshorders:
					// 历史订单
					ActivityNavigator.startActivity(MainActivity.this, HistoryOrdersActivity.class, null);
					break;
				case R.id.rl_home_info_money:
					// 钱包管理
					ActivityNavigator.startActivity(MainActivity.this, PurseManagementActivity.class, null);
					break;
				case R.id.rl_home_info_good:
					ActivityNavigator.startActivity(MainActivity.this, ReceiveJudgeActivity.class, null);
					break;
				case R.id.iv_portrait:
					// 个人信息管理
					ActivityNavigator.startActivity(MainActivity.this, MyCenterActivity.class, null);
					break;
				case R.id.ll_leftmenu_phone:
					// 呼叫客服
					DialogUtils.showStyleTwoDialog(MainActivity.this, "取消","确定", "是否给客服打电话？", false);
					DialogUtils.dialogListener = new DialogUtils.DialogActionListener() {
						@Override
						public void onPositive() {
							// Dials the number shown in phoneText directly; ACTION_CALL needs the
							// CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneText.getText().toString()));
							startActivity(intent);
							DialogUtils.styleTwoDialog.dismiss();
						}
						@Override
						public void onNegative() {
							DialogUtils.styleTwoDialog.dismiss();
						}
					};
					break;
				case R.id.rl_new_order_layout:
					ActivityNavigator.startActivity(MainActivity.this, NewOrdersListActivity.class, null);
					prefs.putBoolean("newOrderPoint", false);
					break;
				case R.id.ibtn_notification_quit:
					// The update callback writes animation.g[0].b() into the notification layout's
					// height and requests a new layout on each update. It is registered by adding
					// it to the animator's f list, which is created when it is null.
					n animator = n.b(new int[]{notificationLayout.getMeasuredHeight(), 0});
					n.b_2 updateListener = new n.b_2() {

						@Override
						public final void a(n animation) {
							int currentValue = (Integer) (animation.g != null && animation.g.length > 0 ? animation.g[0].b() : null);
							notificationLayout.getLayoutParams().height = currentValue;
							notificationLayout.requestLayout();
						}
					};

					if(animator.f == null) {
						animator.f = new ArrayList();
					}

					animator.f.add(updateListener);
					animator.b(300L);
					animator.a();
					// Clearing firstRegist stops onResume from showing the welcome notification
					// again.
					prefs.putBoolean("firstRegist", false);
					break;
			}
		}
	}

	final boolean isLoggedIn() {
		String userId = prefs.getString("userId", "");
		String userTel = prefs.getString("userTel", "");
		// Logged in means both userId and userTel are non-empty in prefs.
		return !(TextUtils.isEmpty(userId) || TextUtils.isEmpty(userTel));
	}

	private final class MainReceiver extends BroadcastReceiver {
		private MainReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if ("com.galdarix.rrs.driver.activity.MainActivity.MyLocationReceiver".equals(intent.getAction())) {
				String cityName = intent.getStringExtra("city");
				// An empty city extra leaves the current place text unchanged.
				if (!TextUtils.isEmpty(cityName)) {
					placeText.setText(cityName);
				}
			} else if ("TIME_CHANGED_ACTION".equals(intent.getAction())) {
				onlineTimeText.setText("在线" + TimeCountService.getOnlineHoursText() + "小时");
			// 订单状态信息
			} else if ("MyJPushBroadcastReceiver".equals(intent.getAction())) {
				JSONObject jpushOrder = JSON.parseObject(intent.getStringExtra("message"));
				// Order status 1 marks the matching order with a point; status 2 removes it from
				// the list and announces the cancellation.
				int orderStatus = jpushOrder.getJSONObject("body").getInteger("orderStatus");
				String orderId = intent.getStringExtra("orderId");
				if (orderStatus == 1) {
					for (int i = 0;i<orders.size();i++)
						if(orders.get(i).getOrderId().equals(orderId)) {
							orders.get(i).setPoint(true);
							orderAdapter.notifyDataSetChanged();
							break;
						}

				} else if (orderStatus == 2) {
					// 删除内存里和列表上的订单
					for (Json2DoingOrders.Body.Order order : orders)
						if (order.getOrderId().equals(orderId)) {
							// The break right after remove is required: continuing the for-each
							// loop after changing the list would throw
							// ConcurrentModificationException.
							orders.remove(order);
							orderAdapter.notifyDataSetChanged();
							Speaker.speak("订单已取消");
							break;
						}
				}
			}else if("MAINJushsysinfo".equals(intent.getAction())){

				// A non-empty system message makes the notification bar visible and shows
				// body.sysInfo in it.
				if (!TextUtils.isEmpty(intent.getStringExtra("message"))) {
					notificationLayout.setVisibility(View.VISIBLE);
					JSONObject jpushOrder = JSON.parseObject(intent
							.getStringExtra("message"));

					final String sysMessage = jpushOrder.getJSONObject("body")

							.getString("sysInfo");

					notificationText.setText(sysMessage);

				}

			}
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		layoutTransition = new LayoutTransition();
		// Index 3 is LayoutTransition.DISAPPEARING. The same animator is set back, so the new
		// transition keeps its default animations.
		Animator appearingAnimator = layoutTransition.getAnimator(3);
		layoutTransition.setAnimator(3, appearingAnimator);
		indexLayout.setLayoutTransition(layoutTransition);
	}

	private void loadDefaultBanner(ArrayList<String> bannerImageUrls, ArrayList<String> bannerLinkUrls) {
		// Set before the pages are built so taps on these pages, whose links are empty, are
		// ignored.
		showingDefaultBanner = true;
		String[] imageIds = {"file:///android_asset/banner_001.png", "file:///android_asset/banner_002.jpg","file:///android_asset/banner_003.png"};
		String [] linkUrls = {"","",""};
		// Appends to the given lists without clearing them first; callers that need fresh lists
		// clear them beforehand.
		Collections.addAll(bannerImageUrls, imageIds);
		Collections.addAll(bannerLinkUrls, linkUrls);
		setupBanner(bannerImageUrls,bannerLinkUrls);
	}

	private void setupBanner(final ArrayList<String> bannerImageUrls, final ArrayList<String> bannerLinkUrls) {
		banner.setPages(new BannerHolderCreator() {
			@Override
			public Object createHolder() {
				return new BannerViewHolder();
			}
		}, bannerImageUrls).

				setPageIndicator(new int[]{R.drawable.shape_point_normal,R.drawable.shape_point_base}).

				setOnItemClickListener(new BannerItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// Opens the link at the tapped index only for server banners and logged-in
						// users.
						if(!showingDefaultBanner && isLoggedIn()) {
							Bundle bannerData = new Bundle();
							bannerData.putString("url", bannerLinkUrls.get(position));
							ActivityNavigator.startActivity(MainActivity.this, ActionDetailActivity.class, bannerData);
						}
					}
				});
	}

	// 检查有没有过期未回款订单
	final boolean checkNoStaleOrders() {
		// Returns true when no order is overdue and unsettled; an empty list also gives true.
		boolean ret = true;
		for (Json2DoingOrders.Body.Order order : orders) {
			Long createMillis = DateUtils.parseDateTimeToMillis(order
					.getCreateTime());
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -7);
			// Setting HOUR_OF_DAY to 24 on a lenient Calendar rolls over to midnight starting the
			// next day. Example: now is day D at 15:00, minus 7 days gives D-7 15:00, and the
			// cutoff becomes D-6 00:00.
			calendar.set(Calendar.HOUR_OF_DAY, 24);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Long sevenDaysAgo = calendar.getTimeInMillis();
			if (createMillis < sevenDaysAgo) {
				// Only orders with status 11 or 15 count as unsettled. The first match is recorded
				// in staleOrderId and ends the scan.
				if ("11".equals(order.getStatus())
						|| "15".equals(order.getStatus())) {
					staleOrderId = order.getOrderId();
					ret = false;
					break;
				}
			}
		}
		return ret;
	}

	// 连按两次返回键退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// A first press, or one more than 2000 ms after the previous press, only shows the
			// hint and starts a new window.
			if (currentTime - lastExitTime >= 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastExitTime = currentTime;
			} else {
				// The online-time counter is stopped before leaving. On SDK 17 and above the exit
				// goes through android.support.v4.app.a_2.a; below that, ShellActivity is started
				// with CLEAR_TOP and this activity finishes.
				stopService(timeCountIntent);
				if (Build.VERSION.SDK_INT > 16) {
					android.support.v4.app.a_2.a(this);
				} else {
					Intent intent = new Intent(getApplicationContext(), ShellActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
			// Back presses are always consumed here, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void updateAuditState(int auditState) {
		// Written to both the global prefs and the per-phone store before the layout is switched.
		prefs.putInt("audit_state", auditState);
		PhonePrefs.getInstance(userTel).putInt("audit_state", auditState);

		// Looked up on every call. This method is first called from onCreate after setContentView,
		// so these views exist.
		LinearLayout layoutNotAuth = (LinearLayout) findViewById(R.id.layout_notAuth);
		Button btnGoAuth = (Button) findViewById(R.id.btn_goAuth);

		// 1 shows the menu and orders. 2 shows the not-verified panel with a button that opens
		// verification. Any other value, such as 0, shows the in-progress panel with the button
		// disabled. Both non-1 branches turn push orders off.
		if (auditState == 1) {
			//已审核成功
			identifyButton.setText("已认证");
			bottomMenu.setVisibility(View.VISIBLE);
			orderListView.setVisibility(View.VISIBLE);
			layoutNotAuth.setVisibility(View.GONE);
			btnGoAuth.setEnabled(true);
			if (prefs.getInt("audit_state", 2) != 1) {
				MyJpushReceiver.setReceivingOrders(false);
			}
		} else if (auditState == 2) {
			bottomMenu.setVisibility(View.GONE);
			orderListView.setVisibility(View.GONE);
			layoutNotAuth.setVisibility(View.VISIBLE);
			btnGoAuth.setBackgroundResource(R.drawable.selector_button);
			btnGoAuth.setText("未认证");
			identifyButton.setText("未认证");
			btnGoAuth.setEnabled(true);
			btnGoAuth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this, IdentifyPageActivity.class));
				}
			});
			MyJpushReceiver.setReceivingOrders(false);
		} else {
			// 认证中
			bottomMenu.setVisibility(View.GONE);
			orderListView.setVisibility(View.GONE);
			layoutNotAuth.setVisibility(View.VISIBLE);
			btnGoAuth.setEnabled(false);
			btnGoAuth.setBackgroundColor(getResources().getColor(R.color.orange_tran));
			btnGoAuth.setText("认证中");
			identifyButton.setText("认证中");
			MyJpushReceiver.setReceivingOrders(false);
		}
	}
}
