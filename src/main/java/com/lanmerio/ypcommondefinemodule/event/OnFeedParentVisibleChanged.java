/*
 * Holds a visibility flag and a parent hash string; unlike the scroll-status holder, setters let
 * either value change after construction.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class OnFeedParentVisibleChanged {
    /**
     * These fields are package-private, so code in the same package can read or write them without
     * the accessors.
     */
    boolean visible;
    String parentHash;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getParentHash() {
        return parentHash;
    }

    public void setParentHash(String parentHash) {
        this.parentHash = parentHash;
    }
    public OnFeedParentVisibleChanged(boolean visible,String parentHash){
        this.visible = visible;
        this.parentHash = parentHash;
    }
}
