/*
 * Callback pair fired for a refresh and for loading more data.
 */
package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 刷新回调接口，定义数据刷新与加载更多事件
 */
public interface RefreshCallback {
    void onRefresh();

    void onLoadMore();
}
