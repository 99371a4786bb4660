/*
 * Holds one delay-show flag set at construction that setNeedDelayShow can later overwrite on the
 * same object.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class PtEvent {

    private boolean isNeedDelayShow = false;

    public PtEvent(boolean isNeedDelayShow) {

        this.isNeedDelayShow = isNeedDelayShow;
    }

    public boolean isNeedDelayShow() {
        return isNeedDelayShow;
    }

    public void setNeedDelayShow(boolean needDelayShow) {
        isNeedDelayShow = needDelayShow;
    }
}
