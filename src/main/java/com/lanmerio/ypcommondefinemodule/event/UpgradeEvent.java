/*
 * Wraps one UpdateLevelInfoModel by reference. It is set at construction and can be replaced later
 * through the setter, so the model read may differ from the one passed in.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.UpdateLevelInfoModel;

public class UpgradeEvent {
    private UpdateLevelInfoModel updateLevelInfoModel;

    public UpgradeEvent(UpdateLevelInfoModel updateLevelInfoModel) {
        this.updateLevelInfoModel = updateLevelInfoModel;
    }

    public UpdateLevelInfoModel getUpdateLevelInfoModel() {
        return updateLevelInfoModel;
    }

    public void setUpdateLevelInfoModel(UpdateLevelInfoModel updateLevelInfoModel) {
        this.updateLevelInfoModel = updateLevelInfoModel;
    }
}
