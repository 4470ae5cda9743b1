/*
 * Each element of the held list is one group whose id is its position, and a null list shows no
 * groups. getChild yields null for every position, and a child's id is its position within its
 * group, so child data cannot be reached through getChild.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

/**
 * Base of the expandable-list adapters: one group per item; subclasses write the group and child
 * views and the child count.
 */
public abstract class BaseListAdapter2<T> extends BaseExpandableListAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<T> list;

    public BaseListAdapter2(Context context, ArrayList<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts clicks, so a child click listener on the list receives them.
        return true;
    }
}
