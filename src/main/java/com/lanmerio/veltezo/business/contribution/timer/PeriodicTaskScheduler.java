/*
 * Runs one callback repeatedly on a java.util.Timer thread; scheduling again cancels the previous
 * timer, so only one repetition exists at a time.
 */
package com.lanmerio.veltezo.business.contribution.timer;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTaskScheduler {

    private static Timer timer;

    public static void scheduleRepeating(long initialDelay, long period, PeriodicCallback callback) {
        cancel();

        timer = new Timer();
        // Timer.schedule with a period is fixed-delay: each run is timed from when the previous
        // run actually started.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.fire();
                }
            }
        }, initialDelay, period);

    }

    public static void cancel() {

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public interface PeriodicCallback{

        public void fire();

    }
}
