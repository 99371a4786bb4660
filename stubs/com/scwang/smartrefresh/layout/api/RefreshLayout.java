// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout 1.x, not
// served at this version): what refresh and load-more listeners get to end the refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /**
     * The library's interface also offers finishLoadMore and more.
     */
    RefreshLayout finishRefresh();
}
