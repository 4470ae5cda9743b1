/*
 * Shows one pushed send-and-install order, including its product list, and lets the driver open
 * the full detail. createContentView binds views and wires both address rows. initData reads the
 * Json2NewOrder under "data", keeps it and its body, fills addresses, time, distance and prices,
 * and hands the body's product list to an InstallProAdapter. That list comes from the order's bs
 * field, which SendInstallSuccessListener fills from the send-install detail reply.
 */
package com.galdarix.rrs.driver.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.activity.NewOrderDetailActivity;
import com.galdarix.rrs.driver.adapter.InstallProAdapter;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.bean.SendInstall;
import com.galdarix.rrs.driver.db.OrderDao;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.view.MyListView;

import java.util.ArrayList;

public class SendAndInstallNewOrderFragment extends BaseFragment {

    private TextView addressFromText;
    private TextView addressToText;
    private TextView createTimeText;
    private TextView totalPriceText;
    private TextView prizePriceText;
    private TextView distanceText;
    private Json2NewOrder order;
    private Json2NewOrder.Body body;
    private MyListView productListView;
    LinearLayout receiveAddressLayout;
    LinearLayout deliveryAddressLayout;

    @Override
    protected final View createContentView() {
        View view = View.inflate(activity, R.layout.fragment_neworder_send_install, null);
        addressToText = (TextView) view.findViewById(R.id.tv_neworder_address_to);
        addressFromText = (TextView) view.findViewById(R.id.tv_neworder_address_from);
        createTimeText = (TextView) view.findViewById(R.id.tv_neworder_createtime);
        totalPriceText = (TextView) view.findViewById(R.id.tv_neworder_ordertotalprice);
        distanceText = (TextView) view.findViewById(R.id.tv_neworder_distance);
        prizePriceText = (TextView) view.findViewById(R.id.tv_neworder_orderprizeprice);
        productListView = (MyListView) view.findViewById(R.id.lv_neworder_songzhuang_prodetail);
        receiveAddressLayout = (LinearLayout) view.findViewById(R.id.neworder_detail_receive_address);
        deliveryAddressLayout = (LinearLayout) view.findViewById(R.id.neworder_detail_delivery_address);
        // Starts NewOrderDetailActivity with the order id, finishes the host activity and then
        // stores the order with OrderDao; both address rows do the same, and the handler relies on
        // body and order set in initData.
        receiveAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", body.getOrderId());
                ActivityNavigator.startActivity(activity, NewOrderDetailActivity.class, bundle);
                getActivity().finish();
                OrderDao.insertOrder(order);
            }
        });
        deliveryAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", body.getOrderId());
                ActivityNavigator.startActivity(activity, NewOrderDetailActivity.class, bundle);
                getActivity().finish();
                OrderDao.insertOrder(order);
            }
        });
        return view;
    }

    @Override
    protected final void initData() {
        super.initData();
        order = (Json2NewOrder) getArguments().getSerializable("data");
        body = order.getBody();
        addressFromText.setText(body.getDeliveryAddress());
        // Same address rule as the normal order screen: counts "1" shows the first trade's address
        // as is, and any other value appends "(N个地址)" and colours it orange from the last "(" to
        // the end.
        if ("1".equals(body.getCounts())) {
            String address = body.getTrade().get(0).getReceiveAddress();
            addressToText.setText(address);
        } else {
            String address = body.getTrade().get(0).getReceiveAddress() + "(" + body.getCounts() + "个地址)";
            SpannableStringBuilder builder = new SpannableStringBuilder(address);
            int start = address.lastIndexOf("(");
            int end = address.length();
            // 前景色
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            addressToText.setText(builder);
        }
        // A fetch time using '/' is rewritten with '-' before formatRelativeDay; a null value
        // throws.
        String dateStr = body.getFetchTime().replace("/", "-");
        createTimeText.setText(DateUtils.formatRelativeDay(dateStr));
        distanceText.setText(DateUtils.formatKilometers(body.getDistance()) + "公里");
        totalPriceText.setText(DateUtils.parseHundredths(body.getOrderDriverPrice()) + "");
        // Unlike the normal order screen, the prize field here shows the order total price
        // converted from hundredths, not the prize price.
        prizePriceText.setText(DateUtils.parseHundredths(body.getOrderTotalPrice()) + "");
        // Copies bs into a fresh list so the adapter never receives null: a missing list yields an
        // empty product list rather than an exception.
        ArrayList<SendInstall.Body.Pro> list = new ArrayList<SendInstall.Body.Pro>();
        if (body.getBs() != null) {
            list.addAll(body.getBs());
        }
        productListView.setAdapter(new InstallProAdapter(activity, list));
    }
}
