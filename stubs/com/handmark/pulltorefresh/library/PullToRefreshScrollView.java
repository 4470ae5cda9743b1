// Stand-in for the pull-to-refresh library's scroll view; children written in its layout go
// into the ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPull(boolean fromStart) {
        ScrollView view = getRefreshableView();
        return fromStart ? !view.canScrollVertically(-1) : !view.canScrollVertically(1);
    }
}
