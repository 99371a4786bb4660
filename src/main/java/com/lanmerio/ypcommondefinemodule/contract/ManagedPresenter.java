/*
 * Minimal contract for a presenter held in AppManager's registry: a PresenterType key, release,
 * and an active check.
 */
package com.lanmerio.ypcommondefinemodule.contract;

import com.lanmerio.ypcommondefinemodule.enums.PresenterType;

/**
 * desc   : 托管 Presenter 基接口
 */
public interface ManagedPresenter {
    PresenterType getPresenterType();

    void release();

    boolean isActive();
}
