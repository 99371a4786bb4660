/*
 * Wraps an UpdateLevelInfoModel set in the constructor that can be replaced later through the
 * setter, so the getter returns whichever reference was set last.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.veltezo.model.UpdateLevelInfoModel;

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
