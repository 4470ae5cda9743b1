/*
 * Shows a finished or cancelled order: its header, the sender, a remark, a per-type fragment and
 * an expandable list of trades and their products. The intent must carry "orderId" in its extras;
 * "status" "9" means complete and any other non-null value means cancelled. initData fills the
 * status header at once, then requests the detail. The response handler stores orderDetail,
 * commits the matching fragment, appends trades to detailItems and expands every group. Call and
 * navigation controls are hidden throughout.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a.a.m;
import com.alibaba.fastjson.JSON;
import com.e.a.t;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.BaseListAdapter2;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2OrderDetail;
import com.galdarix.rrs.driver.bean.SendInstall;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.fragment.NewOrderDetailRineida;
import com.galdarix.rrs.driver.fragment.NewOrderDetailSongZhuang;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.TextUtil;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.CircleImageView;
import com.galdarix.rrs.driver.view.CustomExpandableListView;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 详情页（完成以及用户取消）
 */
public class NonOrderDetail extends BaseActivity {

    private CustomExpandableListView orderListView;
    private OrderDetailAdapter groupAdapter;
    /**
     * Shared backing list: groupAdapter is built over it, and the response handler appends trades
     * to it before notifying.
     */
    private ArrayList<Json2OrderDetail.Body.OrderDetail> detailItems = new ArrayList<>();
    private ImageView getSendImage, completeCancelImage;
    private TextView addressView;
    private TextView nameView;
    private TextView stateView;
    private RelativeLayout bottomLayout;
    private CircleImageView avatarView;
    /**
     * Set by the response handler; showFragment passes it as the fragment argument, so it must be
     * assigned before showFragment runs.
     */
    private Json2OrderDetail orderDetail;
    private LoadingDialog loadingDialog;

