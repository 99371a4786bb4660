// Stand-in for Umeng push's UmLog (Umeng push SDK): writes to the platform log.
package com.umeng.message.common;

import android.util.Log;

public class UmLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
