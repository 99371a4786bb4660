/*
 * Carries an activity model reference; the getter and setter share the one field, so every holder
 * of the event sees the model assigned last.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.SpringFestivalActivityModel;

/**
 * 本地通知到晃一晃页面
 */
public class ShakeActivityEvent {

    private SpringFestivalActivityModel activityModel;

    public ShakeActivityEvent(SpringFestivalActivityModel activityModel) {
        this.activityModel = activityModel;
    }

    public SpringFestivalActivityModel getActivityModel() {
        return activityModel;
    }

    public void setActivityModel(SpringFestivalActivityModel activityModel) {
        this.activityModel = activityModel;
    }
}
