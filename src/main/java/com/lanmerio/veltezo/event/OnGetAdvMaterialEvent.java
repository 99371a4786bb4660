/*
 * Carries one ad result from the constructor to its getters, each value set once. getViewId and
 * getHashStr return the same viewId field, so either name reads the requester's identifier.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.veltezo.detail.video.adv.AdDisplayHelper;

/**
 * 广告素材已取到：position 为广告位，reqId 为广告位 id，viewId 为请求方的标识（hash）。
 */
public class OnGetAdvMaterialEvent {
    private int position;
    private String reqId;
    private String viewId;
    /**
     * The fetched material, handed to listeners through getAdvMaterialInfo.
     */
    private AdDisplayHelper advMaterialInfo;

    public OnGetAdvMaterialEvent(int position, String reqId, String viewId, AdDisplayHelper advMaterialInfo) {
        this.position = position;
        this.reqId = reqId;
        this.viewId = viewId;
        this.advMaterialInfo = advMaterialInfo;
    }

    public int getPosition() {
        return position;
    }

    public String getReqId() {
        return reqId;
    }

    public String getViewId() {
        return viewId;
    }

    public String getHashStr() {
        return viewId;
    }

    public AdDisplayHelper getAdvMaterialInfo() {
        return advMaterialInfo;
    }
}
