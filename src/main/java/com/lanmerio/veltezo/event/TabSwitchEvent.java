/*
 * Carries one tab index, stored and returned as given without any range check.
 */
package com.lanmerio.veltezo.event;

public class TabSwitchEvent {

    private int m_tabIdx;

    public TabSwitchEvent(int tabIdx) {
        m_tabIdx = tabIdx;
    }

    public int getTabIdx() {
        return m_tabIdx;
    }
}
