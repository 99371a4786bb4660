/*
 * Lifecycle every manager shares: init with a Context, unInit to release, and getType for its
 * identity.
 */
package com.lanmerio.ypcommondefinemodule.contract;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

/**
 * desc   : 管理器基类接口
 */
public interface BaseManager {
    void unInit();

    boolean init(Context context);

    ManagerType getType();
}
