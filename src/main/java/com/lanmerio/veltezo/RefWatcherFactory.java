/*
 * Installs LeakCanary on the given application and returns its RefWatcher, which watches objects
 * for memory leaks.
 */
package com.lanmerio.veltezo;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * 内存泄漏检测：在应用进程里安装 LeakCanary
 */
public class RefWatcherFactory {

    public static RefWatcher create(Application application) {
        return LeakCanary.install(application);
    }
}
