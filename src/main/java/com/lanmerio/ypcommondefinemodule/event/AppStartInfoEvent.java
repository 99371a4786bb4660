/*
 * Pairs a success flag with a StartModel, both set by the constructor; no setters exist, so
 * readers see the values as passed.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.StartModel;

public class AppStartInfoEvent {

    boolean succeed;

    private StartModel model;

    public AppStartInfoEvent(boolean succeed, StartModel model) {
        this.succeed = succeed;
        this.model = model;
    }

    public boolean wasSucceed() {
        return succeed;
    }

    public StartModel getStartModel() {
        return model;
    }

}
