package com.galdarix.rrs.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchAll {
    @Test
    public void all() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        TestBackend backend = new TestBackend();
        int n = 100;
        for (ActivityInfo a : info.activities) {
            try {
                Intent intent = new Intent(app, Class.forName(a.name));
                intent.putExtra("orderId", "O1");
                intent.putExtra("url", "http://127.0.0.1/x.html");
                Activity act = Robolectric.buildActivity(Class.forName(a.name).asSubclass(Activity.class), intent).setup().get();
                TestBackend.await(() -> false, 300);
                StartApp.save(act, n++);
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                System.out.println("FAILED " + a.name + ": " + c);
                for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.galdarix")) { System.out.println("   at " + e); break; }
            }
        }
        backend.stop();
    }
}
