package com.lanmerio.ypcommondefinemodule.contract;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

/**
 * desc   : 管理器基类接口
 */
public interface BaseManager {
    void start();

    boolean checkPermission(Context context);

    /**
     * AppManager.getManager takes this same enum type as its lookup key.
     */
    ManagerType getType();
}
