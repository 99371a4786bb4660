/*
 * Mirrors the material event but carries no material: position, reqId and viewId are set once, and
 * viewId is read back only through getHashStr.
 */
package com.lanmerio.veltezo.event;

/**
 * 广告位所有平台都没有素材。
 */
public class OnGetNoAdMaterialEvent {
    private int position;
    private String reqId;
    private String viewId;

    public OnGetNoAdMaterialEvent(int position, String reqId, String viewId) {
        this.position = position;
        this.reqId = reqId;
        this.viewId = viewId;
    }

    public int getPosition() {
        return position;
    }

    public String getReqId() {
        return reqId;
    }

    public String getHashStr() {
        return viewId;
    }
}
