/*
 * Asks for a refresh of one top-navigation page, identified by its int page id.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class RefreshTopNavPageEvent {
    private int pageId;

    public RefreshTopNavPageEvent(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }
}
