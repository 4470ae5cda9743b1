package com.galdarix.rrs.driver;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The app booted on a device and pointed at a fresh backend stand-in for each test. */
public abstract class AppTestBase {
    protected TestBackend backend;
    protected Application app;

    @Before
    public void bootWithBackend() throws Exception {
        TestBackend.bootDevice("860000000000001");
        app = RuntimeEnvironment.getApplication();
        backend = new TestBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
