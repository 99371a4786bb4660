/*
 * Debounces list scrolling into one expose callback. Each idle event restarts a delayed task on
 * the main looper, and a start or drag event cancels it, so onExpose fires only after the list
 * stays idle for delayMillis. The position arguments are not read.
 */
package com.lanmerio.ypbasemodule.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 列表曝光: 滑动停下并停留一段时间后通知曝光, 期间再次滑动则取消
 */
public class ExposeHelper {

    public enum ExposeType {
        // 从最后绑定的位置向前检查
        kSDTail
    }

    public interface ExposeListener {
        void onExpose(ExposeType type);
    }

    private final long delayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExposeListener listener;
    /**
     * The listener is read when the task runs, so it can be set or swapped after scrolling stops;
     * a null listener drops the event.
     */
    private final Runnable exposeTask = () -> {
        if (listener != null) {
            listener.onExpose(ExposeType.kSDTail);
        }
    };

    public ExposeHelper(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setExposeListener(ExposeListener listener) {
        this.listener = listener;
    }

    public void onScrollIdle(int position) {
        // Removing before posting keeps at most one pending task and restarts the delay on every
        // idle event.
        handler.removeCallbacks(exposeTask);
        handler.postDelayed(exposeTask, delayMillis);
    }

    public void onScrollStart(int position) {
        handler.removeCallbacks(exposeTask);
    }

    public void onScrollDragging(int position) {
        handler.removeCallbacks(exposeTask);
    }
}
