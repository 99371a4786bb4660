/*
 * Holds one AdContentItem along with its position and the request, view, app and ad ID strings
 * that go with it. The constructor fills all six fields, and each setter can overwrite one
 * afterwards, so a receiver sees whatever was set last.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.veltezo.AdContentItem;

public class OnGetNativeResponseEvent {

    /**
     * Position as given by whoever builds the event; no range is checked here.
     */
    private int position;

    private String reqId;

    private String viewId;

    private String bdAppId;

    private String bdAdvId;


    /**
     * The ad content item itself; nothing here rejects null.
     */
    private AdContentItem nativeResponse;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public void setBdAppId(String bdAppId) {
        this.bdAppId = bdAppId;
    }

    public String getBdAdvId() {
        return bdAdvId;
    }

    public void setBdAdvId(String bdAdvId) {
        this.bdAdvId = bdAdvId;
    }

    public AdContentItem getNativeResponse() {
        return nativeResponse;
    }

    public void setNativeResponse(AdContentItem nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public OnGetNativeResponseEvent(int position,String reqId,String viewId, String bdAppId, String bdAdvId, AdContentItem nativeResponse) {
       this.position = position;
       this.reqId = reqId;
       this.viewId = viewId;
       this.bdAppId = bdAppId;
       this.bdAdvId = bdAdvId;
       this.nativeResponse = nativeResponse;
    }
}
