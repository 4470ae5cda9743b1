/*
 * Sends the bring-to-front broadcast to the app's own package and checks that, with no activity of
 * the app running, MainActivity starts with exactly NEW_TASK and SINGLE_TOP set. The main looper
 * must be idled because the broadcast is delivered there, not inside sendBroadcast.
 */
package com.galdarix.rrs.driver.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galdarix.rrs.driver.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J48: the listening notification's broadcast brings the app to the front. */
@RunWith(RobolectricTestRunner.class)
public class BringToFrontReceiverTest {

    @Test
    public void withNoTaskOfTheAppTheHomeScreenOpens() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("demo.pushtest.action.BringToFront").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
    }
}
