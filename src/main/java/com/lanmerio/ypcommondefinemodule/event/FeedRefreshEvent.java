/*
 * Carries one untyped adapter reference, set at construction and exposed read-only.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class FeedRefreshEvent {

    private Object adapter;
    public Object getAdapter() {
        return adapter;
    }
    public FeedRefreshEvent(Object adapter){
        this.adapter = adapter;
    }

}
