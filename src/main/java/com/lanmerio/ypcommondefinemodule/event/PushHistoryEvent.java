package com.lanmerio.ypcommondefinemodule.event;

public class PushHistoryEvent {
    private boolean refresh;

    public PushHistoryEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
