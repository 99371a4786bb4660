/*
 * Carries one tab id, set once in the constructor and read back through getTabId.
 */
package com.lanmerio.veltezo.event;

/**
 * 底部导航栏的当前tab被再次点击（双击刷新）
 */
public class DoubleClickedBottomNavBtn {
    private int tabId;

    public DoubleClickedBottomNavBtn(int tabId) {
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }
}
