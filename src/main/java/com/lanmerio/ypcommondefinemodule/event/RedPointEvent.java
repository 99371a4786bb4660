/*
 * Carries a RedPoint model plus an autoRefresh flag; both come from the constructor and have no
 * setters.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.RedPoint;

public class RedPointEvent {
    private RedPoint redPoint;
    /**
     * Only stored and returned here; what a true value leads to is up to the receiver.
     */
    private boolean autoRefresh;

    public RedPointEvent(RedPoint redPoint, boolean autoRefresh) {
        this.redPoint = redPoint;
        this.autoRefresh = autoRefresh;
    }

    public RedPoint getRedPoint() {
        return redPoint;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }
}
