// Stand-in for a build-time exception logger helper (com.base.runtime.error.report.log.util, not
// served): prints a caught exception's stack trace.
package com.base.runtime.error.report.log.util;

public class ExceptionLogger {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
