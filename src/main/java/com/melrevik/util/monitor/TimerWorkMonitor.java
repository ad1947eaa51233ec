package com.melrevik.util.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.app.cache.TimerWork;

/**
 * Runs a {@link TimerWork} on the main thread: onTick every interval with the time elapsed
 * since start, and onFinish once the duration has passed (then it starts over when repeat is
 * set). stop() ends it; resume() starts it again from zero.
 */
public class TimerWorkMonitor {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimerWork work;
    private final long duration;
    private final long interval;
    private final boolean repeat;
    private long startTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (elapsed >= duration) {
                work.onFinish();
                if (repeat) {
                    startTime = SystemClock.elapsedRealtime();
                    handler.postDelayed(this, interval);
                } else {
                    running = false;
                }
                return;
            }
            work.onTick(elapsed);
            handler.postDelayed(this, interval);
        }
    };

    public TimerWorkMonitor(TimerWork work, long duration, long interval, boolean repeat) {
        this.work = work;
        this.duration = duration;
        this.interval = interval;
        this.repeat = repeat;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, interval);
    }

    public void resume() {
        stop();
        start();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