    private TextView remarkView;
    private LinearLayout remarkLayout;
    private ScrollView scrollView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_non_order_detail;
    }

    /**
     * "9" gives the complete title, "99" the custom_cancle title, and any other value, including a
     * missing extra, the custom_self_cancle title.
     */
    @Override
    public String getTitleText() {
        return "9".equals(getIntent().getStringExtra("status")) ? getResources()
                .getString(R.string.complete)
                : "99".equals(getIntent().getStringExtra("status")) ? getResources()
                        .getString(R.string.custom_cancle) : getResources()
                        .getString(R.string.custom_self_cancle);
    }

    /**
     * The call, navi and message taps from group rows only log under the tag "times".
     */
    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.call:
                Log.v("times", "call=");
                break;
            case R.id.navi:
                Log.v("times", "navi=");
                break;
            case R.id.message:
                Log.v("times", "message=");
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        completeCancelImage = (ImageView) findViewById(R.id.img_order_compelte_cancel);
        stateView = (TextView) findViewById(R.id.txt_order_state);
        orderListView = (CustomExpandableListView) findViewById(R.id.lv_order);

        bottomLayout = (RelativeLayout) findViewById(R.id.bot_rl);
        getSendImage = (ImageView) findViewById(R.id.img_get_send);
        getSendImage.setImageResource(R.drawable.bg_ic_take_disable);
        addressView = (TextView) findViewById(R.id.address);
        nameView = (TextView) findViewById(R.id.name);
        avatarView = (CircleImageView) findViewById(R.id.icon_circle);
        findViewById(R.id.call).setVisibility(View.INVISIBLE);
        findViewById(R.id.navi).setVisibility(View.INVISIBLE);

        remarkView = (TextView) findViewById(R.id.txt_remark);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // The scroll view takes focus before its descendants and grabs focus on touch, so the
        // expandable list inside cannot take focus first.
        scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false leaves the touch unconsumed, so normal scrolling still happens.
                return false;
            }
        });
    }

    @Override
    public void initListener() {
        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // Returning true consumes group taps, so the groups expanded after loading cannot
                // be collapsed.
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // A temporary empty adapter is bound until groupAdapter replaces it at the end of this
        // method.
        orderListView.setAdapter(new OrderDetailAdapter(this, new ArrayList<Json2OrderDetail.Body.OrderDetail>()));

        Intent intent = getIntent();
        // With no "status" extra, updateStatus is skipped and the header keeps its layout
        // defaults.
        if (intent.getStringExtra("status") != null) {
            if (intent.getStringExtra("status").equals("9")) {
                updateStatus(true);
            } else {
                updateStatus(false);
            }
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // 查询订单详情
        HashMap<String, String> params = new HashMap<>();
        params.put("userTel",
                AppPrefs.getInstance().getString("userTel",
                        AppPrefs.getInstance().getString("userTel", "")));
        params.put("userId", AppPrefs.getInstance().getString("userId", ""));
        // getExtras() must be non-null here; the intent is expected to carry "orderId".
        params.put("orderId", getIntent().getExtras().getString("orderId"));
        SessionAwareRequest r = new SessionAwareRequest(ServerUrls.orderUrl,
                new m.b_2() {

                    @Override
                    public void a(Object response) throws Exception {
                        String response1 = (String) response;
                        loadingDialog.dismiss();
                        LogUtils.log("完成的订单响应--response--", response1);
                        orderDetail = JSON.parseObject(response1, Json2OrderDetail.class);
                        // Only resCode 0 fills the screen; any other code leaves it empty apart
                        // from a toast.
                        if (orderDetail.getHeader().getResCode() == 0) {
                            FragmentTransaction fm = getFragmentManager().beginTransaction();
                            // oType "01" or a missing oType selects NewOrderDetailRineida and "08"
                            // selects NewOrderDetailSongZhuang; for any other type the transaction
                            // is never committed and no fragment is shown.
                            if ("01".equals(orderDetail.getBody().getoType())
                                    || orderDetail.getBody().getoType() == null) {
                                showFragment(fm, new NewOrderDetailRineida());
                            } else if ("08".equals(orderDetail.getBody().getoType())) {
                                showFragment(fm, new NewOrderDetailSongZhuang());
                            }

                            // Trades are appended, not replaced, so each handled response adds its
                            // trades to any already in the list.
                            detailItems.addAll(orderDetail.getBody().getTrade());
                            addressView.setText(orderDetail.getBody().getDeliveryAddress());
                            nameView.setText(orderDetail.getBody().getDeliveryPeople());

                            // An empty or null remark hides the whole remark row.
                            if (TextUtils.isEmpty(orderDetail.getBody().getRemarks())) {
                                remarkLayout.setVisibility(View.GONE);
                            } else {
                                remarkView.setText(orderDetail.getBody().getRemarks());
                            }

                            // The sender avatar is loaded only for a non-empty URL; otherwise the
                            // view keeps its layout image.
                            if (!TextUtils.isEmpty(orderDetail.getBody().getDeliveryHeaderUrl())) {
                                t.a(NonOrderDetail.this)
                                        .a(Uri.parse(orderDetail.getBody().getDeliveryHeaderUrl()))
                                        .b(R.drawable.ic_head_icon)
                                        .a(avatarView, null);
                            }

                            groupAdapter.notifyDataSetChanged();
                            // Every group is expanded after the data change, so all products are
                            // visible without tapping.
                            for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
                                orderListView.expandGroup(i);
                            }
                        } else {
                            ToastUtils.show("未处理异常，请重试");
                        }
                    }

                    @Override
                    public void a() {

                    }
                }, new m.a_2() {

                    @Override
                    public void a(com.a.a.r error) {
                        // On a request error only the dialog closes and a toast shows; the screen
                        // stays empty.
                        loadingDialog.dismiss();
                        ToastUtils.show("服务器异常，请重试");
                    }
                });
        // apiCode and params are set before the request is passed to the request queue.
        r.apiCode = "2004";
        r.setParams(params);
        MyApplication.getRequestQueue().a(r);

        // The response handler calls groupAdapter.notifyDataSetChanged, so groupAdapter has to be
        // set by the time a response is handled.
        groupAdapter = new OrderDetailAdapter(this, detailItems);
        orderListView.setAdapter(groupAdapter);
    }

    /**
     * Wraps the whole orderDetail under the "data" key, replaces whatever is in
     * fl_container_non_order and commits the transaction.
     */
    private void showFragment(FragmentTransaction fm, Fragment f) {
        Bundle b = new Bundle();
        b.putParcelable("data", orderDetail);
        f.setArguments(b);

        fm.replace(R.id.fl_container_non_order, f);
        fm.commit();
    }

    /**
     * true shows the complete image and text and the bottom bar; false shows the cancelled image
     * and text and hides the bottom bar.
     */
    private void updateStatus(boolean b) {
        if (b) {
            completeCancelImage.setBackgroundResource(R.drawable.ic_order_complete);
            stateView.setText(getResources().getString(R.string.order_complete));
            bottomLayout.setVisibility(View.VISIBLE);

        } else {
            completeCancelImage.setBackgroundResource(R.drawable.ic_order_cancelled);
            stateView.setText(getResources().getString(R.string.order_cancle));
            bottomLayout.setVisibility(View.GONE);
        }
    }

    // 详情页选择项目详情
    private final class OrderDetailAdapter extends
            BaseListAdapter2<Json2OrderDetail.Body.OrderDetail> {

        /**
         * orderItems becomes the adapter's list, which child lookups read.
         */
        public OrderDetailAdapter(Context context,
                ArrayList<Json2OrderDetail.Body.OrderDetail> orderItems) {
            super(context, orderItems);
        }

        /**
         * A null or empty product list counts as zero children.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            List<SendInstall.Body.Pro> listItems = list.get(groupPosition).getBs();
            return listItems != null && listItems.size() != 0 ? listItems.size() : 0;
        }

        /**
         * Child rows are inflated without a parent and hold no cached views, so each bind repeats
         * the four view lookups.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            SendInstall.Body.Pro proItem = list.get(groupPosition).getBs()
                    .get(childPosition);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_send_install_detail,
                        null);
            }
            TextView proBrandView = (TextView) convertView.findViewById(
                    R.id.tv_send_install_pro_brand);
            TextView proNameView = (TextView) convertView
                    .findViewById(R.id.tv_send_install_pro_name);
            TextView proAmountView = (TextView) convertView.findViewById(
                    R.id.tv_send_install_pro_amount);
            TextView proModelView = (TextView) convertView
                    .findViewById(R.id.tv_send_install_pro_model);
            proBrandView.setText(TextUtil.emptyIfNull(proItem.getBn()));
            proNameView.setText(TextUtil.emptyIfNull(proItem.getPn()));
            // The amount is prefixed with "X ", so an amount of "2" shows as "X 2"; null fields
            // show as empty text.
            proAmountView.setText("X " + TextUtil.emptyIfNull(proItem.getPa()));
            proModelView.setText(TextUtil.emptyIfNull(proItem.getPt()));
            return convertView;
        }

        /**
         * Group rows read detailItems directly rather than the adapter's list, which matches only
         * because groupAdapter wraps detailItems.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            ViewHolder holder;

            // Views are looked up once per inflated row and cached in a ViewHolder tag; recycled
            // rows reuse it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_detail,
                        parent, false);
                holder = new ViewHolder();
                holder.imgGetSend = (ImageView) convertView.findViewById(R.id.img_get_send);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.callView = (LinearLayout) convertView.findViewById(R.id.call);
                holder.naviView = (TextView) convertView.findViewById(R.id.navi);
                holder.messageView = (TextView) convertView.findViewById(R.id.message);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.callView.setVisibility(View.INVISIBLE);
                holder.naviView.setVisibility(View.INVISIBLE);
                holder.deliveryNum = (TextView) convertView.findViewById(R.id.tv_delivery_num);

                holder.avatar = (CircleImageView) convertView.findViewById(R.id.icon_circle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The disabled send icon, listeners and text are reset on every bind, because recycled
            // rows may still hold another group's data.
            holder.imgGetSend.setBackgroundResource(R.drawable.bg_ic_send_disable);
            // The activity listens for call, navi and message; their handling is the logging in
            // onClick above.
            holder.callView.setOnClickListener(NonOrderDetail.this);
            holder.naviView.setOnClickListener(NonOrderDetail.this);
            holder.messageView.setOnClickListener(NonOrderDetail.this);

            holder.name.setText(detailItems.get(groupPosition).getReceiveName());
            holder.address.setText(detailItems.get(groupPosition).getReceiveAddress());
            if (!TextUtils.isEmpty(detailItems.get(groupPosition).getReceiveHeaderUrl())) {
                t.a(NonOrderDetail.this)
                        .a(detailItems.get(groupPosition).getReceiveHeaderUrl())
                        .b(R.drawable.ic_head_icon)
                        .a(holder.avatar, null);
            }

            return convertView;
        }

        /**
         * Caches a group row's views so recycled rows skip findViewById.
         */
        private final class ViewHolder {
            TextView name, address, naviView, messageView;
            LinearLayout callView;
            ImageView imgGetSend;
            TextView deliveryNum;
            CircleImageView avatar;
        }
    }

}
