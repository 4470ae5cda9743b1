// Stand-in for the pull-to-refresh library's base view (obfuscated name e): a LinearLayout that
// holds the refreshable view. A drag down from its top calls the listener's a() (pull down), a
// drag up from its bottom calls b() (pull up), as far as the mode allows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class e<T extends View> extends LinearLayout {
    /** Mode. */
    public enum b_2 {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** OnRefreshListener2: a() on a pull down, b() on a pull up. */
    public interface f<V extends View> {
        void a();

        void b();
    }

    private final T refreshableView;
    private b_2 mode = b_2.PULL_FROM_START;
    private f<T> listener;
    private boolean refreshing;
    private float downY;

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first or last content, so a pull can start. */
    protected abstract boolean isReadyForPull(boolean fromStart);

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup && child != refreshableView) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(b_2 mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(f<T> listener) {
        this.listener = listener;
    }

    /** onRefreshComplete. */
    public void i() {
        refreshing = false;
    }

    public void onRefreshComplete() {
        i();
    }

    /**
     * The label is dropped in this stub; the library shows it in its pull indicator.
     */
    public void setLastUpdatedLabel(CharSequence label) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            pulled(event.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            pulled(event.getY() - downY);
        }
        return true;
    }

    private void pulled(float distance) {
        float threshold = getResources().getDisplayMetrics().density * 60;
        if (listener == null || refreshing) {
            return;
        }
        if (distance > threshold && (mode == b_2.BOTH || mode == b_2.PULL_FROM_START) && isReadyForPull(true)) {
            refreshing = true;
            listener.a();
        } else if (distance < -threshold && (mode == b_2.BOTH || mode == b_2.PULL_FROM_END) && isReadyForPull(false)) {
            refreshing = true;
            listener.b();
        }
    }
}
