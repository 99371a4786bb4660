package com.lanmerio.ypcommondefinemodule.event;

public class ReleaseVideoEvent {

    /**
     * Carries no fields; only the type carries meaning.
     */
    public ReleaseVideoEvent() {
    }
}
