/*
 * Holds a single boolean fixed at construction; isFront returns exactly the value passed in.
 */
package com.lanmerio.ypcommondefinemodule.event;

/**
 * 切换前后台的事件
 */
public class AppFrontAndBackEvent {
    boolean isFront = false;

    public AppFrontAndBackEvent(boolean isFront) {
        this.isFront = isFront;
    }

    public boolean isFront() {
        return isFront;
    }
}
