/*
 * Checks what the application class sets up when Robolectric creates it from the manifest: request
 * queue, wake lock, GPS service start, crash handler and push alias, including the rule that an
 * alias kept by logout survives a changed device id.
 */
package com.galdarix.rrs.driver.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.jpush.MyJpushReceiver;
import com.galdarix.rrs.driver.service.GpsService;
import com.galdarix.rrs.driver.support.Session;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01: the process starts from the manifest's application class. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void bootCreatesQueueWakeLockAndPushAliasOfTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertNotNull(MyApplication.getRequestQueue());
        assertNotNull(MyApplication.getWakeLock());
        // Order receiving starts switched off.
        assertFalse(MyJpushReceiver.getReceivingOrders());
        // Creating the application itself starts the GPS service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GpsService.class.getName(), started.getComponent().getClassName());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // The device id is the alias; once a logout has kept it in the prefs, the kept one wins.
        TestBackend.bootDevice("860000000000001");
        assertEquals("860000000000001", JPushInterface.getAlias());
        // Logout keeps the current alias in the prefs.
        Session.logout();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000002");
        // Runs onCreate again after the device id changed, so the kept first alias must still be
        // the one set.
        app.onCreate();
        assertEquals("860000000000001", JPushInterface.getAlias());
    }
}
