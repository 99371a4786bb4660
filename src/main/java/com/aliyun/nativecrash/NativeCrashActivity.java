/*
 * Activity that, on creation, reads the NativeCrashError stored under the "error" intent extra and
 * throws it from onCreate, so the error is raised on the main thread; if the extra is missing,
 * throwing the null reference raises a NullPointerException instead.
 */
package com.aliyun.nativecrash;

import android.app.Activity;
import android.os.Bundle;

public class NativeCrashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeCrashError error = (NativeCrashError) getIntent().getSerializableExtra(
                "error");
        throw error;
    }
}
