/*
 * Shows the detail screen for one delivery order and lets the driver either submit the receipt or
 * go on to the evaluation screen. initData sends an interface "2004" request for the orderId in
 * the launching intent. Its success callback fills the shared fields (orderDetail, orderDetails,
 * tradeId, payType, payState), picks which of the two buttons is visible and adds a detail
 * fragment chosen by order type. The evaluate button sends an interface "2006" request built from
 * those fields, so it depends on the load reply having arrived first. Call and navigate taps from
 * the header and from each list row reach onClick(View, int), which reads a PersonDetail from the
 * tapped view's tag.
 */
package com.galdarix.rrs.driver.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.e.a.t;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.BaseListAdapter2;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2OrderDetail;
import com.galdarix.rrs.driver.bean.PersonDetail;
import com.galdarix.rrs.driver.bean.SendInstall;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.fragment.NewOrderDetailRineida;
import com.galdarix.rrs.driver.fragment.NewOrderDetailSongZhuang;
import com.galdarix.rrs.driver.service.GpsService;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.DialogUtils;
import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.TextUtil;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.CircleImageView;
import com.galdarix.rrs.driver.view.CustomExpandableListView;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoEvaluateActivity extends BaseActivity{

    private CircleImageView headIcon;
    TextView nameView;
    TextView addressView;
    private CustomExpandableListView orderListView;
    Button evaluateButton;
    Button receiptButton;
    TextView titleView;
    private ImageView stateOneImage;
    private ImageView stateTwoImage;
    private ImageView stateThreeImage;
    private ImageView lineLeftImage;
    private ImageView lineCenterLeftImage;
    private ImageView lineCenterRightImage;
    private ImageView lineRightImage;

    TextView callButton;
    TextView naviView;
    private TextView remarkView;
    private LinearLayout remarkLayout;
    ScrollView scrollView;
    LoadingDialog loadingDialog;

    /**
     * Parameters of the load request, filled in initData and handed to the request through
     * replaceParams.
     */
    private HashMap<String, String> requestParams;
    private OrderDetailAdapter orderAdapter;
    /**
     * Parsed reply of the load request, null until it arrives; addFragment, launchMapView (for the
     * untagged header view) and the adapter's getGroupView all read it.
     */
    private Json2OrderDetail orderDetail;

    /**
     * Filled by the load callback only for a resCode 0 reply whose body has at least one trade;
     * the 2006 request sends them as they stand, so they are null if it runs before that.
     */
    String tradeId,payType,payState;
    /**
     * Never reassigned in this class, so the 2006 request always carries "0".
     */
    String returnFlag="0";
    /**
     * Backing list shared with orderAdapter, which gets this same instance in initData; the load
     * callback appends rows to it and then notifies the adapter.
     */
    private ArrayList<Json2OrderDetail.Body.OrderDetail> orderDetails = new ArrayList<Json2OrderDetail.Body.OrderDetail>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_go_evaluation;
    }

    @Override
    public final void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // The scroll view takes focus ahead of its children, and each touch requests focus for the
        // view; returning false leaves the touch unconsumed, so scrolling and child clicks still
        // work.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.requestFocusFromTouch();
                return false;
            }
        });
        orderListView = (CustomExpandableListView) findViewById(R.id.lv_order_evaluate);
        evaluateButton = (Button) findViewById(R.id.bt_go_evaluate);
        receiptButton = (Button) findViewById(R.id.bt_go_receipt);
        titleView = (TextView) findViewById(R.id.tv_title_center);
        stateOneImage = (ImageView) findViewById(R.id.img_state_one);
        stateTwoImage = (ImageView) findViewById(R.id.img_state_two);
        stateThreeImage = (ImageView) findViewById(R.id.img_state_three);
        lineLeftImage = (ImageView) findViewById(R.id.img_line_left);
        lineCenterLeftImage = (ImageView) findViewById(R.id.img_line_center_left);
        lineCenterRightImage = (ImageView) findViewById(R.id.img_line_center_right);
        lineRightImage = (ImageView) findViewById(R.id.img_line_right);
        addressView = (TextView) findViewById(R.id.address_pickup);
        callButton = (TextView) findViewById(R.id.call_pickup);
        naviView = (TextView) findViewById(R.id.navi_pickup);
        nameView = (TextView) findViewById(R.id.name_pickup);
        remarkView = (TextView) findViewById(R.id.txt_remark);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        headIcon = (CircleImageView) findViewById(R.id.icon_circle_pickup);
    }

    @Override
    public final void initListener() {
        evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击回单
                String url = ServerUrls.orderUrl;
                // A fresh map is built on every click, so each receipt request reflects the
                // payment fields and GPS position at click time.
                Map<String, String> param = new HashMap<String, String>();
                param.clear();

                String userId = AppPrefs.getInstance().getString("userId", "");
                String userTel = AppPrefs.getInstance().getString("userTel", "");
                param.put("userId", userId);
                // Unlike initData, this read guards against missing extras or a missing key and
                // sends a null orderId in that case.
                param.put("orderId", getIntent().getExtras() != null && getIntent().getExtras().containsKey("orderId") ? getIntent().getExtras().getString("orderId")
                        : null);
                param.put("payType", payType);
                param.put("payState", payState);
                param.put("returnFlag", returnFlag);
                // Latitude and longitude come from GpsService's static string getters at the
                // moment of the click.
                param.put("lat", GpsService.getLatitudeString());
                param.put("lng", GpsService.getLongitudeString());
                param.put("userTel", userTel);
                param.put("tradeId", tradeId);
                // Every request from this button sends the fixed status "08".
                param.put("status", "08");

                // RequestUtil.buildCityRequest receives the interface code and the same map that
                // replaceParams later hands to the request.
                RequestUtil.buildCityRequest("2006",param);

                // Shown before the request is queued; both the success and the error callback hide
                // it again.
                loadingDialog.show();
                SessionAwareRequest request = new SessionAwareRequest(url,new m.b_2() {
                    @Override
                    public void a(Object response) throws Exception {
                        String s = (String) response;
                        loadingDialog.hide();
                        // 获取state的值
                        JSONObject jsonObject = JSON
                                .parseObject(s.toString());
                        // Only the header's resCode decides the outcome; the body of this reply is
                        // not read.
                        int stateCode = jsonObject.getJSONObject("header").getInteger("resCode");
                        // On success the screen switches to the same state that initData shows for
                        // status "0", "8", "12" or "14": receipt button visible, evaluate button
                        // gone.
                        if (stateCode == 0) {
                            receiptButton.setVisibility(View.VISIBLE);
                            evaluateButton.setVisibility(View.GONE);
                            titleView.setText("未评价");
                            ToastUtils.show("回单成功，棒棒哒~");
                        } else {
                            ToastUtils.show("回单失败！");
                        }

                    }

                    @Override
                    public void a() {

                    }
                }, new m.a_2() {
                    // Any request error hides the dialog, logs it and closes the screen, with no
                    // message shown to the user.
                    @Override
                    public void a(r error) {
                        loadingDialog.hide();
                        Log.v("times", "error=" + error);
                        finish();
                    }
                }) {
                };
                // The interface code is set on the request as well as passed to buildCityRequest,
                // and both use the same param map.
                request.interfaceCode = "2006";
                request.replaceParams(param);
                // The request is passed to the object returned by MyApplication.getRequestQueue().
                MyApplication.getRequestQueue().a(request);

            }
        });

        receiptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Forwards the extras this screen was started with, including orderId, to
                // JudgeActivity, then finishes so Back does not return here.
                ActivityNavigator.startActivity(GoEvaluateActivity.this, JudgeActivity.class, getIntent().getExtras());
                finish();

            }
        });
        // The activity itself listens for taps on both header views; the switch in onClick(View,
        // int) matches them by the ids navi_pickup and call_pickup.
        naviView.setOnClickListener(this);
        callButton.setOnClickListener(this);

        /**
         * Consume group clicks so that the groups cannot be collapsed
         */
        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                /** Returning true indicates that we have consumed the event and want no further processing */
                return true;
            }
        });
    }

    @Override
    public final void initData() {
        // Resets all three progress steps to the normal drawable and the four connecting lines to
        // font_info; nothing later in this class changes them.
        stateOneImage.setBackgroundResource(R.drawable.ic_progress_normal);
        lineLeftImage.setBackgroundColor(getResources().getColor(R.color.font_info));
        stateTwoImage.setBackgroundResource(R.drawable.ic_progress_normal);
        lineCenterLeftImage.setBackgroundColor(getResources().getColor(R.color.font_info));
        lineCenterRightImage.setBackgroundColor(getResources().getColor(R.color.font_info));
        stateThreeImage.setBackgroundResource(R.drawable.ic_progress_normal);
        lineRightImage.setBackgroundColor(getResources().getColor(R.color.font_info));

        orderAdapter = new OrderDetailAdapter(this, orderDetails);
        orderListView.setAdapter(orderAdapter);
        // loadingDialog is first assigned here, and the receipt click and onDestroy both use it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        requestParams = new HashMap<String, String>();
        // The fallback is a second lookup of the same key, which gives "" when the key is absent.
        String userTel = AppPrefs.getInstance().getString("userTel", AppPrefs.getInstance().getString("userTel", ""));
        requestParams.put("userTel", userTel);
        String userId = AppPrefs.getInstance().getString("userId", "");
        requestParams.put("userId", userId);
        // Empty begin and end times are sent as they are; the order is picked out only by orderId.
        requestParams.put("beginTime", "");
        requestParams.put("endTime", "");
        // Read without a null check, so this screen has to be started with extras that contain
        // orderId.
        requestParams.put("orderId", getIntent().getExtras().getString("orderId"));

        RequestUtil.buildCityRequest("2004",requestParams);

        SessionAwareRequest request = new SessionAwareRequest(ServerUrls.orderUrl,new m.b_2() {
            @Override
            public void a(Object response) throws Exception {
                String s = (String) response;
                orderDetail = JSON.parseObject(s.toString(), Json2OrderDetail.class);
                String status = "";
                if (orderDetail.getHeader().getResCode() == 0) {
                    loadingDialog.dismiss();
                    orderDetail = JSON.parseObject(s.toString(), Json2OrderDetail.class);
                    // Concatenating with "" turns a null status into the text "null", which
                    // matches no branch below, so the toast is shown and the screen closes.
                    status = orderDetail.getBody().getStatus() + "";
                    if (!TextUtils.isEmpty(status)) {
                        // Status "0", "8", "12" or "14" shows the receipt button titled "未评价"; "7"
                        // or "13" shows the evaluate button titled "回单"; any other value shows a
                        // toast and finishes.
                        if (status.equals("0")) {
                            receiptButton.setVisibility(View.VISIBLE);
                            evaluateButton.setVisibility(View.GONE);
                            titleView.setText("未评价");

                        } else if (status.equals("7") || status.equals("13")) {
                            evaluateButton.setVisibility(View.VISIBLE);
                            receiptButton.setVisibility(View.GONE);
                            titleView.setText("回单");
                        } else if (status.equals("8") || status.equals("12") || status.equals("14")) {
                            receiptButton.setVisibility(View.VISIBLE);
                            evaluateButton.setVisibility(View.GONE);
                            titleView.setText("未评价");
                        } else {
                            ToastUtils.show("订单状态已改变，请下拉刷新列表！");
                            finish();
                        }
                    }

                    // An oType of "01" or null selects NewOrderDetailRineida and "08" selects
                    // NewOrderDetailSongZhuang; any other type adds no fragment.
                    if ("01".equals(orderDetail.getBody().getoType()) || orderDetail.getBody().getoType() == null) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        NewOrderDetailRineida rineidaFragment = new NewOrderDetailRineida();
                        addFragment(transaction, rineidaFragment);
                    } else if ("08".equals(orderDetail.getBody().getoType())) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        NewOrderDetailSongZhuang songzhuangFragment = new NewOrderDetailSongZhuang();
                        addFragment(transaction, songzhuangFragment);
                    }
                    // The header shows the delivery person; only the call view gets a tag, so a
                    // header navigate tap builds its target from orderDetail in launchMapView.
                    nameView.setText(orderDetail.getBody().getDeliveryPeople());
                    addressView.setText(orderDetail.getBody().getDeliveryAddress());
                    PersonDetail pickupDetail = new PersonDetail(orderDetail.getBody().getDeliveryPeople(), orderDetail.getBody().getDeliveryMobile());
                    callButton.setTag(pickupDetail);
                    // An empty remark hides the whole remark layout; otherwise the text is set and
                    // the layout keeps its visibility from the layout file.
                    if (TextUtils.isEmpty(orderDetail.getBody().getRemarks())) {
                        remarkLayout.setVisibility(View.GONE);
                    } else {
                        remarkView.setText(orderDetail.getBody().getRemarks());
                    }
                    if (TextUtils.isEmpty(orderDetail.getBody().getDeliveryHeaderUrl())) {
                        // The branch only chooses the first argument of the chain, the
                        // ic_head_icon resource or the delivery head URL; the rest of the chain is
                        // the same in both cases.
                        t.a(GoEvaluateActivity.this).a(R.drawable.ic_head_icon).b(R.drawable.ic_head_icon).a(headIcon, null);
                    } else {
                        t.a(GoEvaluateActivity.this).a(orderDetail.getBody().getDeliveryHeaderUrl())
                                .b(R.drawable.ic_head_icon).a(headIcon, null);
                    }

                    // 有物品的物流状态为空时不刷新列表
                    boolean statusMissing = false;
                    // Signed flags are set only when the order has more than one trade; with a
                    // single trade the loop is skipped and the row's flag is not touched here.
                    if(orderDetail.getBody().getTrade().size()>1){
                        for(int i=0;i<orderDetail.getBody().getTrade().size();i++){//循环判断该单号下物品的物流状态
                            String tradeStatus=orderDetail.getBody().getTrade().get(i).getTradeStatus();
                            // The first empty trade status marks that row unsigned, sets
                            // statusMissing and stops the loop, so none of the trades are added to
                            // the list. Example: statuses "07", "", "03" mark row 0 signed, row 1
                            // unsigned, never reach row 2, and leave the list unchanged.
                            if(TextUtils.isEmpty(tradeStatus)){

                                orderDetail.getBody().getTrade().get(i).setSigned(false);
                                Log.v("times","ACCESSIBILITY_SERVICE=isEmpty"+i);
                                statusMissing = true;
                                break;
                            }else{
                                // This is a substring test on "07,11,12", so "07", "11" and "12"
                                // count as signed, and so does any shorter piece of that text,
                                // such as "1" (found at index 3).
                                if("07,11,12".indexOf(tradeStatus)>=0){//判断是否签收过
                                    Log.v("times","ACCESSIBILITY_SERVICE="+i);
                                    orderDetail.getBody().getTrade().get(i).setSigned(true);
                                }else{
                                    Log.v("times","ACCESSIBILITY_SERVICE=isno"+i);
                                    orderDetail.getBody().getTrade().get(i).setSigned(false);
                                }
                            }

                        }
                    }

                    if (!statusMissing) {
                        List<Json2OrderDetail.Body.OrderDetail> list = orderDetail.getBody().getTrade();
                        if (!orderDetails.contains(list)) {
                            // Appending to orderDetails changes the adapter's data directly,
                            // because the adapter holds the same list instance.
                            orderDetails.addAll(orderDetail.getBody().getTrade());
                            orderAdapter.notifyDataSetChanged();
                            // Groups are expanded after notifyDataSetChanged so that the group
                            // count reflects the new items; together with the group click listener
                            // this keeps every group open.
                            for (int j = 0; j < orderAdapter.getGroupCount(); j++) {
                                orderListView.expandGroup(j);
                            }
                        }
                    }

                }
                // Runs for every reply, so the dialog is dismissed even when resCode is not 0.
                loadingDialog.dismiss();

                JSONObject body = JSON
                        .parseObject(s).getJSONObject("body");
                // tradeId, payType and payState are read only from a resCode 0 reply whose body
                // holds at least one trade.
                if (JSON.parseObject(s).get("body")!=null&& JSON
                        .parseObject(s).getJSONObject("header").getInteger("resCode") == 0
                        && !orderDetail.getBody().getTrade().isEmpty()) {
                    // tradeId is taken from the first trade only, while payType and payState come
                    // straight from the raw JSON body rather than from the bean.
                    tradeId = orderDetail.getBody().getTrade().get(0).getTradeId();

                    payType = body.getString("payType");
                    payState = body.getString("payState");

                }


            }

            @Override
            public void a() {

            }
        }, new m.a_2() {
            @Override
            public void a(r error) {
                // The network message is shown only when no network is available, but the screen
                // always closes on a load error.
                loadingDialog.dismiss();
                // 当没有网络的时候，给提示
                if (!NetGeoUtils.isNetworkAvailable(GoEvaluateActivity.this))
                    ToastUtils.show(getResources().getString(R.string.error_network));
                // Closing here means the user never sees an empty detail screen after a failed
                // load.
                finish();
            }
        });
        request.interfaceCode = "2004";
        request.replaceParams(requestParams);
        MyApplication.getRequestQueue().a(request);
    }

    private void addFragment(FragmentTransaction transaction, Fragment fragment) {
        Bundle bundleFragment = new Bundle();
        // The whole parsed order goes to the fragment as a Parcelable under "data"; this compiles
        // only because Json2OrderDetail is Parcelable.
        bundleFragment.putParcelable("data", orderDetail);
        fragment.setArguments(bundleFragment);
        // replace rather than add, so the fragment container never holds more than one detail
        // fragment.
        transaction.replace(R.id.fl_container_history_order_normal, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v, int id) {
        // navi and call come from list rows and carry row tags set in getGroupView; navi_pickup
        // and call_pickup are the header views; message only logs.
        switch (id) {

            case R.id.message:
                Log.v("times","message=");
                break;
            case R.id.navi:
                Log.v("times","navi=");
                launchMapView(v);
                break;
            case R.id.call:
                Log.v("times","call=");
                callPerson((PersonDetail) v.getTag());
                break;
            case R.id.navi_pickup:
                launchMapView(v);
                break;
            case R.id.call_pickup:
                Log.v("times","call=");
                callPerson((PersonDetail) v.getTag());
                break;
        }

    }

    /**
     * 启动导航
     */
    public void launchMapView(View view) {
        // A null tag means the header navigate view, so the target is built from the order's
        // delivery address with isGet "0", delivery X as longitude and delivery Y as latitude; row
        // views carry models with isGet "1".
        PersonDetail model;
        if (view.getTag() == null) {
            model = new PersonDetail();
            model.address = this.orderDetail.body.getDeliveryAddress();
            model.isGet = "0";
            model.lonPoint= Double.valueOf(this.orderDetail.body.getDeliveryX());
            model.latPoint=Double.valueOf(this.orderDetail.body.getDeliveryY());
        } else {
            model = (PersonDetail) view.getTag();
        }
        //计算distance
        double distance = NetGeoUtils.calculateDistance(model.lonPoint,
                model.latPoint, Double.valueOf(GpsService.getLongitudeString()), Double.valueOf(GpsService.getLatitudeString()));

        // The distance is stored as its decimal string on the model, which then goes to
        // MapActivity under "order_navi_map".
        model.distance = String.valueOf(distance);
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_navi_map", model);
        ActivityNavigator.startActivity(this, MapActivity.class, bundle);
    }

    /**
     * Each group is one trade of the order, and its children are that trade's product entries from
     * getBs(); list, inflater and context come from BaseListAdapter2.
     */
    private final class OrderDetailAdapter extends BaseListAdapter2<Json2OrderDetail.Body.OrderDetail> {

        public OrderDetailAdapter(final Context context, final ArrayList<Json2OrderDetail.Body.OrderDetail> orderDetails) {

            super(context, orderDetails);
        }

        @Override
        public View getGroupView(final int i, final boolean b, final View view, final ViewGroup viewGroup) {
            // The holder is created only when a row view is inflated and is taken back from the
            // view's tag when the view is reused.
            ViewHolder viewHolder;
            View current = view;
            if (current == null) {
                current = inflater.inflate(R.layout.item_order_detail, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.deliveryIcon = (ImageView) current.findViewById(R.id.img_get_send);
                viewHolder.addressView = (TextView) current.findViewById(R.id.address);
                viewHolder.callLayout = (LinearLayout) current.findViewById(R.id.call);
                viewHolder.naviView = (TextView) current.findViewById(R.id.navi);
                viewHolder.messageView = (TextView) current.findViewById(R.id.message);
                viewHolder.nameView = (TextView) current.findViewById(R.id.name);
                viewHolder.deliveryNumView = (TextView) current.findViewById(R.id.tv_delivery_num);
                viewHolder.headIcon = (CircleImageView) current.findViewById(R.id.icon_circle);
                current.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) current.getTag();
            }
            // A new model is built on every bind, so reused row views never share a tag with the
            // row they showed before.
            PersonDetail model = new PersonDetail();

            // Listeners are set again on every bind; the activity then routes the taps by view id
            // in onClick(View, int).
            viewHolder.callLayout.setOnClickListener(GoEvaluateActivity.this);
            viewHolder.naviView.setOnClickListener(GoEvaluateActivity.this);
            viewHolder.messageView.setOnClickListener(GoEvaluateActivity.this);
            viewHolder.addressView.setText(orderDetails.get(i).getReceiveAddress());
            // Rows marked signed in the load callback get the disabled send drawable, and all
            // other rows get the normal one.
            if (orderDetails.get(i).isSigned()) {
                viewHolder.deliveryIcon.setBackgroundResource(R.drawable.bg_ic_send_disable);
            } else {
                viewHolder.deliveryIcon.setBackgroundResource(R.drawable.bg_ic_send_normal);
            }
            viewHolder.nameView.setText(orderDetails.get(i).getReceiveName());
            model.setName(orderDetails.get(i).getReceiveName());
            model.setTelNumber(orderDetails.get(i).getReceiveMobile());
            // Every row uses the order-level delivery head URL, so all rows get the same image
            // source as the header.
            if (TextUtils.isEmpty(orderDetail.getBody().getDeliveryHeaderUrl())) {
                t.a(context).a(R.drawable.ic_head_icon)

                        .b(R.drawable.ic_head_icon).a(viewHolder.headIcon, null);
            } else {
                t.a(context).a(orderDetail.getBody().getDeliveryHeaderUrl())
                        .b(R.drawable.ic_head_icon).a(viewHolder.headIcon, null);
            }
            model.address = orderDetails.get(i).getReceiveAddress();
            model.isGet = "1";
            // The receiver coordinates go into the model, so a row's navigate tap targets that
            // row's receiver.
            model.lonPoint= Double.valueOf(orderDetails.get(i).getReceiveX());
            model.latPoint=Double.valueOf(orderDetails.get(i).getReceiveY());
            // The same model instance is the tag of both the navigate and the call view of the
            // row.
            viewHolder.naviView.setTag(model);
            viewHolder.callLayout.setTag(model);
            return current;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A trade with no product list or an empty one reports zero children, so its group
            // expands to nothing.
            List<SendInstall.Body.Pro> children = this.list.get(groupPosition).getBs();
            return children != null && children.size() != 0 ? children.size() : 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // No view holder is used here; the four text views are looked up on every bind.
            SendInstall.Body.Pro child = this.list.get(groupPosition).getBs().get(childPosition);
            View current = convertView;
            if (current == null) {
                current = inflater.inflate(R.layout.item_send_install_detail, null);
            }
            TextView proBrandTextView = (TextView) current.findViewById(R.id.tv_send_install_pro_brand);
            TextView proNameTextView = (TextView) current.findViewById(R.id.tv_send_install_pro_name);
            TextView proAmountTextView = (TextView) current.findViewById(R.id.tv_send_install_pro_amount);
            TextView proModelTextView = (TextView) current.findViewById(R.id.tv_send_install_pro_model);
            proBrandTextView.setText(TextUtil.emptyIfNull(child.getBn()));
            proNameTextView.setText(TextUtil.emptyIfNull(child.getPn()));
            // The amount is shown with an "X " prefix, for example "X 2".
            proAmountTextView.setText("X " + TextUtil.emptyIfNull(child.getPa()));
            proModelTextView.setText(TextUtil.emptyIfNull(child.getPt()));
            return current;
        }

        private final class ViewHolder {

            ImageView deliveryIcon;
            TextView addressView;
            LinearLayout callLayout;
            TextView naviView;
            TextView messageView;
            TextView nameView;
            TextView deliveryNumView;
            CircleImageView headIcon;
        }
    }

    @Override
    public final String getTitleText() {
        return getResources().getString(R.string.complete);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed only while showing, and this runs before super.onDestroy().
        if(loadingDialog.isShowing())
        loadingDialog.dismiss();
        
        super.onDestroy();
    }

    private void callPerson(final PersonDetail detail) {
        // The dialog shows the callee's name through the call_message string; its buttons are "取消"
        // and "确定".
        DialogUtils.showStyleTwoDialog(this, "取消", "确定", getResources().getString(R.string.call_message, detail.getName()), false);
        // The listener is kept in a static field, so it keeps this activity and detail until
        // another dialog replaces it.
        DialogUtils.dialogListener = new DialogUtils.DialogActionListener() {
            @Override
            public void onPositive() {
                // ACTION_CALL places the call directly, without going through the dialer, and
                // requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+detail.getTelNumber()));
                startActivity(intent);
                DialogUtils.styleTwoDialog.dismiss();
            }

            @Override
            public void onNegative() {
                // Both buttons dismiss the static styleTwoDialog themselves; only the positive one
                // starts the call.
                DialogUtils.styleTwoDialog.dismiss();
            }
        };
    }
}
