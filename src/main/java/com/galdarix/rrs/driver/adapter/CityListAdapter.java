/*
 * Binds each city entry to a row with its name and a choice mark that shows only for entries whose
 * isChoice returns true. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2CitiesList;
import com.galdarix.rrs.driver.utils.TextUtil;

import java.util.ArrayList;

/**
 * 城市列表适配器
 */
public final class CityListAdapter extends BaseListAdapter<Json2CitiesList.Body.City> {

    public CityListAdapter(Context context, ArrayList<Json2CitiesList.Body.City> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_city_choice, parent, false);
            holder.cityText = (TextView) convertView.findViewById(R.id.tv_item_city);
            holder.choiceImage = (ImageView) convertView.findViewById(R.id.iv_item_city_choice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text and visibility are set on every call, so a recycled row never keeps the previous
        // city's name or mark; GONE rather than INVISIBLE also removes the mark's space from the
        // layout.
        holder.cityText.setText(TextUtil.emptyIfNull(list.get(position).getCityName()));
        // 显示城市是否被选中
        holder.choiceImage.setVisibility(list.get(position).isChoice() ? ImageView.VISIBLE
                : ImageView.GONE);
        return convertView;
    }

    static final class ViewHolder {
        public TextView cityText;
        public ImageView choiceImage;
    }

}
