/*
 * Drives an expandable list of an order's delivery stops: each group row is one order detail entry
 * from list, and its children are that entry's products. Group rows show the receiver's name and
 * address, a send icon that reflects signing, and sign controls governed by hideActions and
 * signEnabled. Call, navigate and sign taps are forwarded to listener with the group position. The
 * caller must set orderDetail before rows are drawn and listener before any tap, since both are
 * read without null checks. Child rows take their product from orderDetail's trade list at the
 * group index, while getChildrenCount counts products on list.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e.a.t;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2OrderDetail;
import com.galdarix.rrs.driver.bean.SendInstall;
import com.galdarix.rrs.driver.utils.TextUtil;
import com.galdarix.rrs.driver.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class OrderDetailAdapter extends BaseListAdapter2<Json2OrderDetail.Body.OrderDetail> {
	
	public OrderActionListener listener;
	
	public Json2OrderDetail orderDetail;
	
	/**
	 * 是否隐藏签送字样和按钮
	 */
	public boolean hideActions = false;
	
	/**
	 * 是否允许签收
	 */
	public boolean signEnabled = false;

	public OrderDetailAdapter(Context context, ArrayList<Json2OrderDetail.Body.OrderDetail> list) {
		super(context, list);
	}
	
	public interface OrderActionListener {
		public void onSign(int position);
		public void onCall(int position);
		public void onNavigate(int position);
	}
	
	@Override
	public View getGroupView(final int position, boolean isExpanded, View convertView,
			ViewGroup parent) {
		OrderDetailViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_detail, parent, false);
			holder = new OrderDetailViewHolder();
			holder.sendIcon = (ImageView) convertView.findViewById(R.id.img_get_send);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.callLayout = (LinearLayout) convertView.findViewById(R.id.call);
			holder.naviText = (TextView) convertView.findViewById(R.id.navi);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.naviLayout = (LinearLayout) convertView.findViewById(R.id.item_order_navi);
			holder.deliveryNum = (TextView) convertView.findViewById(R.id.tv_delivery_num);
			holder.signButton = (Button) convertView.findViewById(R.id.btn_sign);
			holder.signText = (TextView) convertView.findViewById(R.id.txt_sign);
			holder.headIcon = (CircleImageView) convertView.findViewById(R.id.icon_circle);
			convertView.setTag(holder);
		} else {
			holder = (OrderDetailViewHolder) convertView.getTag();
		}
		// hideActions overrides everything else. Otherwise a signed entry shows the sign text, and
		// an unsigned one hides the text and shows the button only when signEnabled is set, using
		// INVISIBLE rather than GONE so the button's space stays in the row.
		if(hideActions) {
			holder.signButton.setVisibility(View.GONE);
			holder.signText.setVisibility(View.GONE);
		} else {
			if(list.get(position).isSigned()) {
					holder.signButton.setVisibility(View.GONE);
					holder.signText.setVisibility(View.VISIBLE);
			} else {
				if(signEnabled) {
					holder.signButton.setVisibility(View.VISIBLE);
				} else {
					holder.signButton.setVisibility(View.INVISIBLE);
				}
				holder.signText.setVisibility(View.GONE);
			}
		}
		
		//设置头像
		if (TextUtils.isEmpty(orderDetail.getBody().getDeliveryHeaderUrl())) {
			// TextUtils.isEmpty treats null and "" alike, so either one takes this branch with the
			// ic_head_icon resource; the header URL comes from the order body, so every group row
			// gets the same picture.
			t.a(this.context).a(R.drawable.ic_head_icon ).b(R.drawable.ic_head_icon).a(holder.headIcon, null);
		} else {
			t.a(this.context).a(orderDetail.getBody().getDeliveryHeaderUrl())
			.b(R.drawable.ic_head_icon).a(holder.headIcon, null);
		}
		
		/**签收点击事件*/
		holder.signButton.setOnClickListener(new View.OnClickListener() {
			
			// Listeners are replaced on every bind and capture this call's final position, so a
			// recycled view reports the row it now shows rather than the one it was built for.
			@Override
			public void onClick(View v) {
				listener.onSign(position);
			}
		});
		
		/**打电话点击事件*/
		holder.callLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCall(position);
			}
		});
		
		/**导航点击事件**/
		holder.naviLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onNavigate(position);
			}
		});
		
		// Signed entries get the bg_ic_send_disable background and unsigned ones
		// bg_ic_send_normal; both are set on each bind so a recycled row does not keep a stale
		// state.
		if (list.size() > 0) {
			holder.address.setText(list.get(position).getReceiveAddress());
			if (list.get(position).isSigned()) {
				holder.sendIcon.setBackgroundResource(R.drawable.bg_ic_send_disable);
			} else {
				holder.sendIcon.setBackgroundResource(R.drawable.bg_ic_send_normal);
				
			}
			holder.name.setText(list.get(position).getReceiveName());
		}
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		List<SendInstall.Body.Pro> products = list.get(groupPosition).getBs();
		// A null product list and an empty one both count as zero children.
		return products == null || products.size() == 0 ? 0 : products.size();
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		SendInstall.Body.Pro product = this.orderDetail.getBody().getTrade().get(groupPosition).getBs().get(childPosition);
		// Child rows keep no holder, so the four TextViews are looked up again on every bind.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_send_install_detail, null);
		}
		TextView brand = (TextView) convertView.findViewById(R.id.tv_send_install_pro_brand);
		TextView name = (TextView) convertView.findViewById(R.id.tv_send_install_pro_name);
		TextView num = (TextView) convertView.findViewById(R.id.tv_send_install_pro_amount);
		TextView model = (TextView) convertView.findViewById(R.id.tv_send_install_pro_model);
		
		brand.setText(TextUtil.emptyIfNull(product.getBn()));	// 品牌
		name.setText(TextUtil.emptyIfNull(product.getPn()));	// 产品名称
		// The amount is prefixed with "X ", so a value of 2 reads "X 2".
		num.setText("X " + TextUtil.emptyIfNull(product.getPa()));	// 数量
		model.setText(TextUtil.emptyIfNull(product.getPt()));	// 型号
		return convertView;
	}
	
	public static final class OrderDetailViewHolder {
		ImageView sendIcon;
		LinearLayout callLayout;
		TextView name;
		TextView address;
		Button signButton;
		TextView signText;
		TextView naviText;
		LinearLayout naviLayout;
		TextView deliveryNum;
		CircleImageView headIcon;
	}
}
