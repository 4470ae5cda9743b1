/*
 * Shows one row per SendInstall product entry, filling three text views from getBn, getPn and
 * getPa.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.SendInstall;
import com.galdarix.rrs.driver.utils.TextUtil;

import java.util.ArrayList;

/** 送装产品信息adapter */
public final class InstallProAdapter extends BaseListAdapter<SendInstall.Body.Pro> {

	public InstallProAdapter(Context context, ArrayList<SendInstall.Body.Pro> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A new view is inflated on every call and the passed convertView is ignored, so no holder
		// or tag is kept.
		convertView = inflater.inflate(R.layout.item_neworder_songzhuang, parent, false);
		TextView code = (TextView) convertView.findViewById(R.id.tv_songzhuang_detail_brand);
		TextView name = (TextView) convertView.findViewById(R.id.tv_songzhuang_detail_name);
		TextView price = (TextView) convertView.findViewById(R.id.tv_songzhuang_detail_amount);

		// Each value goes through TextUtil.emptyIfNull before it is set on its view.
		code.setText(TextUtil.emptyIfNull(list.get(position).getBn()));
		name.setText(TextUtil.emptyIfNull(list.get(position).getPn()));
		price.setText(TextUtil.emptyIfNull(list.get(position).getPa()));
		
		return convertView;
	}
}
