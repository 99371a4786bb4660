// Stand-in for the iclicash CPC ad SDK's ICliFactory (not served): makes ad requests.
package com.iclicash.advlib.core;

import android.app.Activity;

public class ICliFactory {
    private final Activity activity;

    public ICliFactory(Activity activity) {
        this.activity = activity;
    }

    public AdRequest getADRequest() {
        return new AdRequest();
    }
}
