package com.lanmerio.ypcommondefinemodule.contract;

import android.view.View;

/**
 * desc   : 视图控制器接口，定义视图与事件的绑定逻辑
 */
public interface ViewController extends ComponentMarker {
    /**
     * 绑定视图与相关参数
     *
     * @param view  列表视图
     * @param param 绑定参数
     * @param extra 额外数据
     */
    void bindDisplay(ListDisplay view, String param, String extra);

    /**
     * 处理子项点击事件
     *
     * @param position 子项位置
     * @param view     子项 View
     */
    void onItemClick(int position, View view);

    /**
     * Separate state callbacks: refresh, error, empty, enable, hide and show. The interface sets
     * no order or exclusivity among them.
     */
    void onRefresh();

    void onError();

    void onEmpty();

    void onRetry();

    void onEnable();

    void onHide();

    void onShow();
}
