/*
 * Standalone interface taking a RedPointEvent with a force-refresh flag, a clear call, an unread
 * count, and three separate boolean visibility setters.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.event.RedPointEvent;

public interface RedPointView {
    void clearRedPoint();

    void onRedPointEvent(RedPointEvent event, boolean forceRefresh);

    void setRedPointVisible(boolean visible);

    void setRedPointCount(int unReadCount);

    void setUnreadVisible(boolean b);

    void setRedPointDot(boolean visible);
}
