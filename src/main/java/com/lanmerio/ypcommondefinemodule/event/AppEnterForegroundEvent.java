/*
 * Immutable value holder with two constructors: one sets the foreground count and the other sets
 * the share flag, leaving the unset field at 0 or false.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class AppEnterForegroundEvent {
    private int mCount;
    private boolean backgroundByShare;

    public AppEnterForegroundEvent(int mCount) {
        this.mCount = mCount;

    }

    public AppEnterForegroundEvent(boolean backgroundByShare) {
        this.backgroundByShare = backgroundByShare;
    }

    public int getEnterForegroundCount() {
        return mCount;
    }

    public boolean isBackgroundByShare() {
        return backgroundByShare;
    }
}
