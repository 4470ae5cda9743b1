/*
 * A singleton uncaught-exception handler that logs the thread name and stack trace, then passes
 * the exception on to defaultHandler when one is set. context and defaultHandler are public and
 * assigned from outside; nothing shown here installs the handler on a thread.
 */
package com.galdarix.rrs.driver.common;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常处理: logs an uncaught exception, then hands it to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * Synchronized so that two threads asking at the same moment still get the single instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        // With no previous handler, the exception stops here after being logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
