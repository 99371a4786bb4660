/*
 * Carries a volume change in public, mutable fields; the three constructors fill progressively
 * more of them.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class ChangeVolumeEvent {
    public int curValue;
    public int lastValue;
    public boolean needResetVolumeValueBeforeMute;

    public ChangeVolumeEvent() {
    }

    public ChangeVolumeEvent(int curValue, boolean needResetVolumeValueBeforeMute) {
        this.curValue = curValue;
        this.needResetVolumeValueBeforeMute = needResetVolumeValueBeforeMute;
    }

    /**
     * Delegates to the two-argument constructor, then adds lastValue; with the shorter
     * constructors lastValue stays 0, and the no-argument one also leaves the flag false.
     */
    public ChangeVolumeEvent(int curValue, int lastValue, boolean needResetVolumeValueBeforeMute) {
        this(curValue, needResetVolumeValueBeforeMute);
        this.lastValue = lastValue;
    }
}
