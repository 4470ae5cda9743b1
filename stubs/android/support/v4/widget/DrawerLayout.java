// Stand-in for the support library's DrawerLayout: the first child fills the layout, the second
// is the drawer, shown over it while open. Members keep the obfuscated names the app calls.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private b_2 listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View drawer() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (drawer() != null) {
            drawer().setVisibility(GONE);
        }
    }

    public void setDrawerShadow(int resId, int gravity) {
    }

    public void setDrawerListener(b_2 listener) {
        this.listener = listener;
    }

    /**
     * Ignores gravity; the support library opens only the drawer at that gravity.
     */
    public void openDrawer(int gravity) {
        if (drawer() != null) {
            drawer().setVisibility(VISIBLE);
            drawer().bringToFront();
        }
        if (listener != null) {
            listener.a();
        }
    }

    /** closeDrawers. */
    public void a(boolean animate) {
        if (drawer() != null) {
            drawer().setVisibility(GONE);
        }
    }

    /** DrawerListener: a() when the drawer opens. */
    public interface b_2 {
        void a();
    }
}
