/*
 * Carries one int tab id; the two constants name ids 0 and 1, but the constructor accepts any int
 * unchecked.
 */
package com.lanmerio.veltezo.event;

public class DoubleClickHomeTabToRefreshEvent {

	public final static int TOP_NAV_RECOMMEND = 0;
	public final static int TOP_NAV_HOT = 1;

	int tabId;

	public DoubleClickHomeTabToRefreshEvent(int tabId) {
		this.tabId = tabId;
	}

	public int getTabId() {
		return tabId;
	}
}
