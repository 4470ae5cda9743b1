/*
 * Counts down to an end time on the elapsed-realtime clock, calling onTick about once a second and
 * onFinish when the time is up. start() sets the end time and posts the first message, which the
 * handler keeps reposting until the time runs out or cancel2() sets the cancelled flag and removes
 * queued messages.
 */
package com.galdarix.rrs.driver.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {

    private final long millisInFuture;
    final long countDownInterval;

    /**
     * 计时结束的时间点
     */
    long stopTimeMillis;

    boolean cancelled = false;

    private Handler handler = new Handler() {

        @Override
        public final void handleMessage(final Message msg) {
            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    return;
                }

                final long time = stopTimeMillis - SystemClock.elapsedRealtime();

                if (time <= 0) {
                    onFinish();
                } else if (time < countDownInterval) {
                    sendMessageDelayed(obtainMessage(1), time);
                } else {
                    final long lastTime = SystemClock.elapsedRealtime();
                    onTick(time);

                    // Measures the next delay from before onTick, so the tick's own cost is
                    // absorbed; if onTick took 1300 ms, delay is -300 and the loop lifts it to
                    // 700, skipping the missed tick.
                    long delay = lastTime + countDownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) {
                        delay += countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    // 第二个参数未使用，间隔固定为1000毫秒
    public CountdownTimer(final long millisInFuture, final long interval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = 1000;
    }

    public final synchronized void cancel2() {
        cancelled = true;
        handler.removeMessages(MSG);
    }

    private final static int MSG = 1;

    public final synchronized CountdownTimer start() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once on the calling thread, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(MSG));
        }
        return this;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

}
