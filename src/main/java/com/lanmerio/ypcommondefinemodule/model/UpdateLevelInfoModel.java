/*
 * Holds a level string and its list of UpgradeListModel.PrerogativeEntity items, each with a plain
 * getter and setter and no validation.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class UpdateLevelInfoModel {
    private String level;
    private List<UpgradeListModel.PrerogativeEntity> prerogative;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<UpgradeListModel.PrerogativeEntity> getPrerogative() {
        return prerogative;
    }

    public void setPrerogative(List<UpgradeListModel.PrerogativeEntity> prerogative) {
        this.prerogative = prerogative;
    }
}
