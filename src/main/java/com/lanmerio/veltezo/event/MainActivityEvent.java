/*
 * Wraps one MainActivityEx reference, stored as given and returned unchanged by its only getter.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.veltezo.main.activity.MainActivityEx;

public class MainActivityEvent {

    private MainActivityEx activityEx;

    public MainActivityEvent(MainActivityEx activityEx) {
        this.activityEx = activityEx;
    }

    public MainActivityEx getActivityEx() {
        return activityEx;
    }
}
