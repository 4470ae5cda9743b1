/*
 * Robolectric tests of the home screen against the test backend. The @Before logs a driver in,
 * sets the profile's betAcnt to 12500 and praise to 98, and grabs two pushed orders. open builds
 * MainActivity, waits until the unfinished-order list holds its header plus those two rows, and
 * keeps the activity in home. The tests check the dashboard figures, and start, pause and stop
 * listening through the bottom menu. They also cover pushes that cancel an order or show a system
 * message, and the double back press that exits.
 */
package com.galdarix.rrs.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.jpush.MyJpushReceiver;
import com.galdarix.rrs.driver.view.menu.AsynMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen: J11 dashboard, J12 listening, J19 pushes, J03 exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * Set only by open; a test that builds its own MainActivity leaves it null.
     */
    private MainActivity home;

    @Before
    public void start() throws Exception {
        backend.loginDriver("13800138000");
        // betAcnt 12500 is shown on the dashboard as 125.0, i.e. divided by 100, and praise 98 as
        // 98%.
        backend.server.state.profile("13800138000").put("betAcnt", "12500");
        backend.server.state.profile("13800138000").put("praise", "98");
        backend.push(TestBackend.order("O1"));
        backend.push(TestBackend.order("O2"));
        backend.grab("O1");
        backend.grab("O2");
    }

    private MainActivity open() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        // Three rows are the header and the two grabbed orders; waiting here means each test
        // starts with the list loaded.
        TestBackend.await(() -> ((ListView) home.findViewById(R.id.lv_home_nofinishorder)).getAdapter().getCount() == 3);
        return home;
    }

    @Test
    public void anUnverifiedDriverReceivesNoOrders() throws Exception {
        // The status is set before the activity is built, so its first profile load already sees
        // it.
        backend.server.state.profile("13800138000").put("authStatus", "2");
        MainActivity unverified = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> unverified.findViewById(R.id.layout_notAuth).getVisibility() == View.VISIBLE);
        // An unverified driver must not be left receiving orders, read through MyJpushReceiver's
        // static flag.
        assertFalse(MyJpushReceiver.getReceivingOrders());
    }

    @Test
    public void dashboardShowsMoneyRatingAndUnfinishedOrders() throws Exception {
        open();
        assertEquals("125.0", ((TextView) home.findViewById(R.id.tv_home_info_money)).getText().toString());
        assertEquals("98%", ((TextView) home.findViewById(R.id.tv_home_info_good)).getText().toString());
        assertEquals("张三", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        // the header and the two grabbed orders
        assertEquals(3, ((ListView) home.findViewById(R.id.lv_home_nofinishorder)).getAdapter().getCount());
        home.findViewById(R.id.btn_menu_left).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.gv_leftmenu).getVisibility());
    }

    @Test
    public void listeningStartsPausesAndStops() throws Exception {
        open();
        AsynMenu menu = (AsynMenu) home.findViewById(R.id.asyn_bottom_menu);
        // Tapping the ripple starts listening; the backend then records service status 1 for the
        // driver.
        menu.rippleBackground.performClick();
        TestBackend.await(() -> "1".equals(serviceStatus()));
        assertTrue(MyJpushReceiver.getReceivingOrders());
        assertEquals("1", serviceStatus());

        // listenStatusButton is clicked before each of pause and stop to reach them.
        menu.listenStatusButton.performClick();
        menu.pauseButton.performClick();
        // Nothing marks the pause on the backend side, so the test lets a second pass before
        // checking the flag.
        TestBackend.await(() -> false, 1000);
        assertFalse(MyJpushReceiver.getReceivingOrders());

        // Going home ends listening and tells the backend the driver stopped.
        menu.listenStatusButton.performClick();
        menu.findViewById(R.id.btn_stop_home).performClick();
        TestBackend.await(() -> "2".equals(serviceStatus()));
        assertEquals("2", serviceStatus());
        assertFalse(MyJpushReceiver.getReceivingOrders());
    }

    private String serviceStatus() throws Exception {
        return backend.server.state.serviceStatus("13800138000");
    }

    @Test
    public void pushesCancelAnOrderAndShowASystemMessage() throws Exception {
        open();
        // A 4002 push with orderStatus 2 for O2 takes that order off the list, leaving the header
        // and O1.
        backend.push("{\"header\":{\"transactionType\":4002},\"body\":{\"orderId\":\"O2\",\"orderStatus\":2}}");
        TestBackend.await(() -> ((ListView) home.findViewById(R.id.lv_home_nofinishorder)).getAdapter().getCount() == 2);
        assertEquals(2, ((ListView) home.findViewById(R.id.lv_home_nofinishorder)).getAdapter().getCount());

        backend.push("{\"header\":{\"transactionType\":4003},\"body\":{\"sysInfo\":\"今晚系统维护\"}}");
        TestBackend.await(() -> "今晚系统维护".equals(((TextView) home.findViewById(R.id.tv_home_notification)).getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_home_notification).getVisibility());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press does not finish the activity; a second one right after does.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
