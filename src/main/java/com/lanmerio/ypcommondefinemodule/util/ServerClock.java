/*
 * Keeps a running estimate of server time in whole seconds. setServerTime seeds it, and after
 * startTimer a background HandlerThread calls tick once a second to add one. Tasks passed to post
 * before any positive time is known wait in a queue. The first setServerTime drains that queue on
 * its caller's thread, and later tasks go straight to the AppManager pool. Until a time is set,
 * getServerTimeMillis falls back to the device clock.
 */
package com.lanmerio.ypcommondefinemodule.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lanmerio.ypcommondefinemodule.contract.AppManager;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 服务器时间
 */
public class ServerClock {

    //服务器时间（s）
    private final AtomicLong serverTimeSeconds = new AtomicLong(0);

    //队列
    private final ConcurrentLinkedQueue<Runnable> pendingTasks = new
            ConcurrentLinkedQueue<>();
    private Handler handler;

    private ServerClock() {
    }

    private static ServerClock instance;

    public static ServerClock getInstance() {
        if (instance == null) {
            synchronized (ServerClock.class) {
                if (instance == null) {
                    instance = new ServerClock();
                }
            }
        }
        return instance;
    }

    //start serverTimer
    public void startTimer() {
        AppLogger.warn("init LocaleTimeTask");
        // A second call keeps the existing thread, so only one tick loop runs.
        if (null != handler) {
            AppLogger.warn("LocaleTimeTask already init");
        } else {
            HandlerThread mLocaleTimeThread = new HandlerThread("LocaleTimeThread", 9);
            mLocaleTimeThread.start();
            handler = new ClockHandler(mLocaleTimeThread.getLooper());
            // The first tick schedules the next one, starting a loop that repeats every second for
            // the life of the thread.
            tick();
        }

    }


    //set server time
    public void setServerTime(long time) {
        // Zero or negative values are ignored, and the time stays unknown.
        if (time > 0) {
            serverTimeSeconds.lazySet(time);
            // Queued tasks run synchronously, one after another, on the thread calling
            // setServerTime.
            for (; ; ) {
                Runnable runnable = pendingTasks.poll();
                if (null == runnable) {
                    break;
                }

                runnable.run();
            }
        }
    }

    //获取服务器时间MS
    //if时间未服务器时间返回,返回当前时间
    public long getServerTimeMillis() {
        long time = serverTimeSeconds.get();
        if (time <= 0) {
            return System.currentTimeMillis();
        }
        // Seconds become milliseconds; for example, 1000 becomes 1000000.
        return time * 1000;
    }

    public void post(Runnable runnable) {
        AppManager manager = ManagerHolder.getRegistry();
        // If no registry is set, the runnable is discarded.
        if (null != manager) {
            if (serverTimeSeconds.get() > 0) {
                manager.runOnPool(runnable);
            } else {
                pendingTasks.add(runnable);
            }
        }

    }


    public long tick() {
        // handler is null until startTimer runs, so calling tick first throws
        // NullPointerException.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);

        //未获取到服务器
        if (serverTimeSeconds.get() <= 0) {
            return 0;
        }
        // Returns the advanced time in milliseconds; the scheduled self-call ignores this value.
        return serverTimeSeconds.incrementAndGet() * 1000;
    }

    private static class ClockHandler extends Handler {
        ClockHandler(Looper looper) {
            super(looper);
        }
    }

}
