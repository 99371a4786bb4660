/*
 * Mutable holder for one push entry: a description, a notification id and a PushExtraModel
 * payload. Until the setters fill them, notifyId is 0 and the other fields are null.
 */
package com.lanmerio.veltezo.model;

import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;

public class VideoPushListModel {
    public VideoPushListModel() {

    }

    private String desc;
    private int notifyId;

    private PushExtraModel pushExtraModel;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public PushExtraModel getPushExtraModel() {
        return pushExtraModel;
    }

    public void setPushExtraModel(PushExtraModel pushExtraModel) {
        this.pushExtraModel = pushExtraModel;
    }
}
