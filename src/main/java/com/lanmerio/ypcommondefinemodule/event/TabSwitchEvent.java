/*
 * Carries a tab index with no range check, so any int passes through.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class TabSwitchEvent {
    private int m_tabIdx;

    public TabSwitchEvent(int tabIdx) {
        m_tabIdx = tabIdx;
    }

    public int getTabIdx() {
        return m_tabIdx;
    }
}
