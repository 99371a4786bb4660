/*
 * Tells whether the calling code runs in the app's main process by finding the current pid among
 * the running processes and comparing that process's name with the package name.
 */
package com.lanmerio.ypbasemodule.helper;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 进程工具类
 */
public class ProcessUtils {

    /**
     * The main process carries the package name as its process name.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            // If the process list can't be read, or the pid is not in it, the answer is true, so
            // an unknown process is treated as the main one.
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
