/*
 * Binds each activity entry to a list row that shows a banner image and a date range, reusing
 * recycled rows through a ViewHolder stored as the view's tag. When the entry has a banner URL,
 * the image is requested through the builder chain started by t.a(context). Otherwise the
 * banner_001 drawable is loaded into the same ImageView.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.a.t;
import com.e.a.w;
import com.e.a.x;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2Action;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.TextUtil;

import java.util.ArrayList;

/**
 * 活动列表适配器
 */
public final class ActionListAdapter extends BaseListAdapter<Json2Action.Body.Action> {

    public ActionListAdapter(Context context, ArrayList<Json2Action.Body.Action> data) {
        super(context, data);
    }

    /**
     * A new row is inflated only when no recycled view is passed in; otherwise the holder cached
     * in the tag supplies both views, so findViewById does not run on reuse.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_action_list, parent, false);
            holder.bannerImage = (ImageView) convertView.findViewById(R.id.iv_actionImage);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_newaction_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String bannerUrl = list.get(position).getActivityBanner();
        if (!TextUtils.isEmpty(bannerUrl)) {

            x creator = t.a(context).a(bannerUrl).a(R.drawable.banner_001).b(R.drawable.banner_001).a(150, 50);
            // 居中裁剪
            w.a_2 request = creator.a;
            // The builder's request object is changed in place: if its g flag is already set, the
            // call fails with IllegalStateException; otherwise f is set and the request is then
            // loaded into the banner view.
            if (request.g) {
                throw new IllegalStateException("Center crop can not be used after calling centerInside");
            }
            request.f = true;
            creator.a(holder.bannerImage, null);

        }else{
            // Both branches issue a load into the banner view, so every row, including a recycled
            // one, gets an image request.
            t.a(context).a(R.drawable.banner_001).a(holder.bannerImage, null);//显示默认图片
        }

        // Each date goes through TextUtil.emptyIfNull and then DateUtils.formatDateFromMillis
        // separately, and the two results are joined into one string for the date view.
        String beginDate = TextUtil.emptyIfNull(list.get(position).getActivityBeginDate());
        String endDate = TextUtil.emptyIfNull(list.get(position).getActivityEndDate());
        beginDate = DateUtils.formatDateFromMillis(beginDate);
        endDate = DateUtils.formatDateFromMillis(endDate);
        holder.dateText.setText(beginDate + "" + endDate);
        return convertView;
    }

    static final class ViewHolder {
        public ImageView bannerImage;
        public TextView dateText;

    }
}
