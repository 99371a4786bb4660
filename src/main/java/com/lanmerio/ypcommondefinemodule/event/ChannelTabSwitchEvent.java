/*
 * Same shape as the bottom-navigation switch event: package-private last and current tab ids,
 * given to the constructor in that order.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class ChannelTabSwitchEvent {
    int lastTabId;
    int curTabId;

    public ChannelTabSwitchEvent(int last, int cur) {
        lastTabId = last;
        curTabId = cur;
    }

    public int getCurTabId() {
        return curTabId;
    }

    public int getLastTabId() {
        return lastTabId;
    }
}
