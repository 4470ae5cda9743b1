/*
 * Robolectric tests for finished and cancelled orders reached from the history list, covering
 * receipts, customer ratings, map navigation and received evaluations. The @Before logs a driver
 * in, then pushes and grabs O1 and O2 and moves them with setStatus, so O1 holds status 07 with
 * trade T-O1 and O2 holds 98. Most tests rely on exactly these two history rows. Screens are
 * reached by clicking and then building the started activity through open. The backend's stored
 * orders, profiles and received requests are read back to check what the app sent.
 */
package com.galdarix.rrs.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.bean.PersonDetail;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.pulltorefresh.PullToRefreshListView;
import com.galdarix.rrs.driver.service.GpsService;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** J21-J26: history, a finished order, receipt and rating, navigation, the route, evaluations. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFlowTest extends AppTestBase {

    @Before
    public void start() throws Exception {
        backend.loginDriver("13800138000");
        // Both orders go through the same push-then-grab sequence, so they share a setup before
        // their statuses diverge.
        for (String id : new String[]{"O1", "O2"}) {
            backend.push(TestBackend.order(id));
            backend.grab(id);
        }
        // O1 gets 07 with a trade id, which lets its receipt and rating be driven below; O2 gets
        // 98, which the history opens as the read-only NonOrderDetail.
        setStatus("O1", "07", "T-O1");
        setStatus("O2", "98", null);
    }

    /**
     * Sends a transaction 2006 request straight to ServerUrls.orderUrl, bypassing the UI. It
     * carries the stored userId, the order id, the status and, only when one is given, a tradeId.
     */
    private void setStatus(String orderId, String status, String tradeId) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        // The userId comes from AppPrefs, so this depends on loginDriver having stored it;
        // otherwise an empty string is sent.
        params.put("userId", AppPrefs.getInstance().getString("userId", ""));
        params.put("orderId", orderId);
        params.put("status", status);
        if (tradeId != null) {
            params.put("tradeId", tradeId);
        }
        TestBackend.send(ServerUrls.orderUrl, "2006", params);
    }

    /**
     * Pops the next started intent, fails unless it targets the expected class, and builds that
     * activity from the intent so its extras reach the screen. If nothing was started, intent is
     * null and getComponent throws.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void signedOrderGetsItsReceiptAndTheCustomerIsRated() throws Exception {
        HistoryOrdersActivity history = Robolectric.buildActivity(HistoryOrdersActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_historyorders)).getRefreshableView();
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        // The history's row order is not fixed, so O1's row is found from the first item's
        // orderId: 0 if that is O1, otherwise 1.
        int signed = "O1".equals(((com.galdarix.rrs.driver.bean.Json2HistoryOrder.Body.Order) list.getAdapter().getItem(0)).getOrderId()) ? 0 : 1;
        list.performItemClick(null, signed, signed);

        GoEvaluateActivity receipt = open(GoEvaluateActivity.class);
        // bt_go_evaluate becomes visible only once the order has loaded, so the test waits for it
        // before touching the receipt.
        TestBackend.await(() -> receipt.findViewById(R.id.bt_go_evaluate).getVisibility() == android.view.View.VISIBLE);
        // The pickup and each stop are called after a confirmation, and navigated to (J24).
        String[] numbers = {"tel:13900139000", "tel:13700137000"};
        // The second view is the call button in the first row of the stop list, paired with the
        // second number.
        android.view.View[] calls = {receipt.findViewById(R.id.call_pickup),
                ((android.view.ViewGroup) receipt.findViewById(R.id.lv_order_evaluate)).getChildAt(0).findViewById(R.id.call)};
        for (int i = 0; i < calls.length; i++) {
            tap(calls[i]);
            // Each call first shows the two-button dialog held in DialogUtils.styleTwoDialog; its
            // right button confirms and starts the dial intent with a tel: uri.
            DialogUtils.styleTwoDialog.findViewById(R.id.bt_dialog_right).performClick();
            assertEquals(numbers[i], shadowOf(app).getNextStartedActivity().getData().toString());
        }
        tap(receipt.findViewById(R.id.navi_pickup));
        assertEquals(MapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Confirming the receipt moves O1 from 07 to 8 on the backend, after which the driver's
        // profile holds betAcnt 5500.
        receipt.findViewById(R.id.bt_go_evaluate).performClick();
        TestBackend.await(() -> backend.server.state.order("O1").getIntValue("status") == 8);
        assertEquals(8, backend.server.state.order("O1").getIntValue("status"));
        assertEquals("5500", backend.server.state.profile("13800138000").getString("betAcnt"));
        // The receipt button appears only after the evaluate step has gone through.
        TestBackend.await(() -> receipt.findViewById(R.id.bt_go_receipt).getVisibility() == android.view.View.VISIBLE);
        receipt.findViewById(R.id.bt_go_receipt).performClick();

        JudgeActivity judge = open(JudgeActivity.class);
        // Submitting with no star chosen must leave the order untouched at 8.
        judge.findViewById(R.id.btn_judge_submit).performClick();
        assertEquals(8, backend.server.state.order("O1").getIntValue("status"));
        ((com.galdarix.rrs.driver.view.RatingBar) judge.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
        judge.findViewById(R.id.btn_judge_submit).performClick();
        // The activity finishes itself after a successful submission, so isFinishing marks the
        // point where the backend holds status 9.
        TestBackend.await(() -> judge.isFinishing());
        assertEquals(9, backend.server.state.order("O1").getIntValue("status"));
        assertEquals("4", backend.server.state.order("O1").getString("customerScore"));
        // activeFlag is a static on JudgeActivity that the submission leaves at 1.
        assertEquals(1, JudgeActivity.activeFlag);
    }

    /** J21: a pull-up at the end of the history asks for the page past the first ten. */
    @Test
    public void aPullUpShowsTheOrdersPastTheFirstPage() throws Exception {
        // Ten more orders, O3 to O12, set straight to status 9 in the backend state, give twelve
        // history orders: two more than the first page of ten.
        for (int n = 3; n <= 12; n++) {
            backend.push(TestBackend.order("O" + n));
            backend.grab("O" + n);
            backend.server.state.order("O" + n).put("status", 9);
        }
        HistoryOrdersActivity history = Robolectric.buildActivity(HistoryOrdersActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_historyorders)).getRefreshableView();
        // The first load stops at ten rows.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        long now = android.os.SystemClock.uptimeMillis();
        // The touch starts 10 pixels above the list's bottom edge and ends 400 pixels higher, an
        // upward drag that the list takes as a pull-up for the next page.
        float bottom = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, bottom - 400, 0));
        // The next page appends the remaining two orders: 10 + 2 = 12.
        TestBackend.await(() -> list.getAdapter().getCount() == 12);
        assertEquals(12, list.getAdapter().getCount());
    }

    /** J22: the receipt of a two-stop order sends the payment its 2004 gave. */
    @Test
    public void theReceiptOfATwoStopOrderCarriesItsPayment() throws Exception {
        // A second stop with its own trade id T-O3b and an empty goods list.
        String second = "{\"tradeId\":\"T-O3b\",\"receiveName\":\"赵六\",\"receiveMobile\":\"13600136000\","
                + "\"receiveAddress\":\"C路3号\",\"receiveX\":\"120.42\",\"receiveY\":\"36.11\",\"tradeStatus\":\"\",\"bs\":[]}";
        // The replacement gives the stock order's last stop one item and appends the second stop
        // after it, making O3 a two-stop order.
        backend.push(TestBackend.order("O3").replace("\"bs\":[]}],",
                "\"bs\":[{\"bn\":\"空调\",\"pn\":\"KFR-35\",\"pa\":\"1\",\"pt\":\"01\"}]}," + second + "],"));
        backend.grab("O3");
        // Each stop's trade is set to 07 separately, T-O3 first and then T-O3b.
        setStatus("O3", "07", "T-O3");
        setStatus("O3", "07", "T-O3b");
        // The receipt is opened directly with the orderId extra, without going through the
        // history.
        GoEvaluateActivity receipt = Robolectric.buildActivity(GoEvaluateActivity.class,
                new Intent(app, GoEvaluateActivity.class).putExtra("orderId", "O3")).setup().get();
        TestBackend.await(() -> receipt.findViewById(R.id.bt_go_evaluate).getVisibility() == android.view.View.VISIBLE);
        tap(receipt.findViewById(R.id.bt_go_evaluate));
        TestBackend.await(() -> backend.server.state.order("O3").getIntValue("status") == 8);
        // The loop keeps the body of the last 2006 request received. Because setStatus sent its
        // own 2006 requests earlier, the last one is the request the evaluate tap produced. If no
        // 2006 request had arrived, sent would stay null and getString would throw.
        JSONObject sent = null;
        for (JSONObject request : backend.server.state.received) {
            sent = request.getJSONObject("header").getIntValue("transactionType") == 2006 ? request.getJSONObject("body") : sent;
        }
        // The payment is expected on the first stop's trade, T-O3.
        assertEquals("T-O3", sent.getString("tradeId"));
        assertEquals("1", sent.getString("payType"));
        assertEquals("0", sent.getString("payState"));
    }

    @Test
    public void cancelledOrderOpensReadOnly() throws Exception {
        HistoryOrdersActivity history = Robolectric.buildActivity(HistoryOrdersActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_historyorders)).getRefreshableView();
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Same row lookup as for the signed order, here for O2.
        int cancelled = "O2".equals(((com.galdarix.rrs.driver.bean.Json2HistoryOrder.Body.Order) list.getAdapter().getItem(0)).getOrderId()) ? 0 : 1;
        list.performItemClick(null, cancelled, cancelled);
        NonOrderDetail detail = open(NonOrderDetail.class);
        // The detail fills its address after a request, so the test waits for the text to appear.
        TestBackend.await(() -> "B路2号".equals(((TextView) detail.findViewById(R.id.address)).getText().toString()));
        assertEquals("B路2号", ((TextView) detail.findViewById(R.id.address)).getText().toString());
        // The order's added services open the service page.
        tap(detail.findViewById(R.id.single_layoutZengzhi));
        Intent services = shadowOf(app).getNextStartedActivity();
        assertEquals(BlankWebActivity.class.getName(), services.getComponent().getClassName());
        assertEquals(ServerUrls.productServiceUrl, services.getStringExtra("url"));
    }

    @Test
    public void oneStopIsNavigated() throws Exception {
        // A simulated GPS fix fed to the LocationManager shadow while GpsService runs makes
        // GpsService.getLatitudeString report 36.06 before the service is destroyed.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.06);
        here.setLongitude(120.37);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        org.robolectric.android.controller.ServiceController<GpsService> gps = Robolectric.buildService(GpsService.class).create();
        TestBackend.await(() -> "36.06".equals(GpsService.getLatitudeString()));
        gps.destroy();

        PersonDetail stop = new PersonDetail("王五", "13700137000");
        stop.address = "B路2号";
        stop.isGet = "1";
        stop.latPoint = 36.09;
        stop.lonPoint = 120.40;
        stop.distance = "3000";
        Intent navigate = new Intent(app, MapActivity.class).putExtra("order_navi_map", stop);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, navigate).setup().get();
        // to_navi starts NaviMapActivity and speaks the start phrase through the application's
        // speech synthesizer, whose getSpoken record is checked.
        map.findViewById(R.id.to_navi).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NaviMapActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(com.galdarix.rrs.driver.common.MyApplication.getSpeechSynthesizer().getSpoken().contains("开始导航，一路顺风哦"));
    }

    @Test
    public void evaluationsFromCustomersAreShown() throws Exception {
        // The two evaluations differ only in scores and scoresDesc, 1 on O1 and 2 on O2; one of
        // the two counts toward the 50% shown below.
        JSONObject good = new JSONObject();
        good.put("custName", "赵六");
        good.put("anonymousFlag", "0");
        good.put("scoresDesc", "很好");
        good.put("scores", "1");
        good.put("pickSpeed", "5");
        good.put("serviceAttitude", "5");
        good.put("sendSpeed", "4");
        backend.server.state.evaluate("O1", good);
        JSONObject neutral = (JSONObject) good.clone();
        neutral.put("scores", "2");
        neutral.put("scoresDesc", "一般");
        backend.server.state.evaluate("O2", neutral);

        ReceiveJudgeActivity judged = Robolectric.buildActivity(ReceiveJudgeActivity.class).setup().get();
        TestBackend.await(() -> "50%".equals(((TextView) judged.findViewById(R.id.tv_judge_good_per)).getText().toString()));
        assertEquals("50%", ((TextView) judged.findViewById(R.id.tv_judge_good_per)).getText().toString());
        // Both evaluations appear as rows in the description list.
        assertEquals(2, ((ListView) judged.findViewById(R.id.lv_receive_judge_desc)).getAdapter().getCount());
        // The averages come in tenths: 40 fills four stars.
        assertEquals(4, ((com.galdarix.rrs.driver.view.RatingBar) judged.findViewById(R.id.rb_starnum_give)).getStar());
    }
}
