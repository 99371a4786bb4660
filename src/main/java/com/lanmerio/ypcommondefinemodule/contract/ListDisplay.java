/*
 * View host for a list screen: it receives new items, a page index, a progress cancel, and a
 * result with a success flag, data and a message.
 */
package com.lanmerio.ypcommondefinemodule.contract;

import java.util.List;

/**
 * desc   : 列表视图基接口，用于结果展示
 */
public interface ListDisplay extends ViewHost {
    void showList(List<Object> newItems);

    void showPage(int pageIndex);

    void onProgressCancel();

    void showResult(boolean success, String data, String message);
}
