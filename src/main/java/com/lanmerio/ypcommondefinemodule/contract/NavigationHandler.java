package com.lanmerio.ypcommondefinemodule.contract;

import android.content.Context;

/**
 * desc   : 导航处理接口
 */
public interface NavigationHandler extends ComponentMarker {
    /**
     * 执行页面导航
     *
     * @param targetType 导航目标类型
     * @param context    操作上下文
     * @param params     导航参数
     */
    void navigate(int targetType, Context context, String params);
}
