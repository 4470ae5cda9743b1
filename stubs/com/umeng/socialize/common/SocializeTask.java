// Stand-in for the share SDK: work off the main thread; onPreExecute runs at once, onPostExecute on the main thread.
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

public abstract class SocializeTask {
    protected abstract Object doInBackground();

    protected void onPreExecute() {
    }

    protected void onPostExecute(Object result) {
    }

    public void execute() {
        onPreExecute();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }
}
