package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 标识型 Presenter 接口，定义唯一标识与名称获取
 */
public interface IdentifiedPresenter extends ManagedPresenter {
    /**
     * Adds a string id and name on top of the enum from getPresenterType.
     */
    String getId();

    String getName();
}
