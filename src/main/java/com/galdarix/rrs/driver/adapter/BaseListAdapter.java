/*
 * Count, items and ids come straight from the held list, and an item's id equals its position. A
 * null list gives an empty view.
 */
package com.galdarix.rrs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters: holds the items; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The caller's list object itself is kept, so adding to it and then calling
     * notifyDataSetChanged updates the view.
     */
    protected ArrayList<T> list;

    public BaseListAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
