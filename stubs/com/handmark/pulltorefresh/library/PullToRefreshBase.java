// Stand-in for the pull-to-refresh library's base under its real name: the same view as e, with
// the readable Mode and listener names.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class PullToRefreshBase<T extends View> extends e<T> {
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Mode under its real name. */
    public static final class Mode {
        public static final e.b_2 BOTH = e.b_2.BOTH;
    }

    /** OnRefreshListener2 under its real name. */
    public interface OnRefreshListener2<V extends View> extends e.f<V> {
        void onPullDownToRefresh();

        void onPullUpToRefresh();

        @Override
        default void a() {
            onPullDownToRefresh();
        }

        @Override
        default void b() {
            onPullUpToRefresh();
        }
    }
}
