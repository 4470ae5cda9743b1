package com.galdarix.rrs.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The app booted on a device and pointed at a fresh backend stand-in for each test. */
public abstract class AppTestBase {
    protected TestBackend backend;
    protected Application app;

    @Before
    public void bootWithBackend() throws Exception {
        // The device boots before the backend exists, and each test gets a new backend.
        TestBackend.bootDevice("860000000000001");
        app = RuntimeEnvironment.getApplication();
        backend = new TestBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Taps the view as a finger does: scrolled into sight, then a touch at its centre through the
     * window, so a view that measures 0 px or lies under another one is not hit.
     */
    public static void tap(View view) {
        // immediate is true, so the scroll has no animation and the position is final after
        // idling.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Runs the layout and scroll before the size and position are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("can't be tapped: " + view + " " + view.getWidth() + "x" + view.getHeight(),
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, with the UP 50 ms after the DOWN, so the view sees a short tap and not a
        // long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
