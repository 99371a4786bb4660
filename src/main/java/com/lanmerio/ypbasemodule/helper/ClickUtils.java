/*
 * Throttles repeated clicks and counts rapid multi-clicks, keeping per-id state in two static
 * sparse arrays guarded by the class lock. All the isFast, isRepeat and isFastLoad names lead to
 * the same isFastClick, so they share one time table. Two callers using the same id therefore
 * throttle each other, and the no-argument form shares id -1 across every caller.
 */
package com.lanmerio.ypbasemodule.helper;

import android.util.SparseArray;
import android.util.SparseLongArray;

/**
 * 防重复点击
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;
    private static final int ANY_VIEW = -1;

    /**
     * Time of the last accepted click per id.
     */
    private static final SparseLongArray lastClickTimes = new SparseLongArray();
    /**
     * {first click time, count} per id for countClicks.
     */
    private static final SparseArray<long[]> clickCounts = new SparseArray<>();

    /**
     * True when the same id was clicked less than interval ms ago; such a click is not recorded.
     */
    public static synchronized boolean isFastClick(int id, long interval) {
        long now = System.currentTimeMillis();
        long last = lastClickTimes.get(id, 0L);
        // A first click has no stored time (0) and always passes. A rejected click is not stored,
        // so the interval counts from the last accepted click: with 500 ms, clicks at 0, 300 and
        // 600 ms accept 0 and 600.
        if (last > 0 && now - last < interval) {
            return true;
        }
        lastClickTimes.put(id, now);
        return false;
    }

    public static boolean isFastClick(int id) {
        return isFastClick(id, DEFAULT_INTERVAL);
    }

    public static boolean isFastClick() {
        return isFastClick(ANY_VIEW, DEFAULT_INTERVAL);
    }

    public static boolean isFastClickById(int id) {
        return isFastClick(id, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int id) {
        return isFastClick(id, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int id, long interval) {
        return isFastClick(id, interval);
    }

    public static boolean isRepeatClick(int id, long interval) {
        return isFastClick(id, interval);
    }

    public static boolean isRepeatedClick(int id) {
        return isFastClick(id, DEFAULT_INTERVAL);
    }

    public static boolean isFastLoad(int id, long interval) {
        return isFastClick(id, interval);
    }

    /**
     * Counts clicks on id; gives 1 when the times-th click comes within window ms of the first
     * one (and starts counting anew), otherwise 0.
     */
    public static synchronized int countClicks(int id, int times, long window) {
        long now = System.currentTimeMillis();
        long[] state = clickCounts.get(id);
        // A window that has run out since the first click starts a new count. E.g. with times 3
        // and window 1000, clicks at 0 and 400 followed by one at 1500 start over at 1500 with
        // count 1.
        if (state == null || now - state[0] > window) {
            state = new long[]{now, 0};
            clickCounts.put(id, state);
        }
        state[1]++;
        if (state[1] >= times) {
            // Removing the entry makes the next click the first of a new series; with times of 1
            // or less every click gives 1.
            clickCounts.remove(id);
            return 1;
        }
        return 0;
    }
}
