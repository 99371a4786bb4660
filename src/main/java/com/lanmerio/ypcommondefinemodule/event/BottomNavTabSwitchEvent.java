/*
 * Records a bottom-navigation tab switch as two int tab ids, the one left and the one now
 * selected.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class BottomNavTabSwitchEvent {
    /**
     * Package-private, so classes in this package can read both ids without the getters.
     */
    int lastTabId;
    int curTabId;

    /**
     * The previous tab id comes first, then the current one.
     */
    public BottomNavTabSwitchEvent(int last, int cur) {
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
