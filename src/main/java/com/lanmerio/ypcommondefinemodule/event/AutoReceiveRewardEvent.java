package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;

public class AutoReceiveRewardEvent {
    private AutoReceiveRewardModel autoReceiveRewardModel;

    public AutoReceiveRewardEvent(AutoReceiveRewardModel model) {
        this.autoReceiveRewardModel = model;
    }

    public AutoReceiveRewardModel getAutoReceiveRewardModel() {
        return autoReceiveRewardModel;
    }
}
