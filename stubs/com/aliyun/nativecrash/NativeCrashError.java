// Stand-in for the Aliyun native-crash SDK's error: the native crash it reports, carried to
// NativeCrashActivity as the intent extra "error" and thrown there.
package com.aliyun.nativecrash;

public class NativeCrashError extends Error {

    public NativeCrashError(String message) {
        super(message);
    }
}
