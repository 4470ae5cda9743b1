/*
 * Checks two background services against TestBackend after a driver login. GpsService reads a
 * simulated location, stores the city and city code in AppPrefs, reports position and service
 * status on its timer, and shows a notification. TimeCountService counts online minutes under
 * today's AppPrefs key, broadcasts TIME_CHANGED_ACTION, and uploads the total when destroyed. The
 * shared static flags, MyJpushReceiver's receiving flag and GpsService.uploadBlocked, are set in
 * place before reports are expected. The last test covers the half-hour rounding and the day
 * matching.
 */
package com.galdarix.rrs.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.jpush.MyJpushReceiver;
import com.galdarix.rrs.driver.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** J46 location reports and service status; J47 online minutes. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest extends AppTestBase {

    @Before
    public void start() throws Exception {
        backend.loginDriver("13800138000");
    }

    @Test
    public void gpsServiceStoresTheCityAndReportsPositionAndStatus() throws Exception {
        // The network fix with city extras is placed in the LocationManager before the service
        // starts, so it is there when the service first looks.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(36.07);
        fix.setLongitude(120.38);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("city", "青岛市");
        extras.putString("cityCode", "0532");
        fix.setExtras(extras);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        MyJpushReceiver.setReceivingOrders(true);
        // uploadBlocked is a static that the failed-upload test sets to true, so it is cleared
        // here before the service's reports are expected.
        GpsService.uploadBlocked = false;

        // startCommand(0, 1) passes no flags and start id 1. The service works off the test
        // thread, so the city code is awaited rather than asserted at once.
        ServiceController<GpsService> service = Robolectric.buildService(GpsService.class).create().startCommand(0, 1);
        TestBackend.await(() -> "0532".equals(AppPrefs.getInstance().getString("cityCode", "")));
        // The stored city is the extra without its final character: 青岛市 becomes 青岛.
        assertEquals("青岛", AppPrefs.getInstance().getString("city", ""));
        // Once a position is known, only satellite fixes replace it.
        Location satellite = new Location(LocationManager.GPS_PROVIDER);
        satellite.setLatitude(36.07);
        satellite.setLongitude(120.38);
        // The satellite fix carries a later time than the network fix, and the service is given up
        // to 25 s to pick it up.
        satellite.setTime(System.currentTimeMillis() + 1);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(satellite);
        TestBackend.await(() -> "36.07".equals(GpsService.getLatitudeString()), 25000);
        assertEquals("36.07", GpsService.getLatitudeString());

        // The 30 s timer reports the position (3008) and keeps the service status alive (1010).
        TestBackend.await(() -> "36.07".equals(backend.server.state.lastPosition("13800138000")), 35000);
        assertEquals("36.07", backend.server.state.lastPosition("13800138000"));
        TestBackend.await(() -> "1".equals(backend.server.state.serviceStatus("13800138000")));
        assertEquals("1", backend.server.state.serviceStatus("13800138000"));

        // Notification id 11 belongs to this service, apart from id 10 used for new orders, and
        // carries a fixed title and the listening text.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11);
        assertEquals("货运助手", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("听单中 订单马上来", shown.extras.getString(Notification.EXTRA_TEXT));
        service.destroy();
    }

    @Test
    public void aFailedUploadBlocksTheStatusAndAnOkOneUnblocksIt() throws Exception {
        MyJpushReceiver.setReceivingOrders(true);
        GpsUploadSuccessListener listener = new GpsUploadSuccessListener(null);
        // Raw answers go straight to the listener: resCode 1 leaves uploadBlocked true, and
        // resCode 0 leaves it false.
        listener.a("{\"header\":{\"resCode\":1}}");
        assertTrue(GpsService.uploadBlocked);
        listener.a("{\"header\":{\"resCode\":0}}");
        assertEquals(false, GpsService.uploadBlocked);
    }

    @Test
    public void aNetworkFixWithoutACityStoresAnEmptyCity() throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // The city is set to 青岛 after the fix and before the service starts, so the wait sees it
        // overwritten with the empty string; the default x tells an empty value from a missing
        // key.
        AppPrefs.getInstance().putString("city", "青岛");
        ServiceController<GpsService> service = Robolectric.buildService(GpsService.class).create().startCommand(0, 1);
        TestBackend.await(() -> "".equals(AppPrefs.getInstance().getString("city", "x")));
        assertEquals("", AppPrefs.getInstance().getString("city", "x"));
        service.destroy();
    }

    @Test
    public void timeCountServiceCountsMinutesAndUploadsThemWhenStopped() throws Exception {
        ServiceController<TimeCountService> service = Robolectric.buildService(TimeCountService.class).create();
        // The timer thread counts the minute, then tells the screens.
        TestBackend.await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "TIME_CHANGED_ACTION".equals(i.getAction())));
        // Today's key holds 1 once the first broadcast has gone out; destroying the service then
        // uploads that count, and the server records it as 1 online minute.
        assertEquals(1, AppPrefs.getInstance().getInt(TimeCountService.getTodayKey(), 0));
        service.destroy();
        TestBackend.await(() -> backend.server.state.onlineMinutes("13800138000") == 1);
        assertEquals(1, backend.server.state.onlineMinutes("13800138000"));
    }

    @Test
    public void onlineHoursAreRoundedDownToHalfHours() {
        String today = TimeCountService.getTodayKey();
        // Minutes become whole half hours rounded down: 29 gives 0.0, 30 gives 0.5, 89 is two
        // whole halves so 1.0, and 95 is three so 1.5.
        int[] minutes = {0, 29, 30, 89, 95};
        String[] hours = {"0.0", "0.0", "0.5", "1.0", "1.5"};
        for (int n = 0; n < minutes.length; n++) {
            AppPrefs.getInstance().putInt(today, minutes[n]);
            assertEquals(hours[n], TimeCountService.getOnlineHoursText());
        }
        // Appending a time of day to today's key gives a stamp in the same form as the 1999 one,
        // and only the first counts as the same day.
        assertTrue(TimeCountService.isSameDay(today + "083000"));
        assertEquals(false, TimeCountService.isSameDay("19990101083000"));
    }
}
