/*
 * Order detail screen for a driver: it loads the order with transaction 2004 and lists its stops
 * in an expandable list with every group expanded. From the order status it derives the one step
 * the bottom button sends with 2006. Each accepted 2006 reloads the order through initData, which
 * refreshes the list, the sign flags and the button from the server's answer. The stops list is
 * shared with OrderDetailAdapter, whose sign, call and navigate callbacks come back here by
 * position. Remittance steps go through AlipayHelper first, and its handler sends the step only
 * after a 9000 result.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.OrderDetailAdapter;
import com.galdarix.rrs.driver.bean.Json2OrderDetail;
import com.galdarix.rrs.driver.bean.PersonDetail;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.service.GpsService;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.utils.AlipayHelper;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.CustomExpandableListView;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已抢订单详情: the stops of an order the driver has taken (2004), and the next step of the order
 * sent with 2006: set off (04), picked up (05), then each stop signed (07). An order signed or
 * returned while the cash it collected is still owed (11, 15) is remitted (回款) through the
 * payment SDK, then moves on (13, 14). btn_map shows the whole route.
 */
public class GrabSingleDetail extends BaseActivity implements OrderDetailAdapter.OrderActionListener {
    private CustomExpandableListView stopListView;
    private Button stepButton;
    private Button mapButton;
    private OrderDetailAdapter adapter;
    /**
     * This is the list object the adapter was built with. It is cleared and refilled in place so
     * that adapter positions keep indexing it.
     */
    private final ArrayList<Json2OrderDetail.Body.OrderDetail> stops = new ArrayList<Json2OrderDetail.Body.OrderDetail>();
    private LoadingDialog loadingDialog;
    private String orderId;
    /** The status the step button sends, or null when the order has no step left here. */
    private String nextStatus;
    /** The payment SDK's answer to a remittance: 9000 is paid, anything else leaves the order. */
    private final AlipayHelper alipayHelper = new AlipayHelper(this, new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // sendNextStatus sends the current nextStatus, which was 13 or 14 when the payment
            // started.
            if (msg.what == 1 && String.valueOf(msg.obj).contains("resultStatus={9000}")) {
                sendNextStatus();
            } else {
                ToastUtils.show(GrabSingleDetail.this, "回款未成功，请重试", R.drawable.failure_icon);
            }
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_grab_single_detail;
    }

    @Override
    public String getTitleText() {
        return "订单详情";
    }

