/*
 * Wraps a ListView between a header text and a footer text in a vertical LinearLayout, and turns
 * gestures into the two OnRefreshListener calls. A touch listener measures how far the finger
 * travels between down and up, and pulled compares that distance with 60 dp to start either a
 * refresh or a load. The scroll listener also starts a load when the last row comes into view. The
 * refreshing and loading flags block repeat calls until the owner calls onPullDownRefreshComplete
 * or onPullUpRefreshComplete, and loadMore never starts while a refresh is running.
 */
package com.galdarix.rrs.driver.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a header that tells when the list was last updated. Pulling the list down from
 * its top refreshes it; pulling it up at its end loads more, and so does scrolling to its end when
 * scroll loading is on, but only while there is more data.
 */
public class PullToRefreshListView extends LinearLayout {
    private final TextView header;
    private final TextView footer;
    private final ListView listView;
    private PullToRefresh.OnRefreshListener<ListView> listener;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setVisibility(GONE);
        addView(header);
        listView = new ListView(context);
        // A height of 0 with weight 1 gives the list whatever height the header and footer leave.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setVisibility(GONE);
        addView(footer);
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The distance is positive when the finger moved down: down at y=100 and up at
                    // y=300 gives 200.
                    pulled(event.getY() - downY);
                }
                // Returning false leaves the event to the ListView, so normal scrolling still
                // works.
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires once the last row is on screen: first 10, visible 5 and total 15 gives 15
                // >= 15. total > 0 keeps an empty list from loading. onScroll runs many times, and
                // the loading flag in loadMore reduces that to one listener call.
                if (scrollLoadEnabled && hasMoreData && total > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
    }

    private boolean atTop() {
        // An empty list counts as at the top. Otherwise row 0 must be the first visible row, and
        // its top must not be scrolled above the list's top edge.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
    }

    private void pulled(float distance) {
        // 60 dp in pixels: on a density-2 screen the pull must travel more than 120 px.
        float threshold = getResources().getDisplayMetrics().density * 60;
        if (distance > threshold && atTop() && !refreshing && listener != null) {
            // Set before the call, so another pull made while the listener works is ignored until
            // onPullDownRefreshComplete.
            refreshing = true;
            listener.onPullDownToRefresh();
        } else if (distance < -threshold && pullLoadEnabled) {
            loadMore();
        }
    }

    private void loadMore() {
        if (!loading && !refreshing && listener != null) {
            loading = true;
            listener.onPullUpToRefresh();
        }
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setOnRefreshListener(PullToRefresh.OnRefreshListener<ListView> listener) {
        this.listener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        // Only the footer text changes here; whether it is visible is decided by
        // setFooterInvisiable.
        footer.setText(hasMoreData ? "" : "没有更多数据了");
    }

    public void setLastUpdatedLabel(CharSequence label) {
        // A null or empty label hides the header entirely instead of showing the prefix alone.
        header.setText(label == null || label.length() == 0 ? "" : "最后更新: " + label);
        header.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    /** Hides the footer that tells whether there is more data, or shows it. */
    public void setFooterInvisiable(boolean invisible) {
        footer.setVisibility(invisible ? GONE : VISIBLE);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
    }

    public void onPullUpRefreshComplete() {
        loading = false;
    }
}
