/*
 * Runs one callback after a delay in seconds on a java.util.Timer thread and keeps at most one
 * pending task: each new call cancels the previous one.
 */
package com.lanmerio.veltezo.business.contribution.timer;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedTaskScheduler {

    private static Timer timer;

    public static synchronized void runAfterSeconds(int seconds, OnTimeout callback)
    {
        cancel();

        final Timer t = new Timer();
        timer = t;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.fire();
                }
                // The task ends its own Timer thread, then clears the shared field only if no
                // newer call has replaced it in the meantime.
                t.cancel();
                synchronized (DelayedTaskScheduler.class) {
                    if (timer == t) {
                        timer = null;
                    }
                }
            }
        }, seconds * 1000);

    }

    public static synchronized void cancel() {

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public interface OnTimeout {
        public void fire();
    }

}
