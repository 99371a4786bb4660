/*
 * Describes a page's visibility change through public, mutable fields set by the constructor.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class PageVisibleEvent {

    public int pageId = -1; //页面ID
    public boolean isActivity; //是不是Activity
    /**
     * Not set by the constructor, so it stays null unless assigned directly, and toString leaves
     * it out.
     */
    public String className;
    public boolean isVisible; //是否可见


    public PageVisibleEvent(int pageId, boolean isActivity, boolean isVisible) {
        this.pageId = pageId;
        this.isActivity = isActivity;
        this.isVisible = isVisible;
    }

    @Override public String toString() {
        return "PageVisibleEvent{" +
                "  页面ID ：pageId=" + pageId +
                " 是不是Activity： isActivity=" + isActivity +
                " 是否可见： isVisible=" + isVisible +
                " }";
    }
}
