package com.lanmerio.ypcommondefinemodule.contract;

import android.content.Context;

/**
 * desc   : 视图宿主接口
 */
public interface ViewHost {
    /**
     * 获取视图上下文
     *
     * @return 视图所属上下文
     */
    Context getViewContext();

    /**
     * 绑定 Presenter 到组件
     *
     * @param presenter 待绑定的 Presenter
     * @return 绑定是否成功
     */
    boolean attachPresenter(ComponentMarker presenter);
}
