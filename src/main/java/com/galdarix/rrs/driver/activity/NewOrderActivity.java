/*
 * Shows one incoming order full screen. It picks a detail fragment by order type, starts a
 * countdown, speaks a summary, plots pickup and delivery markers, lets the driver drag a map panel
 * open or shut, and can send a grab request. Quit, back, grab and countdown expiry each save the
 * order through OrderDao and may open the next waiting order. That hand-off runs through the
 * static pendingOrderCount and isResumed, which every instance of this screen shares. The order
 * arrives as the intent extra "newOrderObject" and is read in onCreate before anything else.
 */
package com.galdarix.rrs.driver.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.bean.Speaker;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.Session;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.db.OrderDao;
import com.galdarix.rrs.driver.fragment.NormalNewOrderFragment;
import com.galdarix.rrs.driver.fragment.SendAndInstallNewOrderFragment;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.CountdownTimer;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.DensityUtils;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.TextUtil;

import java.util.HashMap;

/**
 * 新订单的界面
 * 
 */
public class NewOrderActivity extends BasicActivity implements
		View.OnClickListener, View.OnTouchListener, AMap.OnMapLoadedListener,
		AMap.OnMarkerClickListener {
	/**
	 * Grab button container; it is disabled as soon as any grab attempt is made, so a second tap
	 * sends nothing.
	 */
	LinearLayout robLayout;
	private LinearLayout mapLayout, mapContentLayout;
	private ImageButton quitButton;
    /**
     * 抢单按钮
     */
	private TextView robText, timeText, mapIndicateText, descText, statusText,
			orderTypeText;
	/**
	 * Spoken as part of the order announcement; stays null when the take type matches none of the
	 * codes handled in onCreate.
	 */
	private String orderTypeName;
	/**
	 * 显示的地图
	 */
	private MapView mapView;
	private AMap aMap;
	/**
	 * Set once in onCreate from 334 dp; it is both the resting offset of the expanded panel and
	 * the largest drag distance allowed.
	 */
	private int mapPanelHeight;
	/**
	 * Raw screen Y values; startY is taken on ACTION_DOWN and currentY on each ACTION_MOVE.
	 */
	private float currentY, startY;
	/**
	 * Flipped on every ACTION_UP over the map layout, whatever the drag distance, so a plain tap
	 * also toggles it.
	 */
	public boolean mapExpanded;
	private FrameLayout fragmentContainer;
	//地图的箭头
	private ImageView mapArrow;
	/**
	 * Static, so it holds the state of whichever instance changed it last; the countdown saves and
	 * chains the next order only while it is true.
	 */
	public static boolean isResumed;
	/**
	 * Static count shared across instances; openNextOrder chains another screen only while it is
	 * non-zero and lowers it by one per screen opened.
	 */
	public static int pendingOrderCount;
	private AppPrefs preferences;
	Json2NewOrder order;
	private String orderPrizePrice;
	/**
	 * Holds whichever countdown is live: 30 s or 10 s from onCreate, or a 4 s one after a failed
	 * grab; it stays null if onCreate started none.
	 */
	OrderCountdown orderTimer;
    /**
     * Signed distance of the current drag in pixels, clamped in onTouch to the range 0 to
     * mapPanelHeight in size.
     */
    private int dragOffset;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neworder);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs each lifecycle call forwarded to it, starting with onCreate and the saved
        // state.
        mapView.onCreate(savedInstanceState);
        preferences = AppPrefs.getInstance();
        robLayout = (LinearLayout) findViewById(R.id.ll_neworder_rob);
        mapLayout = (LinearLayout) findViewById(R.id.ll_neworder_map);
        mapContentLayout = (LinearLayout) findViewById(R.id.ll_neworder_map_content);
        quitButton = (ImageButton) findViewById(R.id.btn_neworder_quit);
        robText = (TextView) findViewById(R.id.tv_neworder_rob);
        timeText = (TextView) findViewById(R.id.tv_neworder_time);
        statusText = (TextView) findViewById(R.id.tv_neworder_status);
        descText = (TextView) findViewById(R.id.tv_neworder_desc);
        orderTypeText = (TextView) findViewById(R.id.tv_coner_order_type);
        robLayout.requestFocus();
        robLayout.setEnabled(true);
        mapPanelHeight = DensityUtils.dp2px(this, 334);
        mapIndicateText = (TextView) findViewById(R.id.tv_map_open_indicate);
        mapArrow=(ImageView)findViewById(R.id.map_open_arrow);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);
        // One transaction is opened here; showFragment commits it, so at most one branch below may
        // use it.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        order = (Json2NewOrder) getIntent().getSerializableExtra("newOrderObject");
        orderPrizePrice = order.getBody().getOrderPrizePrice();
        //开始判断新订单 的类型
        // 送家电送装类型订单
        if ("08".equals(order.getBody().getoType())
                || "08".equals(order.getBody().getProType())
                || "送装".equals(order.getBody().getProType())) {
            showFragment(transaction, new SendAndInstallNewOrderFragment());
            orderTypeText.setBackgroundResource(R.drawable.ic_send_type_corner_songzhuang);
            Json2NewOrder.Body body = order.getBody();
            orderTypeName = "家电送装";
            orderTimer = new OrderCountdown(30000);
            orderTimer.start();
            orderTypeText.setText(Session.mapProductName(body.getProType()));
            statusText.setText(orderTypeName);
            descText.setVisibility(View.GONE);
            orderTypeText.setText(Session.mapProductName(body.getProType()));
            // A count that parses to anything other than 1 is announced as a multi-address order,
            // for example "3"; an empty count is announced like a single order.
            if (!TextUtils.isEmpty(body.getCounts())) {
                LogUtils.log("TTS", "执行到了");
                if (Integer.parseInt(body.getCounts()) != 1) {
                    Speaker.speakOrder(
                            "多地址新订单",
                            orderTypeName,
                            body.getDeliveryAddress(),
                            body.getTrade().get(0).getReceiveAddress(),
                            DateUtils.formatKilometers(body.getDistance()));
                } else {
                    Speaker.speakOrder(
                            "新订单",
                            orderTypeName,
                            body.getDeliveryAddress(),
                            body.getTrade().get(0).getReceiveAddress(),
                            DateUtils.formatKilometers(body.getDistance()));
                }
            } else {
                Speaker.speakOrder(
                        "新订单",
                        orderTypeName,
                        body.getDeliveryAddress(),
                        body.getTrade().get(0).getReceiveAddress(),
                        DateUtils.formatKilometers(body.getDistance()));
            }
        } else {//送货的类型的订单
            // The delivery branch runs only when the prize price is non-empty; otherwise no
            // fragment, countdown or announcement is set up, and only the map below is prepared.
            if (!TextUtils.isEmpty(orderPrizePrice)) {
                if (order != null) {
                    order.getBody().setOrderPrizePrice(orderPrizePrice);//有赏金的订单，设置赏金的价格
                    showFragment(transaction, new NormalNewOrderFragment());
                    orderTypeText.setBackgroundResource(R.drawable.ic_send_type);
                    Json2NewOrder.Body body = order.getBody();
                    // Take types "01", "02", "04" and "05" get 30 s; "03" hides the grab text,
                    // disables the button and closes the screen after 10 s; any other value starts
                    // no countdown.
                    if ("01".equals(body.getTakeType())) {
                        orderTypeName = "系统推单";
                        orderTimer = new OrderCountdown(30000);
                        orderTimer.start();
                    } else if ("02".equals(body.getTakeType())) {
                        orderTypeName = "系统派单";
                        orderTimer = new OrderCountdown(30000);
                        orderTimer.start();
                    } else if ("03".equals(body.getTakeType())) {
                        orderTypeName = "指派定单";
                        robText.setVisibility(View.GONE);
                        disableRobButton();
                        orderTimer = new OrderCountdown(10000);
                        orderTimer.start();
                    } else if ("04".equals(body.getTakeType())) {
                        orderTypeName = "常用司机派单";
                        orderTimer = new OrderCountdown(30000);
                        orderTimer.start();
                    } else if ("05".equals(body.getTakeType())) {
                        orderTypeName = "指定派单";
                        orderTimer = new OrderCountdown(30000);
                        orderTimer.start();
                    }
                    orderTypeText.setText(Session.mapProductName(body.getProType()));
                    // Order type 1 is shown as "整车"; every other value is shown as "零担 ".
                    statusText.setText(1 == body.getOrderType() ? "整车" : "零担 ");
                    descText.setText("-" + TextUtil.emptyIfNull(body.getPackName()));
                    if (!TextUtils.isEmpty(body.getCounts())) {
                        LogUtils.log("TTS", "执行到了");
                        if (Integer.parseInt(body.getCounts()) != 1) {
                            Speaker.speakOrder(
                                    "多地址新订单",
                                    orderTypeName,
                                    body.getDeliveryAddress(),
                                    body.getTrade().get(0).getReceiveAddress(),
                                    DateUtils.formatKilometers(body.getDistance()));
                        } else {
                            Speaker.speakOrder(
                                    "新订单",
                                    orderTypeName,
                                    body.getDeliveryAddress(),
                                    body.getTrade().get(0).getReceiveAddress(),
                                    DateUtils.formatKilometers(body.getDistance()));
                        }
                    } else {
                        Speaker.speakOrder(
                                "新订单",
                                orderTypeName,
                                body.getDeliveryAddress(),
                                body.getTrade().get(0).getReceiveAddress(),
                                DateUtils.formatKilometers(body.getDistance()));
                    }
                } else {
                    // 订单为空，关闭界面
                    finish();
                }
            }
        }
		// The map is fetched once; markers are added right away, while the camera is fitted to
		// them only once the map reports it has loaded.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			addOrderMarkers();
		}
		aMap.setOnMapLoadedListener(this);
		mapLayout.setOnClickListener(this);
		robLayout.setOnClickListener(this);
		quitButton.setOnClickListener(this);
		// The map layout gets both listeners; onTouch returns false for it, and onClick has no
		// case for its id, so a tap there only moves focus to the grab button.
		mapLayout.setOnTouchListener(this);
	}

	/**
	 * 显示加载的Fragment
	 * */
	private void showFragment(FragmentTransaction transaction, Fragment fragment) {
		// The fragment reads the whole order from the "data" argument; replace leaves only this
		// fragment in the container.
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", order);
		fragment.setArguments(bundle);
		transaction.replace(R.id.fl_container, fragment);
		transaction.commit();
	}

	/**
	 * 往地图上添加订单的标记
	 * */
	private void addOrderMarkers() {
		// Throughout this class X is longitude and Y latitude, so LatLng is built as (Y, X).
		String lng = order.getBody().getDeliveryX();
		String lat = order.getBody().getDeliveryY();
		// The pickup marker is added only when both coordinates are non-empty; each trade entry's
		// coordinates are parsed unconditionally below.
		if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
			MarkerOptions takeOption = new MarkerOptions();
			takeOption.snippet(order.getBody().getDeliveryAddress());
			takeOption.position(new LatLng(Double.valueOf(lat), Double
					.valueOf(lng)));
			takeOption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.ic_mark_take));
			takeOption.draggable(true);
			aMap.addMarker(takeOption);
		}
		for (int i = 0; i < order.getBody().getTrade().size(); i++) {
			MarkerOptions sendOption = new MarkerOptions();
			sendOption.snippet(order.getBody().getTrade().get(i)
					.getReceiveAddress());
			double sendLng = Double.valueOf(order.getBody().getTrade().get(i)
					.getReceiveX());
			Log.v("times", "lng=" + sendLng);
			double sendLat = Double.valueOf(order.getBody().getTrade().get(i)
					.getReceiveY());
			sendOption.position(new LatLng(sendLat, sendLng));
			sendOption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.ic_mark_send));
			sendOption.draggable(true);
			aMap.addMarker(sendOption);
		}
	}

	@Override
	protected void onResume() {
		// Set before super.onResume, so the flag is already true when the map resumes.
		isResumed = true;
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onStop() {
		// Cleared on stop rather than pause, so a countdown that ends while the screen is merely
		// paused still saves and chains.
		isResumed = false;
		super.onStop();
	}

	/**
	 * 保存此地图
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarded so the map can restore its own state in onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		// Every click first moves focus to the grab button.
		robLayout.requestFocus();
		switch (v.getId()) {
		// Quitting cancels any speech in progress, saves the order, schedules the next one and
		// closes this screen.
		case R.id.btn_neworder_quit://退出
			isResumed = false;
			MyApplication.getSpeechSynthesizer().cancel();
			saveOrder();
			openNextOrder();
			finish();
			break;
		case R.id.ll_neworder_rob://抢单
			LogUtils.log("按钮点击","点击了已经");
			robLayout.requestFocus();
            // A grab is sent only when the stored "audit_state" is exactly 1; the default of 0
            // counts as not audited and ends in the error path.
            if(AppPrefs.getInstance().getInt("audit_state", 0)!=1){
	            showRobError("590000");//未通过认证
            }else{
            	// 开始执行抢单，无论抢单成功与否都保存订单信息
    			robLayout.requestFocus();
    			String price = order.getBody().getOrderPrizePrice();
    			// A missing prize price is sent as "0".
    			price = TextUtils.isEmpty(price) ? "0" : price;
    			HashMap<String, String> params = new HashMap<String, String>();
    			params.put("userId", preferences.getString("userId", ""));
    			params.put("userTel", preferences.getString("userTel", ""));
    			params.put("orderId", order.getBody().getOrderId());
    			params.put("carsProp", preferences.getString("carsProp", ""));
    			params.put("orderPrizePrice", price);
    			params.put("status","02");
    			LogUtils.log("抢单的请求", RequestUtil.buildCityRequest("2005", params));
    			// The anonymous handler bodies below do the work: the first casts the response to
    			// a String and reads header.resCode; the second reports a failure.
    			SessionAwareRequest robRequest = new SessionAwareRequest(ServerUrls.orderUrl, new m.b_2() {
    				@Override
    				public void a() {
    				}
    				@Override
    				public void a(Object response) {
    					String resultJson = (String) response;
    					// The button is disabled on any response, even one that succeeds.
    					robLayout.setEnabled(false);
    					LogUtils.log("抢单结果", resultJson);
    					int resCode = -1;
    					try {
    						// If the JSON is malformed, has no header, or resCode is absent, this
    						// throws and the catch reports "500001" with resCode left at -1.
    						resCode = JSON.parseObject(resultJson).getJSONObject("header").getInteger("resCode");
    						if (resCode == 0) {
    							// A zero code is replaced by 500002 before the finally block
    							// stores it, so a saved row never holds 0 from this path.
    							resCode = 500002;
    							LogUtils.log("抢单成功", resultJson);
    							Speaker.speak("抢丹成功");
    							// The countdown is cancelled first so its onFinish cannot save and
    							// chain a second time; openNextOrder only posts a task, which runs
    							// 1 s later, after the finally block has saved this order.
    							orderTimer.cancel2();
    							orderTimer = null;
    							Bundle bd = new Bundle();
    							bd.putString("orderId", order.getBody()
    									.getOrderId());
    							ActivityNavigator.startActivity(
    									NewOrderActivity.this,
    									GrabSingleDetail.class, bd);
    							finish();
    							openNextOrder();
    						} else {
    							// The code is re-read as a string and passed as-is; showRobError
    							// parses it back to an int.
    							String code = JSON.parseObject(resultJson)
    									.getJSONObject("header")
    									.getString("resCode");
    							showRobError(code);
    						}
    					} catch (Exception e) {
    						showRobError("500001");
    						robLayout.setEnabled(false);
    					} finally {
    						// 写入数据库
    						order.getHeader().setResCode(resCode);
    						saveOrder();
    					}
    				}

    			}, new m.a_2() {
    				@Override
    				public void a(r error) {
    					// In this path the order is saved without updating its header result code.
    					showRobError("500001");
    					saveOrder();
    					robLayout.setEnabled(false);
    				}

    			});
    			robRequest.mode = "2005";
    			robRequest.replaceParams(params);
    			MyApplication.getRequestQueue().a(robRequest);
    			robLayout.setEnabled(false);
            }
            robLayout.setEnabled(false);
			break;
		}
	}

	final void showRobError(String errorCode) {
		// An empty code is treated as "500001", which speaks a fixed sentence instead of the
		// looked-up message.
		if (TextUtils.isEmpty(errorCode))
			errorCode = "500001";
		if ("500001".equals(errorCode)) {
			Speaker.speak("抢单不成功，订单已被抢");
		} else {
			Speaker.speak(ResultCode.getMessageByCode(Integer
					.parseInt(errorCode)));
		}
		// Both the spoken and the toast text come from ResultCode, so the code must be numeric for
		// parseInt to succeed.
		String message = ResultCode.getMessageByCode(Integer
				.parseInt(errorCode));
		View view = LayoutInflater.from(this).inflate(
				R.layout.toast_min_single, null);
		((TextView) view.findViewById(R.id.tv_toast_one)).setText(message);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
		// 抢单失败，禁用抢单按钮
		if (orderTimer != null) {
			orderTimer.cancel2();
		}
		orderTimer = new OrderCountdown(4000);
		orderTimer.start();
		disableRobButton();
	}

	/**
	 * Greys the button and its texts in addition to disabling it, so the state is visible.
	 */
	private void disableRobButton() {
		robLayout.setEnabled(false);
		robLayout.setBackgroundResource(R.drawable.shape_cricle_grey);
		robText.setTextColor(getResources().getColor(R.color.font_light));
		timeText.setTextColor(getResources().getColor(R.color.font_light));
	}

	/**
	 * Ticks once per 1000 ms; the length passed in sets how long the screen stays up.
	 */
	final class OrderCountdown extends CountdownTimer {
		public OrderCountdown(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated: 29500 ms left displays "29".
			timeText.setText("" + millisUntilFinished / 1000);
		}

		@Override
		public final void onFinish() {
			// Only a resumed screen saves and opens the next order; the screen is closed in either
			// case.
			if (isResumed) {
				Log.e("TIME倒计时", "还是执行到了！");
				// 保存订单到数据库
				saveOrder();
				// 打开下一个待展示的订单
				openNextOrder();
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isResumed = false;
		// A countdown still running would later finish a screen that is gone.
		if (orderTimer != null) {
			orderTimer.cancel2();
		}
		mapView.onDestroy();
	}

	/**
	 * 如果还有待展示的新订单，延时打开下一个订单界面
	 * */
	final void openNextOrder() {
		// The closed order was just saved as the newest row, so the oldest waiting one is
		// getRecentOrder(count + 1); the count drops only after the task has read it.
		if (pendingOrderCount != 0) {
			// The next screen starts 1000 ms later on the main handler, by which time this one has
			// usually called finish.
			MyApplication.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Each pending order gets a fresh instance of this same activity.
					Intent intent = new Intent(NewOrderActivity.this,NewOrderActivity.class);
                    // 从数据库中取未展示的新订单展现
                    Json2NewOrder order = OrderDao.getRecentOrder(pendingOrderCount+ 1);
                    pendingOrderCount--;
                    Bundle bd = new Bundle();
                    bd.putSerializable("newOrderObject", order);
                    intent.putExtras(bd);
                    startActivity(intent);
				}
			}, 1000);
		}
	}

	/**
	 * 保存订单到数据库
	 *
	 */
	final void saveOrder() {
		// Called from quit, back, countdown expiry and every grab outcome, so each exit path
		// writes the order.
		OrderDao.insertOrder(order);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves marker clicks to the map's default handling.
		return false;
	}

	@Override
	public void onMapLoaded() {
		Log.v("times", "=onMapLoaded");
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// The bounds cover every trade point plus the pickup point, which is skipped when either
		// coordinate is empty, as when adding markers.
		for (int i = 0; i < order.getBody().getTrade().size(); i++) {
			double sendLng = Double.valueOf(order.getBody().getTrade().get(i)
					.getReceiveX());
			double sendLat = Double.valueOf(order.getBody().getTrade().get(i)
					.getReceiveY());
			builder.include(new LatLng(sendLat, sendLng));
		}
		String lng = order.getBody().getDeliveryX();
		String lat = order.getBody().getDeliveryY();
		if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
			builder.include(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
		}
		// The camera fits all included points with 10 px of padding.
		LatLngBounds bounds = builder.build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
	}

	/**
	 * 触摸滑动展开或关闭地图
	 * */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		int id = v.getId();
		// Only the map layout has this listener, so the other branch handles views set up
		// elsewhere.
		if (id == R.id.ll_neworder_map) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Snaps on release: a panel that was expanded goes back to margin 0, and a
				// collapsed one goes to -mapPanelHeight; then the flag flips.
				layoutParams.setMargins(0, mapExpanded ? 0 : (-mapPanelHeight),
						0, 0);
				mapContentLayout.setLayoutParams(layoutParams);
				mapExpanded = !mapExpanded;
				if(mapExpanded){
					mapArrow.setBackgroundResource(R.drawable.ic_arrow_map_down);
					mapIndicateText.setText("向下滑动关闭地图");
				}else{
					mapArrow.setBackgroundResource(R.drawable.ic_arrow_map_up);
					mapIndicateText.setText("向上滑动展开地图");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				currentY = event.getRawY();
				// Example with mapPanelHeight 600: collapsed, dragging up 200 px gives -200 and a
				// margin of -200; dragging up 900 px clamps to 600, giving -600.
				dragOffset = (int) currentY - (int) startY;
				if (!mapExpanded) {
					if (dragOffset > 0) {
						dragOffset = 0;
					}
					if(Math.abs(dragOffset)>mapPanelHeight){
						dragOffset=mapPanelHeight;
					}
				} else {
					// While expanded only downward drags count; dragging down 150 px moves the
					// margin from -600 to -450.
					if (dragOffset < 0) {
						dragOffset = 0;
					}
					if(Math.abs(dragOffset)>mapPanelHeight){
						dragOffset=mapPanelHeight;
					}
				}
				layoutParams
						.setMargins(
								0,
								mapExpanded ? (-mapPanelHeight + Math
										.abs(dragOffset)) : -Math
										.abs(dragOffset), 0, 0);
				mapContentLayout.setLayoutParams(layoutParams);
				break;
			}
		} else {
			ret = super.onTouchEvent(event);
		}
		return ret;
	}

	/**
	 * 响应返回键
	 * */
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the steps after it match the quit
		// button's.
		super.onBackPressed();
		isResumed = false;
		MyApplication.getSpeechSynthesizer().cancel();
		saveOrder();
		openNextOrder();
		finish();
	}

}
