/*
 * Plain mutable holder with public fields; nothing validates position or requestAdId, so whoever
 * fills it must set consistent values.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * The ad slot the app gives one feed item (not from the server).
 */
public class AdvItemInfo {
    public boolean enableAd;
    public int adCloseAfterShow;
    public int adShowAfterPlay;
    public boolean couldExpand;
    public String requestAdId;
    public int position;
}
