package com.lanmerio.ypcommondefinemodule.contract;

import android.content.Context;

/**
 * desc   : 上下文注入接口
 */
public interface ContextAttachable extends ComponentMarker {
    /**
     * 注入上下文
     *
     * @param context 上下文对象
     */
    void attach(Context context);
}
