// Stand-in for desugar's ThrowableExtension (the Android build's desugar runtime, not served): prints a
// stack trace as Throwable does.
package com.google.devtools.build.android.desugar.runtime;

import java.io.PrintWriter;

public class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
