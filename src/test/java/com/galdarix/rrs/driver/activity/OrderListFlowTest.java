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

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.db.OrderDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** J16, J17, J18, J20: cached new orders, grabbing one later, and working it stop by stop. */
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
        orders.performItemClick(null, 0, 0);

        NewOrderDetailActivity detail = open(NewOrderDetailActivity.class);
        Button grab = (Button) detail.findViewById(R.id.btn_new_start_pick);
        TestBackend.await(() -> grab.isEnabled());
        grab.performClick();
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        String grabbed = backend.server.state.order("O1").getString("driverId") != null ? "O1" : "O2";
        assertEquals(2, backend.server.state.order(grabbed).getIntValue("status"));

        GrabSingleDetail work = open(GrabSingleDetail.class);
        Button step = (Button) work.findViewById(R.id.btn_view_flipper);
        TestBackend.await(() -> step.getVisibility() == View.VISIBLE);
        assertEquals("出发", step.getText().toString());
        // A stop is called or navigated to from its row (J24).
        View shown = ((ExpandableListView) work.findViewById(R.id.lv_order_address)).getChildAt(0);
        tap(shown.findViewById(R.id.call));
        assertEquals("tel:13700137000", shadowOf(app).getNextStartedActivity().getData().toString());
        tap(shown.findViewById(R.id.item_order_navi));
        assertEquals(MapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        step.performClick();
        TestBackend.await(() -> "已取货".equals(step.getText().toString()));
        assertEquals(4, backend.server.state.order(grabbed).getIntValue("status"));
        step.performClick();
        TestBackend.await(() -> step.getVisibility() == View.GONE);
        assertEquals(5, backend.server.state.order(grabbed).getIntValue("status"));

        ExpandableListView stops = (ExpandableListView) work.findViewById(R.id.lv_order_address);
        View row = stops.getExpandableListAdapter().getGroupView(0, true, null, stops);
        row.findViewById(R.id.btn_sign).performClick();
        TestBackend.await(() -> backend.server.state.order(grabbed).getIntValue("status") == 7);
        assertEquals(7, backend.server.state.order(grabbed).getIntValue("status"));
        assertTrue(work.findViewById(R.id.btn_view_flipper).getVisibility() == View.GONE);
    }
}
