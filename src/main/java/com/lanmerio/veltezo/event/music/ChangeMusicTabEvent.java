/*
 * Carries which music tab to switch to and whether to refresh it. The type is compared against two
 * constants, so any other value makes both predicates false.
 */
package com.lanmerio.veltezo.event.music;

public class ChangeMusicTabEvent {

    public static final int HOT_RECOMMEND = 1;
    public static final int MY_COLLECTION = 2;
    private int mType;
    private boolean isRefresh;

    public ChangeMusicTabEvent(int type, boolean isRefresh) {
        mType = type;
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isRecommend() {
        return mType == HOT_RECOMMEND;

    }

    public boolean isCollection() {
        return mType == MY_COLLECTION;
    }
}
