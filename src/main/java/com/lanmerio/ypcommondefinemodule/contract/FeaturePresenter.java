/*
 * Managed presenter that answers a fixed set of yes-or-no feature questions, each through its own
 * boolean getter.
 */
package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 功能状态 Presenter 接口
 */
public interface FeaturePresenter extends ManagedPresenter {

    boolean isAvailable();

    boolean isEnabled();

    boolean isEmpty();

    boolean isSupported();

    boolean isLocked();

    boolean isPremium();
}
