/*
 * Runs the push-to-grab flow against TestBackend. backend.push delivers an order, and the app
 * either starts NewOrderActivity with the parsed order as the newOrderObject extra or, in the
 * background, caches, notifies and speaks it. A click on the rob view sends the grab, and its
 * result code is stored on the cached order. Pushes are handled off the test thread, so each step
 * waits with TestBackend.await for its visible effect before asserting. Every test starts logged
 * in, listening and with audit_state 1, which the refusal test changes.
 */
package com.galdarix.rrs.driver.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.activity.GrabSingleDetail;
import com.galdarix.rrs.driver.activity.NewOrderActivity;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.db.OrderDao;
import com.galdarix.rrs.driver.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;


/** J49, J13, J14: a shipper's order is pushed to the listening driver, who grabs it. */
@RunWith(RobolectricTestRunner.class)
public class PushedOrderTest extends AppTestBase {

    @Before
    public void start() throws Exception {
        // audit_state 1 is the value under which a grab goes through in these tests; the
        // uncertified case sets 2 and no request leaves.
        backend.loginDriver("13800138000");
        backend.startListening();
        AppPrefs.getInstance().putInt("audit_state", 1);
    }

    @Test
    public void inTheForegroundTheOrderOpensAndIsGrabbed() throws Exception {
        backend.push(TestBackend.order("O1"));
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity can still take it.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(NewOrderActivity.class.getName(), shown.getComponent().getClassName());
        Json2NewOrder order = (Json2NewOrder) shown.getSerializableExtra("newOrderObject");
        assertEquals("O1", order.getBody().getOrderId());
        // Prices arrive as strings in the parsed order carried by the extra.
        assertEquals("500", order.getBody().getOrderPrizePrice());

        // setup runs the screen through create, start and resume, so it is live before the click;
        // the controller is destroyed at the end so no screen outlives the test.
        org.robolectric.android.controller.ActivityController<NewOrderActivity> controller = Robolectric.buildActivity(NewOrderActivity.class, shown).setup();
        NewOrderActivity screen = controller.get();
        screen.findViewById(R.id.ll_neworder_rob).performClick();
        // The screen finishes once the grab answer arrives. The server then holds this driver's
        // userId as the order's driverId and the order's status has moved from 1 to 2.
        TestBackend.await(() -> screen.isFinishing());
        assertEquals(backend.server.state.profile("13800138000").getString("userId"),
                backend.server.state.order("O1").getString("driverId"));
        assertEquals(2, backend.server.state.order("O1").getIntValue("status"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GrabSingleDetail.class.getName(), next.getComponent().getClassName());
        // The grab's answer code is saved onto the cached order, the same path OrderDaoTest checks
        // with updateResCode.
        assertEquals(500002, OrderDao.findOrderById("O1").getHeader().getResCode());
        controller.pause().stop().destroy();
    }

    /** J14: an order pushed while another is on screen waits and opens once that one closes. */
    @Test
    public void theWaitingOrderOpensAfterTheShownOneTimesOutOrIsQuit() throws Exception {
        // O6 arrives while O5 is on screen, so it is only cached, and the wait is on the cache,
        // not on a started activity.
        backend.push(TestBackend.order("O5"));
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<NewOrderActivity> first = Robolectric.buildActivity(NewOrderActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        backend.push(TestBackend.order("O6"));
        TestBackend.await(() -> OrderDao.findOrderById("O6") != null);
        // Idling the main looper for 32 seconds is long enough for the shown order to time out.
        // The screen closes itself and the cached O6 is started next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertTrue(first.get().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("O6", ((Json2NewOrder) next.getSerializableExtra("newOrderObject")).getBody().getOrderId());
        first.pause().stop().destroy();

        backend.push(TestBackend.order("O7"));
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<NewOrderActivity> second = Robolectric.buildActivity(NewOrderActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        backend.push(TestBackend.order("O8"));
        TestBackend.await(() -> OrderDao.findOrderById("O8") != null);
        // Quitting closes O7 at once, so one second of idle is enough for the waiting O8 to open.
        tap(second.get().findViewById(R.id.btn_neworder_quit));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals("O8", ((Json2NewOrder) next.getSerializableExtra("newOrderObject")).getBody().getOrderId());
        second.pause().stop().destroy();
    }

    @Test
    public void inTheBackgroundTheOrderIsCachedNotifiedAndSpoken() throws Exception {
        // Trimming with UI_HIDDEN puts the application into its background state, as the next
        // assertion checks before anything is pushed.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(MyApplication.isInBackground());
        backend.push(TestBackend.order("O2"));
        TestBackend.await(() -> OrderDao.findOrderById("O2") != null);
        assertNotNull(OrderDao.findOrderById("O2"));
        // Notification id 10 carries the new-order alert; the speech synthesizer records what it
        // spoke, and the order's receive address is part of the first entry.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10);
        assertEquals("您收到一条新订单", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(MyApplication.getSpeechSynthesizer().getSpoken().get(0).contains("B路2号"));
        assertTrue(AppPrefs.getInstance().getBoolean("newOrderPoint"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** An install order whose product reply has no list is still shown. */
    @Test
    public void anInstallOrderWithoutProductsIsStillDelivered() throws Exception {
        // Skips the push and feeds a reply with resCode 0 and an empty body straight to
        // SendInstallSuccessListener. The receiver's newOrder is first set to an order whose code
        // is turned from 01 to 08 in the JSON. The order screen is still expected to start.
        MyJpushReceiver receiver = new MyJpushReceiver();
        receiver.newOrder = com.alibaba.fastjson.JSON.parseObject(TestBackend.order("O9").replace("\"01\",\"proType", "\"08\",\"proType"), Json2NewOrder.class);
        new SendInstallSuccessListener(receiver, app).a("{\"header\":{\"resCode\":0},\"body\":{}}");
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals("O9", ((Json2NewOrder) shown.getSerializableExtra("newOrderObject")).getBody().getOrderId());
    }

    @Test
    public void ordersAreDroppedWhileNotListening() throws Exception {
        // With receiving turned off a push must leave no trace; the await on a condition that
        // never holds serves only as a 500 ms wait for any late handling.
        MyJpushReceiver.setReceivingOrders(false);
        backend.push(TestBackend.order("O3"));
        TestBackend.await(() -> false, 500);
        assertNull(OrderDao.findOrderById("O3"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anUncertifiedDriverOrATakenOrderIsNotGrabbed() throws Exception {
        backend.push(TestBackend.order("O4"));
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();

        AppPrefs.getInstance().putInt("audit_state", 2);
        org.robolectric.android.controller.ActivityController<NewOrderActivity> first = Robolectric.buildActivity(NewOrderActivity.class, shown).setup();
        NewOrderActivity uncertified = first.get();
        // With audit_state 2 the click sends nothing: the count of requests the server received
        // stays the same and the order stays at status 1.
        int sent = backend.server.state.received.size();
        uncertified.findViewById(R.id.ll_neworder_rob).performClick();
        assertEquals(sent, backend.server.state.received.size());
        assertEquals(1, backend.server.state.order("O4").getIntValue("status"));
        first.pause().stop().destroy();

        // Another driver is quicker: the order is taken and this grab is refused.
        AppPrefs.getInstance().putInt("audit_state", 1);
        // Setting the server-side status to 2 makes this grab fail, and the failure code 500001 is
        // still stored on the cached order.
        backend.server.state.order("O4").put("status", 2);
        org.robolectric.android.controller.ActivityController<NewOrderActivity> second = Robolectric.buildActivity(NewOrderActivity.class, shown).setup();
        second.get().findViewById(R.id.ll_neworder_rob).performClick();
        TestBackend.await(() -> OrderDao.findOrderById("O4") != null);
        assertEquals(500001, OrderDao.findOrderById("O4").getHeader().getResCode());
        second.pause().stop().destroy();
    }
}
