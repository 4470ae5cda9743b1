// Stand-in for the pull-to-refresh library's list. Like the library, it puts its pull indicator
// in the list as a header row, so item positions start at 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        TextView indicator = new TextView(context);
        // This label never changes, unlike the library's indicator, whose text changes as the pull
        // goes on and while refreshing.
        indicator.setText("下拉刷新");
        indicator.setGravity(Gravity.CENTER);
        indicator.setPadding(0, 8, 0, 8);
        list.addHeaderView(indicator, null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPull(boolean fromStart) {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        return fromStart ? list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0
                : list.getLastVisiblePosition() == list.getCount() - 1;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
