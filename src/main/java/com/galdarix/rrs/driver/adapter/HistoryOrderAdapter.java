/*
 * Lists past orders, each row showing the relative creation day, a status label, the pickup
 * address, the first trade's delivery address and a price. Rows are reused through a ViewHolder
 * kept in the view's tag. A ternary chain turns the status code into a label, and the price text
 * is built from DateUtils.parseHundredths applied to the driver price and the prize price.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2HistoryOrder;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.TextUtil;

import java.util.ArrayList;

/**
 * 历史订单列表适配器
 */
public final class HistoryOrderAdapter extends BaseListAdapter<Json2HistoryOrder.Body.Order> {

    public HistoryOrderAdapter(Context context, ArrayList<Json2HistoryOrder.Body.Order> data) {
        super(context, data);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_history_order, parent, false);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_historyorderlist_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_historyorderlist_status);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_historyorderlist_address);
            holder.addressToText = (TextView) convertView.findViewById(R.id.tv_historyorderlist_address_to);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_historyorderlist_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.timeText.setText(DateUtils.formatRelativeDay(list.get(position).getCreateTime()));
        int status = list.get(position).getStatus();
        // Each listed code maps to its own literal: 1, 2, 4 to 8 and 11 to 15 have labels, while
        // 0, 3, 9, 10 and 97 to 99 are listed separately. Any code not listed takes the final
        // branch.
        String orderStatus = status == 0 ? ""
                : 1 == status ? "已下单 待抢单"
                : 2 == status ? "已接单待出发" 
                : 3 == status ? ""
                : 4 == status ? "已出发待取货"
                : 5 == status ? "已取货待送达"
                : 6 == status ? "已送达待签收"
                : 7 == status ? "已签收待回单"
                : 8 == status ? "已回单待评价"
                : 9 == status ? ""
                : 10 == status ? ""
                : 11 == status ? "已签收待回款"
                : 12 == status ? "已签收待评价"
                : 13 == status ? "已回款待回单"
                : 14 == status ? "已回款待评价"
                : 15 == status ? "已回单待回款"
                : 97 == status ? ""
                : 98 == status ? ""
                : 99 == status ? ""
                : "";
        holder.statusText.setText(orderStatus);
        // Both addresses pass through TextUtil.removeLeadingParenthesis before display.
        holder.addressText.setText(TextUtil.removeLeadingParenthesis(list.get(position).getDeliveryAddress()));
        // The destination comes only from the first trade, so every order needs at least one trade
        // entry or get(0) throws.
        holder.addressToText.setText(TextUtil.removeLeadingParenthesis(list.get(position).getTrade().get(0).getReceiveAddress()));
        // Only the driver price is checked for emptiness; when it is present, the prize price goes
        // to parseHundredths as it is, and the two parsed values are combined with + before the
        // trailing string concatenation produces text.
        if(!TextUtils.isEmpty(list.get(position).getOrderDriverPrice())){
            holder.priceText.setText(DateUtils.parseHundredths(list.get(position).getOrderDriverPrice())
                    + DateUtils.parseHundredths(list.get(position).getOrderPrizePrice()) + "");
        } else {
            // This branch resets the text, so a recycled row does not show an earlier order's
            // price.
            holder.priceText.setText("");
        }
        return convertView;
    }

    /**
     * The row count is the size of the list inherited from BaseListAdapter.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    static final class ViewHolder {
        public TextView timeText;
        public TextView statusText;
        public TextView addressText;
        public TextView addressToText;
        public TextView priceText;
    }
}
