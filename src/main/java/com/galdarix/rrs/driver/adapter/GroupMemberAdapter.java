/*
 * Feeds a list of group members to an Android list view, showing each member's name and a letter
 * header above the first member of each initial. getView asks getSectionForPosition for the row's
 * section, which is the upper-cased first character of its sort letters. It then asks
 * getPositionForSection where that section first occurs, and shows the header only when the two
 * positions match. Members with the same initial therefore get one header per group only when they
 * sit next to each other.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.GroupMemberBean;

import java.util.List;

public final class GroupMemberAdapter extends BaseAdapter implements SectionIndexer{

	/**
	 * 用户
	 */
	public List<GroupMemberBean> members = null;

	/**
	 * Used only to get the LayoutInflater when a new row is built.
	 */
	private Context context;


	/**
	 * 构造器
	 * @param context
	 * @param members 群成员集合
	 */
	public GroupMemberAdapter(Context context, List<GroupMemberBean> members) {
		this.context = context;
		this.members = members;
	}

	/**
	 * 获取元素数量
	 */
	@Override
	public int getCount() {
		return members.size();
	}

	/**
	 * 获取指定位置的条目对象
	 */
	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	/**
	 * 获取指定位置的条目ID
	 */
	@Override
	public long getItemId(int position) {
		// The id is the row index, so a member's id changes whenever the list order changes.
		return position;
	}

	/**
	 * 获取指定位置的条目View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberViewHolder holder;
		GroupMemberBean model = members.get(position);
		if(convertView == null) { // 如果View为空
			holder = new GroupMemberViewHolder();
			convertView = 
				LayoutInflater.from(this.context).inflate(R.layout.activity_group_member_item, null);
			// 获取条目标题TextView
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			// 获取条目部首TextView
			holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (GroupMemberViewHolder) convertView.getTag();
		}
		// Example: sort letters "b", "B" and "c" at rows 0, 1 and 2 give sections 66, 66 and 67;
		// the first match for 66 is row 0, so row 0 shows its header and row 1 hides it.
		int section = getSectionForPosition(position);
		if(position == getPositionForSection(section)){ // 如果View的下标与Section下标一致
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(model.getSortLetters());
		}else{
			holder.catalogView.setVisibility(View.GONE);
		}
		holder.titleView.setText(this.members.get(position).getName());

		return convertView;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// Upper-cased like getPositionForSection, so lowercase letters find their header. An empty
		// string throws.
		return members.get(position).getSortLetters().toUpperCase().charAt(0);
	}
	
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top on every call, so the first member with that initial wins, and a
		// section that no member has gives -1.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = members.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
	/** 
	 * 群成员条目视图 
	 */
    final static class GroupMemberViewHolder {
    	/** 
    	 * 标题 
    	 */
        TextView titleView;
        /**
         * 部首字母
         */
        TextView catalogView;
    }
}
