/*
 * Boots the app in Robolectric as a device would see it and walks through the screens it opens,
 * saving a picture of each. The test grants the permissions, installs the media provider, sets a
 * GPS position and starts the backend, then builds the chosen activity and any services it asked
 * for. It runs the looper for two seconds and saves the window; it then follows the next started
 * activity and repeats, up to ten screens.
 */
package com.galdarix.rrs.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app (mvn -Pstart test): the backend stand-in on a free loopback
 * port, the manifest's permissions granted as an install with targetSdk 22 grants them, a device
 * position, the app booted from its manifest and pointed at the backend, then the launcher (or
 * the activity named by -Dactivity=..., with -Dextras='{"key":"value"}') opened. Each screen that
 * opens is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * The position handed to the location manager.
     */
    static final double LATITUDE = 36.07;
    static final double LONGITUDE = 120.38;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // All permissions the manifest asks for are granted at once.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Robolectric.setupContentProvider(TestBackend.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LATITUDE);
        here.setLongitude(LONGITUDE);
        here.setTime(System.currentTimeMillis());
        // Gives location requests a current fix at the position above.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        TestBackend backend = new TestBackend();
        System.out.println("backend at " + backend.server.baseUrl());

        // Without -Dactivity the app's MainActivity is opened.
        Intent intent = new Intent(app, Class.forName(System.getProperty("activity", MainActivity.class.getName())));
        // Extras come as one JSON object from -Dextras, an empty object when absent.
        JSONObject extras = JSON.parseObject(System.getProperty("extras", "{}"));
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Booleans and integers keep their types; any other value, such as 3.5 or a nested
            // object, goes in as its text.
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        int shown = 0;
        // The cap of ten stops a chain of screens that keeps opening new ones.
        while (intent != null && shown < 10) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            startServices(app);
            // The condition is never true, so this always runs the looper for the full two
            // seconds, letting backend answers and timers land before the picture.
            TestBackend.await(() -> false, 2000);
            save(activity, ++shown);
            intent = shadowOf(app).getNextStartedActivity();
            // Intents with no component name no class that can be built, so they are skipped.
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        backend.stop();
    }

    /** Creates and starts the services the app asked for, as the system does. */
    static void startServices(Application app) throws Exception {
        // Drains the queue of started services; each is created and sent one start command.
        for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service)
                    .create().startCommand(0, 1);
        }
    }

    /** Draws the activity's window into target/screens/N-Name.png. */
    public static void save(Activity activity, int n) throws Exception {
        // Runs pending layout and drawing work so the picture shows the finished screen.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the first screen of MainActivity is saved as 1-MainActivity.png.
        File file = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file);
    }
}
