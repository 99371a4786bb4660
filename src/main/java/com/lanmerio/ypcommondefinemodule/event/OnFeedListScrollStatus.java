/*
 * Pairs an integer scroll state with a parent hash string; the constructor fixes both, and
 * afterwards they can only be read.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class OnFeedListScrollStatus {
    private int scrollState;
    private String parentHash;
    public String getParentHash() {
        return parentHash;
    }
    public int getScrollState() {
        return scrollState;
    }
    public OnFeedListScrollStatus(int scrollState,String parentHash){
        this.scrollState = scrollState;
        this.parentHash = parentHash;
    }
}
