/*
 * Holds the Futures of running downloads in one synchronized list so they can be counted and
 * cancelled by position or all at once.
 */
package com.lanmerio.ypbasemodule.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 音乐下载任务列表
 */
public class DownloadTaskManager {

    private static final DownloadTaskManager instance = new DownloadTaskManager();
    private final List<Future<?>> tasks = new ArrayList<>();

    public static DownloadTaskManager getInstance() {
        return instance;
    }

    public synchronized void add(Future<?> task) {
        tasks.add(task);
    }

    public synchronized int getCount() {
        return tasks.size();
    }

    /**
     * Cancels the task at position and drops it.
     */
    public synchronized void remove(int position) {
        if (position >= 0 && position < tasks.size()) {
            // Out-of-range positions are ignored; cancel(true) also interrupts a running task.
            tasks.remove(position).cancel(true);
        }
    }

    public synchronized void clear() {
        // This only empties the list; unlike release, the tasks are not cancelled.
        tasks.clear();
    }

    /**
     * Cancels all tasks.
     */
    public synchronized void release() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
