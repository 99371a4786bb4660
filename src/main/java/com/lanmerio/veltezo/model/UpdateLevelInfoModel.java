/*
 * Pairs a level string with a list of prerogative entries. The getter returns the same list object
 * the setter stored, so changes made through it are seen by every holder of this model.
 */
package com.lanmerio.veltezo.model;

import com.lanmerio.ypcommondefinemodule.model.UpgradeListModel;

import java.util.List;

public class UpdateLevelInfoModel {
    private String level;

    private List<UpgradeListModel.PrerogativeEntity> prerogative;

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<UpgradeListModel.PrerogativeEntity> getPrerogative() {
        return this.prerogative;
    }

    public void setPrerogative(List<UpgradeListModel.PrerogativeEntity> prerogative) {
        this.prerogative = prerogative;
    }
}
