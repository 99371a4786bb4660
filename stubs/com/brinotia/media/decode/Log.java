// Stand-in for the media SDK's logger (com.brinotia.media.decode): one tag for the whole SDK.
package com.brinotia.media.decode;

class Log {

    private static final String TAG = "svsdk";

    static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
