// Stand-in for a build-time exception logger helper (com.app.support.runtime.exceptions.logging.util, not
// served): logs a caught exception.
package com.app.support.runtime.exceptions.logging.util;

import android.util.Log;

public class ExceptionLogger {
    public static void log(Throwable throwable) {
        Log.w("ExceptionLogger", throwable);
    }
}
