/*
 * Robolectric tests of new orders that arrive by push, are kept in the local order database, and
 * are worked from the detail screens. The @Before logs in, starts listening and sends
 * TRIM_MEMORY_UI_HIDDEN. It then pushes O1 and O2 one at a time, waiting for each to appear
 * through OrderDao. The tests grab a cached order and step it through backend statuses 2, 4, 5 and
 * 7, and check the empty list. They sign an order into 回款 and remit it with a set payment answer,
 * and open the route map with every stop marked.
 */
package com.galdarix.rrs.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.db.OrderDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** J16, J17, J18, J20, J25: cached new orders, grabbing one later, and working it stop by stop. */
@RunWith(RobolectricTestRunner.class)
public class OrderListFlowTest extends AppTestBase {

    @Before
    public void start() throws Exception {
        backend.loginDriver("13800138000");
        backend.startListening();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // Robolectric keeps one instance of a manifest receiver, so each push is let through first.
        backend.push(TestBackend.order("O1"));
        TestBackend.await(() -> OrderDao.findOrderById("O1") != null);
        backend.push(TestBackend.order("O2"));
        TestBackend.await(() -> OrderDao.findOrderById("O2") != null);
    }

    /**
     * Pops the next started intent, fails unless it targets the expected class, and builds that
     * activity from the intent so its extras reach the screen.
     */
    private <T extends android.app.Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aCachedOrderIsGrabbedAndWorkedToTheLastStop() throws Exception {
        NewOrdersListActivity list = Robolectric.buildActivity(NewOrdersListActivity.class).setup().get();
        ListView orders = ((com.galdarix.rrs.driver.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.lv_neworderlist)).getRefreshableView();
        TestBackend.await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);
        assertEquals(2, orders.getAdapter().getCount());
        // Which of O1 and O2 sits at position 0 isn't fixed, so the grabbed id is read back from
        // the backend after the grab.
        orders.performItemClick(null, 0, 0);

        NewOrderDetailActivity detail = open(NewOrderDetailActivity.class);
        Button grab = (Button) detail.findViewById(R.id.btn_new_start_pick);
        // The grab button is enabled only once the detail has loaded.
        TestBackend.await(() -> grab.isEnabled());
        grab.performClick();
        // Grabbing starts the next screen asynchronously, so the test peeks until an intent is
        // queued.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The order that got a driverId is the grabbed one, and a grab leaves it at status 2.
        String grabbed = backend.server.state.order("O1").getString("driverId") != null ? "O1" : "O2";
        assertEquals(2, backend.server.state.order(grabbed).getIntValue("status"));

        GrabSingleDetail work = open(GrabSingleDetail.class);
        Button step = (Button) work.findViewById(R.id.btn_view_flipper);
        // The step button stays hidden until the order loads, then shows 出发.
        TestBackend.await(() -> step.getVisibility() == View.VISIBLE);
        assertEquals("出发", step.getText().toString());
        // A stop is called or navigated to from its row (J24).
        View shown = ((ExpandableListView) work.findViewById(R.id.lv_order_address)).getChildAt(0);
        tap(shown.findViewById(R.id.call));
        assertEquals("tel:13700137000", shadowOf(app).getNextStartedActivity().getData().toString());
        tap(shown.findViewById(R.id.item_order_navi));
        assertEquals(MapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Each press advances the order: the first to status 4 with the label 已取货, the second to
        // 5, after which the button hides and signing moves to the stop's row.
        step.performClick();
        TestBackend.await(() -> "已取货".equals(step.getText().toString()));
        assertEquals(4, backend.server.state.order(grabbed).getIntValue("status"));
        step.performClick();
        TestBackend.await(() -> step.getVisibility() == View.GONE);
        assertEquals(5, backend.server.state.order(grabbed).getIntValue("status"));

        ExpandableListView stops = (ExpandableListView) work.findViewById(R.id.lv_order_address);
        // getGroupView builds the first stop's row straight from the adapter, so its sign button
        // can be clicked whatever the list has laid out.
        View row = stops.getExpandableListAdapter().getGroupView(0, true, null, stops);
        row.findViewById(R.id.btn_sign).performClick();
        // Signing the only stop takes the order to 7, and the step button stays hidden.
        TestBackend.await(() -> backend.server.state.order(grabbed).getIntValue("status") == 7);
        assertEquals(7, backend.server.state.order(grabbed).getIntValue("status"));
        assertTrue(work.findViewById(R.id.btn_view_flipper).getVisibility() == View.GONE);
    }

