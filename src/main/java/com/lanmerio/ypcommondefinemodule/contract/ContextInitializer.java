package com.lanmerio.ypcommondefinemodule.contract;

import android.content.Context;

/**
 * desc   : 上下文初始化接口
 */
public interface ContextInitializer extends ComponentMarker {
    /**
     * 初始化上下文
     *
     * @param context 输入上下文
     */
    void initialize(Context context);
}