    @Override
    public void initViews() {
        stopListView = (CustomExpandableListView) findViewById(R.id.lv_order_address);
        stepButton = (Button) findViewById(R.id.btn_view_flipper);
        mapButton = (Button) findViewById(R.id.btn_map);
        adapter = new OrderDetailAdapter(this, stops);
        adapter.listener = this;
        stopListView.setAdapter(adapter);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void initListener() {
        stepButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // orderId is read from the intent again on each reload, so every request from this screen
        // uses the same order.
        orderId = getIntent().getStringExtra("orderId");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", AppPrefs.getInstance().getString("userId", ""));
        params.put("orderId", orderId);
        send("2004", params);
    }

    /**
     * Sends the transaction with the loading dialog up. A refusal is shown as its message; an
     * accepted 2004 shows the order, and an accepted 2006 loads it again.
     */
    private void send(final String code, HashMap<String, String> params) {
        // Shown before the request is queued; both the success and the error callback dismiss it.
        loadingDialog.show();
        SessionAwareRequest request = new SessionAwareRequest(ServerUrls.orderUrl, new m.b_2() {
            @Override
            public void a(Object response) throws Exception {
                loadingDialog.dismiss();
                // A resCode of 0 means the request was accepted. Any other code is shown through
                // ResultCode and leaves the screen as it was.
                int resCode = JSON.parseObject((String) response).getJSONObject("header").getInteger("resCode");
                if (resCode != 0) {
                    ToastUtils.show(GrabSingleDetail.this, ResultCode.getMessageByCode(resCode), R.drawable.failure_icon);
                } else if ("2004".equals(code)) {
                    showOrder(JSON.parseObject((String) response, Json2OrderDetail.class));
                } else {
                    // An accepted 2006 (a step, a signature or a remittance) reloads the order,
                    // which refreshes the button and the stops.
                    initData();
                }
            }

            @Override
            public void a() {
            }
        }, new m.a_2() {
            @Override
            public void a(r error) {
                loadingDialog.dismiss();
                ToastUtils.show(GrabSingleDetail.this, getString(R.string.error_network), R.drawable.failure_icon);
            }
        });
        // The transaction code travels on the request itself, so the same orderUrl serves both
        // 2004 and 2006.
        request.requestCode = code;
        request.replaceParams(params);
        MyApplication.getRequestQueue().a(request);
    }

    private void showOrder(Json2OrderDetail detail) {
        adapter.orderDetail = detail;
        int status = detail.getBody().getStatus();
        for (Json2OrderDetail.Body.OrderDetail stop : detail.getBody().getTrade()) {
            // A stop counts as signed only when its trade status is "07", the status onSign sends.
            stop.setSigned("07".equals(stop.getTradeStatus()));
        }
        // Signing stops is offered only while the order status is 5 or 6.
        adapter.signEnabled = status == 5 || status == 6;
        stops.clear();
        stops.addAll(detail.getBody().getTrade());
        adapter.notifyDataSetChanged();
        // Groups are expanded after notifyDataSetChanged, so the group count includes the new
        // stops.
        for (int n = 0; n < adapter.getGroupCount(); n++) {
            stopListView.expandGroup(n);
        }
        // Status to step: 2 sends 04 (出发), 4 sends 05 (已取货), and 11 sends 13 and 15 sends 14 (both
        // 回款). For example, status 4 sets nextStatus to "05". Any other status clears nextStatus,
        // which hides the button.
        if (status == 2) {
            nextStatus = "04";
            stepButton.setText("出发");
        } else if (status == 4) {
            nextStatus = "05";
            stepButton.setText("已取货");
        } else if (status == 11 || status == 15) {
            nextStatus = status == 11 ? "13" : "14";
            stepButton.setText("回款");
        } else {
            nextStatus = null;
        }
        stepButton.setVisibility(nextStatus == null ? View.GONE : View.VISIBLE);
        mapButton.setVisibility(View.VISIBLE);
    }

    /** 2006: moves the order, or one of its stops when tradeId is given, to the status. */
    private void sendStatus(String status, String tradeId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", AppPrefs.getInstance().getString("userId", ""));
        params.put("userTel", AppPrefs.getInstance().getString("userTel", ""));
        params.put("orderId", orderId);
        // tradeId is empty when a step is sent with no stops loaded; lat and lng are the current
        // GPS position as strings.
        params.put("tradeId", tradeId);
        params.put("status", status);
        params.put("lat", GpsService.getLatitudeString());
        params.put("lng", GpsService.getLongitudeString());
        send("2006", params);
    }

    private void sendNextStatus() {
        // Order-level steps carry the first stop's tradeId.
        sendStatus(nextStatus, stops.isEmpty() ? "" : stops.get(0).getTradeId());
    }

    @Override
    public void onClick(View v, int viewId) {
        // The branches are tested in order: the map, then remittance for 13 or 14, then any other
        // step. Remittance has to be tested first, or 回款 would send the status without payment.
        // For example, an orderTotalPrice of "12345" fen becomes a total_fee of "123.45". The map
        // branch reads adapter.orderDetail, which only showOrder sets.
        if (viewId == R.id.btn_map) {
            Json2OrderDetail.Body body = adapter.orderDetail.getBody();
            // The pickup first, then every stop, as the route screen marks and routes them.
            ArrayList<PersonDetail> route = new ArrayList<PersonDetail>();
            route.add(toPerson(body.getDeliveryPeople(), body.getDeliveryMobile(), body.getDeliveryAddress(),
                    "0", body.getDeliveryX(), body.getDeliveryY()));
            for (Json2OrderDetail.Body.OrderDetail stop : stops) {
                route.add(toPerson(stop.getReceiveName(), stop.getReceiveMobile(), stop.getReceiveAddress(),
                        "1", stop.getReceiveX(), stop.getReceiveY()));
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("order_mark_map", route);
            ActivityNavigator.startActivity(this, MapLineActivity.class, bundle);
        } else if (viewId == R.id.btn_view_flipper && ("13".equals(nextStatus) || "14".equals(nextStatus))) {
            // The cash collected for the shipper (orderTotalPrice, in fen) is paid in yuan.
            alipayHelper.pay("out_trade_no=\"" + orderId + "\"&subject=\"回款\"&total_fee=\""
                    + new BigDecimal(adapter.orderDetail.getBody().getOrderTotalPrice()).movePointLeft(2).toPlainString() + "\"");
        } else if (viewId == R.id.btn_view_flipper && nextStatus != null) {
            // Reached only for 04 and 05, which need no payment.
            sendNextStatus();
        }
    }

    @Override
    public void onSign(int position) {
        // Signs the stop at the adapter position; the reload after acceptance marks it as signed.
        sendStatus("07", stops.get(position).getTradeId());
    }

    @Override
    public void onCall(int position) {
        // ACTION_CALL dials the stop's mobile number directly rather than opening the dialer.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + stops.get(position).getReceiveMobile())));
    }

    @Override
    public void onNavigate(int position) {
        Json2OrderDetail.Body.OrderDetail stop = stops.get(position);
        Bundle bundle = new Bundle();
        // Sends a single stop, marked "1", to MapActivity for navigation under the key
        // "order_navi_map".
        bundle.putParcelable("order_navi_map", toPerson(stop.getReceiveName(), stop.getReceiveMobile(),
                stop.getReceiveAddress(), "1", stop.getReceiveX(), stop.getReceiveY()));
        ActivityNavigator.startActivity(this, MapActivity.class, bundle);
    }

    /** A pickup ("0") or stop ("1") with X as longitude, Y as latitude and its distance from here. */
    private static PersonDetail toPerson(String name, String mobile, String address, String isGet, String x, String y) {
        PersonDetail model = new PersonDetail(name, mobile);
        model.address = address;
        model.isGet = isGet;
        // Double.valueOf throws on a null or non-numeric coordinate, and the GPS strings below
        // must parse as numbers as well.
        model.lonPoint = Double.valueOf(x);
        model.latPoint = Double.valueOf(y);
        model.distance = String.valueOf(NetGeoUtils.calculateDistance(model.lonPoint, model.latPoint,
                Double.valueOf(GpsService.getLongitudeString()), Double.valueOf(GpsService.getLatitudeString())));
        return model;
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so that the dialog of a pending request does not outlive the screen.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
