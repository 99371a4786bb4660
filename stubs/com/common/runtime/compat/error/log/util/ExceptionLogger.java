// Stand-in for a build-time exception logger helper (com.common.runtime.compat.error.log.util, not
// served): logs a caught exception.
package com.common.runtime.compat.error.log.util;

import android.util.Log;

public class ExceptionLogger {
    public static void log(Throwable throwable) {
        Log.w("ExceptionLogger", throwable);
    }
}
