// Stand-in for the VR player SDK's logger (baiduvr): writes to android.util.Log at or above the set level.
// Levels follow VrMovieView's LOG_LEVEL_* (0 debug .. 5 fatal).
package baiduvr;

import android.util.Log;

public class VrLog {

    private static int level = 1;

    public static void setLevel(int nLevel) {
        level = nLevel;
    }

    public static void log(int logLevel, String tag, String msg) {
        if (logLevel < level) {
            return;
        }
        if (logLevel >= 4) {
            Log.e(tag, msg);
        } else if (logLevel >= 2) {
            Log.w(tag, msg);
        } else if (logLevel == 1) {
            Log.i(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (level <= 0) {
            Log.d(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        log(4, tag, msg);
    }
}