    /**
     * Opens the work screen for an order id directly and returns once btn_map is shown, which the
     * callers use as the sign the screen is ready.
     */
    private GrabSingleDetail openWork(String orderId) throws Exception {
        GrabSingleDetail work = Robolectric.buildActivity(GrabSingleDetail.class,
                new Intent(app, GrabSingleDetail.class).putExtra("orderId", orderId)).setup().get();
        TestBackend.await(() -> work.findViewById(R.id.btn_map).isShown());
        return work;
    }

    /** J20, L05: an order that collected cash is signed into 回款, and moves on only once paid. */
    @Test
    public void withNoCachedOrderTheEmptyViewShows() throws Exception {
        // Deleting every row under NEW_ORDER_URI empties the cache the @Before filled, so the list
        // view is expected to be hidden.
        app.getContentResolver().delete(com.galdarix.rrs.driver.db.RRSProvider.NEW_ORDER_URI, null, null);
        NewOrdersListActivity list = Robolectric.buildActivity(NewOrdersListActivity.class).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.lv_neworderlist).getVisibility());
    }

    @Test
    public void aSignedCashOrderIsRemittedOnlyWhenThePaymentGoesThrough() throws Exception {
        // O3 differs from the stock order only in appreContent 01,03, which is what sends its
        // signing into 回款 here.
        backend.push(TestBackend.order("O3").replace("\"appreContent\":\"01\"", "\"appreContent\":\"01,03\""));
        TestBackend.await(() -> OrderDao.findOrderById("O3") != null);
        backend.grab("O3");
        // Status 5 is written into the backend directly: the status the grab flow reaches before
        // signing.
        backend.server.state.order("O3").put("status", 5);
        GrabSingleDetail work = openWork("O3");
        ExpandableListView stops = (ExpandableListView) work.findViewById(R.id.lv_order_address);
        tap(stops.getChildAt(0).findViewById(R.id.btn_sign));
        Button step = (Button) work.findViewById(R.id.btn_view_flipper);
        // Signing moves the order to 11 and brings the step button back as 回款.
        TestBackend.await(() -> "回款".equals(step.getText().toString()) && step.isShown());
        assertEquals(11, backend.server.state.order("O3").getIntValue("status"));

        // With no payment answer set, the remittance fails with a toast, and both the status and
        // the label stay as they were.
        tap(step);
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("回款未成功，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(11, backend.server.state.order("O3").getIntValue("status"));
        assertEquals("回款", step.getText().toString());
        try {
            // With the answer set, remitting goes through and the order moves from 11 to 13;
            // answerWith(null) sits in finally so it runs even if the tap or wait throws.
            com.alipay.sdk.app.b_2.answerWith("resultStatus={9000};memo={};result={}");
            tap(step);
            TestBackend.await(() -> backend.server.state.order("O3").getIntValue("status") == 13);
        } finally {
            com.alipay.sdk.app.b_2.answerWith(null);
        }
        assertEquals(13, backend.server.state.order("O3").getIntValue("status"));
    }

    /** J25: the whole route, the pickup and then every stop, opens on the route map. */
    @Test
    public void theRouteButtonShowsThePickupAndEveryStop() throws Exception {
        backend.grab("O1");
        // The second stop is a copy of O1's first trade with a new tradeId and address, added to
        // the backend's order so the route has two stops.
        JSONObject second = (JSONObject) backend.server.state.order("O1").getJSONArray("trade").getJSONObject(0).clone();
        second.put("tradeId", "T-O1b");
        second.put("receiveAddress", "C路3号");
        backend.server.state.order("O1").getJSONArray("trade").add(second);
        tap(openWork("O1").findViewById(R.id.btn_map));

        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(MapLineActivity.class.getName(), route.getComponent().getClassName());
        MapLineActivity map = Robolectric.buildActivity(MapLineActivity.class, route).setup().get();
        java.util.List<String> marked = new java.util.ArrayList<String>();
        // Markers with no snippet are skipped; the rest are expected in the order pickup, first
        // stop, second stop.
        for (com.amap.api.maps2d.model.Marker marker : ((com.amap.api.maps2d.MapView) map.findViewById(R.id.map)).getMap().getMarkers()) {
            if (marker.options.snippet != null) {
                marked.add(marker.options.snippet);
            }
        }
        assertEquals(java.util.Arrays.asList("A路1号", "B路2号", "C路3号"), marked);
    }
}
