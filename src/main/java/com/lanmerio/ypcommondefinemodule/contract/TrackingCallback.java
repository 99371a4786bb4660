/*
 * Tracking callback with a start signal, key-value events and a batch of int ids.
 */
package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 数据追踪回调接口
 */
public interface TrackingCallback {
    void onTrackStart();

    void onTrackEvent(String eventKey, String eventValue);

    void onTrackIds(int[] ids);
}
