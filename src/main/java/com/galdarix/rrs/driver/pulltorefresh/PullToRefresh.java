package com.galdarix.rrs.driver.pulltorefresh;

import android.view.View;

/**
 * 下拉刷新, 上拉加载
 */
public final class PullToRefresh {

    /**
     * onPullDownToRefresh when the list is pulled down from its top, onPullUpToRefresh when more is
     * to be loaded at its end.
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * V is the refreshable view's type; neither method receives it.
         */
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }
}
